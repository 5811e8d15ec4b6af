/*
 * Six fields with getters and setters: action, carType, status and mode are int codes, and seekId
 * and orderNo are strings. A field the extras lack keeps its default, 0 for ints and null for
 * strings, so a code of 0 cannot be told apart from a missing one.
 */
package com.obdator.myjupsh.bean;

/**
 * What a push message's extra JSON carries.
 */
public class ExtraBean {
    private int action;
    private int carType;
    private String seekId;
    private int status;
    private int mode;
    private String orderNo;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getSeekId() {
        return seekId;
    }

    public void setSeekId(String seekId) {
        this.seekId = seekId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
