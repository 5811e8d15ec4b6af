/*
 * Holds one offer on a car request, with every field kept as a string. The fields are price,
 * mileage, offeror, offeror type, contact number, source and request ids, and four adjustment
 * values. Getters and setters pass values straight through with no parsing, so numeric-looking
 * values stay text and unset ones read back null.
 */
package com.obdator.findcar.bean;

public class SeekOfferBean {
    private String price;
    private String mile;
    private String offeror;
    private String guidancePrice;
    private String brightConfiguration;
    /**
     * Kept as a string, unlike the int status flags in OfferPriceBean, so any comparison has to be
     * done as text.
     */
    private String type;// 报价方类型

    private String mobile;
    private String sourceId;
    private String findId;

    /**
     * Amount and point adjustments are four independent strings; the bean derives none of them
     * from another or from price.
     */
    private String discountAmt;
    private String addAmt;
    private String discountPoint;
    private String addPoint;

    public String getBrightConfiguration() {
        return brightConfiguration;
    }

    public void setBrightConfiguration(String brightConfiguration) {
        this.brightConfiguration = brightConfiguration;
    }

    public String getGuidancePrice() {
        return guidancePrice;
    }

    public void setGuidancePrice(String guidancePrice) {
        this.guidancePrice = guidancePrice;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getFindId() {
        return findId;
    }

    public void setFindId(String findId) {
        this.findId = findId;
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

    public String getOfferor() {
        return offeror;
    }

    public void setOfferor(String offeror) {
        this.offeror = offeror;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getAddAmt() {
        return addAmt;
    }

    public void setAddAmt(String addAmt) {
        this.addAmt = addAmt;
    }

    public String getAddPoint() {
        return addPoint;
    }

    public void setAddPoint(String addPoint) {
        this.addPoint = addPoint;
    }

    public String getDiscountPoint() {
        return discountPoint;
    }

    public void setDiscountPoint(String discountPoint) {
        this.discountPoint = discountPoint;
    }
}
