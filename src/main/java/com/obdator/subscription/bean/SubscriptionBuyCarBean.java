/*
 * Mutable record of one buy-car order, with a plain getter and setter for each field and no
 * checks; SubscriptionBuyCarBeanJson carries a list of these records as one page of results.
 */
package com.obdator.subscription.bean;

/**
 * One buy-car order of the list.
 */
public class SubscriptionBuyCarBean {
    private String orderNo;
    private String sourceId;
    private String name;
    private String rules;
    private String info;
    /**
     * Text fields are stored exactly as given, null included; no setter trims or validates.
     */
    private String xcPriceDepositMsg;
    private String area;
    private String date;
    /**
     * statusMsg is text kept beside the numeric status, and nothing here keeps the two consistent,
     * so setting one leaves the other unchanged.
     */
    private String statusMsg;
    /**
     * Both int codes default to 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int status;
    private int buyCarStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getXcPriceDepositMsg() {
        return xcPriceDepositMsg;
    }

    public void setXcPriceDepositMsg(String xcPriceDepositMsg) {
        this.xcPriceDepositMsg = xcPriceDepositMsg;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBuyCarStatus() {
        return buyCarStatus;
    }

    public void setBuyCarStatus(int buyCarStatus) {
        this.buyCarStatus = buyCarStatus;
    }
}
