/*
 * Holds one logistics order's full detail as parsed from a response: price and status, the cars,
 * checker and driver, both contacts as AddressBean, and the trace list. Every field is read-only,
 * so a value can only come from parsing; missing objects and lists stay null and ints stay 0.
 */
package com.obdator.carrier.bean;

import java.util.List;

public class CarrierOrderDetailBean {
    private String price;
    /**
     * Status is an int code; this bean does not define its values.
     */
    private int orderStatus;
    private List<CarBean> consignCars;
    private ConsignPersion checker;
    private ConsignPersion driver;
    private String remark;
    private String orderCode;
    private String srcCity;
    private String destCity;
    private String createTime;
    private String takeTime;
    private String departTime;
    private String departPlace;
    private String deliveryTime;
    private String deliveryPlace;
    /**
     * Both contacts reuse AddressBean, so its id, name, phone, area and address getters apply to
     * either side.
     */
    private AddressBean consignerContact;
    private AddressBean consigneeContact;
    /**
     * Null when the response has no traces; each entry pairs a creation time with a title.
     */
    private List<ConsignTrace> consignTraces;
    /**
     * Same two int fields that LineOrderSubmitBean carries on submit.
     */
    private int needGive;
    private int needTake;

    public String getPrice() {
        return price;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public List<CarBean> getConsignCars() {
        return consignCars;
    }

    public ConsignPersion getChecker() {
        return checker;
    }

    public ConsignPersion getDriver() {
        return driver;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getSrcCity() {
        return srcCity;
    }

    public String getDestCity() {
        return destCity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getDepartPlace() {
        return departPlace;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDeliveryPlace() {
        return deliveryPlace;
    }

    public AddressBean getConsignerContact() {
        return consignerContact;
    }

    public AddressBean getConsigneeContact() {
        return consigneeContact;
    }

    public List<ConsignTrace> getConsignTraces() {
        return consignTraces;
    }

    public int getNeedGive() {
        return needGive;
    }

    public int getNeedTake() {
        return needTake;
    }
}
