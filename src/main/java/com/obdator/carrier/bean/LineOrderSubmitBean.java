/*
 * Collects an order's fields through setters only, with no getters, so it is built just to be
 * serialized. The two contacts are referenced by id rather than embedded.
 */
package com.obdator.carrier.bean;

import java.util.List;

/**
 * A fixed-price logistics order, sent as the JSON body.
 */
public class LineOrderSubmitBean {
    private String token;
    /**
     * A long here, while AddressBean takes userId as a String; MyApplication.userId, also a
     * String, has to be parsed before it goes in.
     */
    private long userId;
    private String srcCity;
    private String destCity;
    private String departTime;
    private List<CarBean> consignCars;
    /**
     * int flags, 0 unless set.
     */
    private int needGive;
    private int needTake;
    private String remark;
    /**
     * Ids of saved AddressBean contacts as returned by their getId; 0 if never set.
     */
    private long consignerContactId;
    private long consigneeContactId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSrcCity(String srcCity) {
        this.srcCity = srcCity;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public void setConsignCars(List<CarBean> consignCars) {
        this.consignCars = consignCars;
    }

    public void setNeedGive(int needGive) {
        this.needGive = needGive;
    }

    public void setNeedTake(int needTake) {
        this.needTake = needTake;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setConsignerContactId(long consignerContactId) {
        this.consignerContactId = consignerContactId;
    }

    public void setConsigneeContactId(long consigneeContactId) {
        this.consigneeContactId = consigneeContactId;
    }
}
