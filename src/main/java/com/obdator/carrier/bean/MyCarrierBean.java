/*
 * One row of the user's logistics order list, with a getter and setter for every field.
 */
package com.obdator.carrier.bean;

import java.util.List;

public class MyCarrierBean {
    private String orderCode;
    private String srcCity;
    private String destCity;
    /**
     * Stored on its own and not derived from consignCars, so the two can differ.
     */
    private int carCount;
    /**
     * Price as a String, like the detail bean's.
     */
    private String price;
    /**
     * Int status code, as in CarrierOrderDetailBean.
     */
    private int orderStatus;
    /**
     * Null when the row carries no car list.
     */
    private List<CarBean> consignCars;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSrcCity() {
        return srcCity;
    }

    public void setSrcCity(String srcCity) {
        this.srcCity = srcCity;
    }

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<CarBean> getConsignCars() {
        return consignCars;
    }

    public void setConsignCars(List<CarBean> consignCars) {
        this.consignCars = consignCars;
    }
}
