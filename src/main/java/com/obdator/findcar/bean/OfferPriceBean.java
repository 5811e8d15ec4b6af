/*
 * Carries one price offer as a mutable bean. Identifiers, price, mileage, contact number, time,
 * message, colours and logistics fee are all strings, plus two int flags for offer status and
 * whether the offer belongs to another party. Every accessor reads or writes its field directly,
 * with no checks, defaults or conversions. As a result, unset strings read back as null and unset
 * flags as 0.
 */
package com.obdator.findcar.bean;

public class OfferPriceBean {

    private String guidancePrice;
    private String brightConfiguration;
    private String firstParty;
    private String seekOfferId;
    /**
     * Price, mileage and time are text, so any arithmetic or date handling needs parsing by the
     * caller.
     */
    private String price;
    private String mile;
    private String mobile;
    private String time;
    private String findId;
    private String message;
    /**
     * Its code values are not defined in this class; 0 is also what an unset flag reads as.
     */
    private int is_effective; //报价状态
    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored and returned as given.
     */
    private int isNotSelfOffer; //是否为他人报价

    private String outColor;//外饰颜色
    private String inColor;//内饰颜色
    private String logisticsPrice;//物流费

    public String getBrightConfiguration() {
        return brightConfiguration;
    }

    public void setBrightConfiguration(String brightConfiguration) {
        this.brightConfiguration = brightConfiguration;
    }

    public String getOutColor() {
        return outColor;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public String getInColor() {
        return inColor;
    }

    public void setInColor(String inColor) {
        this.inColor = inColor;
    }

    public String getGuidancePrice() {
        return guidancePrice;
    }

    public void setGuidancePrice(String guidancePrice) {
        this.guidancePrice = guidancePrice;
    }

    public String getFirstParty() {
        return firstParty;
    }

    public void setFirstParty(String firstParty) {
        this.firstParty = firstParty;
    }

    /**
     * The accessor names keep the underscore of the field exactly.
     */
    public int getIs_effective() {
        return is_effective;
    }

    public void setIs_effective(int is_effective) {
        this.is_effective = is_effective;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsNotSelfOffer() {
        return isNotSelfOffer;
    }

    public void setIsNotSelfOffer(int isNotSelfOffer) {
        this.isNotSelfOffer = isNotSelfOffer;
    }

    public String getLogisticsPrice() {
        return logisticsPrice;
    }

    public void setLogisticsPrice(String logisticsPrice) {
        this.logisticsPrice = logisticsPrice;
    }

    public String getSeekOfferId() {
        return seekOfferId;
    }

    public void setSeekOfferId(String seekOfferId) {
        this.seekOfferId = seekOfferId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFindId() {
        return findId;
    }

    public void setFindId(String findId) {
        this.findId = findId;
    }
}
