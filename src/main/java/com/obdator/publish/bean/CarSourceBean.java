/*
 * Plain holder for one car listing's fields, each read and written through a matching getter and
 * setter with no checks or conversion. Prices, amounts, points, dates and times are all kept as
 * text, so any parsing is left to calling code; only the two insurance values are int. PublishBean
 * carries one of these as its importCarSource.
 */
package com.obdator.publish.bean;

public class CarSourceBean {

    /**
     * The fields up to id, except sellArea, are protected, so subclasses and classes in this
     * package can read them directly; the rest are private and reachable only through the
     * accessors.
     */
    protected String modelId;
    protected String specification;
    protected String price;
    /**
     * The add and discount values each come as an amount and a point text held separately; nothing
     * here keeps them consistent or exclusive, unlike PriceOfferParamBean, whose setters reset the
     * opposite direction.
     */
    protected String addAmt;
    protected String addPoint;
    protected String discountAmt;
    protected String discountPoint;
    protected String outColor;
    protected String inColor;
    private String sellArea;
    protected String carLocation;
    protected String pickTime;
    protected String productTime;
    protected String remarks;
    /**
     * Null until set, and a String here, unlike the long id of UpdateImgBean.
     */
    protected String id;
    private String invokeType;
    private String invoiceSituation;
    private String brightConfiguration;
    private String userId;
    /**
     * Status, arrival date and the suggested and decoration price texts are stored exactly as
     * given; no format or value range is enforced.
     */
    private String carStatus;
    private String arriveDate;
    private String adviseSalePrice;
    private String decoratePrice;
    /**
     * Both insurance values default to 0 on a new bean, and the setters accept any int without a
     * range check.
     */
    private int isStoreInsurance;
    private int isStrongInsurance;
    private String procedures;// 手续

    /**
     * The int getters return 0 for a bean never given a value, while every String getter returns
     * null in that case.
     */
    public int getIsStoreInsurance() {
        return isStoreInsurance;
    }

    public void setIsStoreInsurance(int isStoreInsurance) {
        this.isStoreInsurance = isStoreInsurance;
    }

    public int getIsStrongInsurance() {
        return isStrongInsurance;
    }

    public void setIsStrongInsurance(int isStrongInsurance) {
        this.isStrongInsurance = isStrongInsurance;
    }

    public String getDecoratePrice() {
        return decoratePrice;
    }

    public void setDecoratePrice(String decoratePrice) {
        this.decoratePrice = decoratePrice;
    }

    public String getAdviseSalePrice() {
        return adviseSalePrice;
    }

    public void setAdviseSalePrice(String adviseSalePrice) {
        this.adviseSalePrice = adviseSalePrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getOutColor() {
        return outColor;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public String getCarLocation() {
        return carLocation;
    }

    public void setCarLocation(String carLocation) {
        this.carLocation = carLocation;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        // Like every setter here, this keeps the value as passed, so null or an empty string is
        // accepted and handed back unchanged by the getter.
        this.modelId = modelId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getDiscountPoint() {
        return discountPoint;
    }

    public void setDiscountPoint(String discountPoint) {
        this.discountPoint = discountPoint;
    }

    public String getInColor() {
        return inColor;
    }

    public void setInColor(String inColor) {
        this.inColor = inColor;
    }

    public String getSellArea() {
        return sellArea;
    }

    public void setSellArea(String sellArea) {
        this.sellArea = sellArea;
    }

    public String getProcedures() {
        return procedures;
    }

    public void setProcedures(String procedures) {
        this.procedures = procedures;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getProductTime() {
        return productTime;
    }

    public void setProductTime(String productTime) {
        this.productTime = productTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(String invokeType) {
        this.invokeType = invokeType;
    }

    public String getInvoiceSituation() {
        return invoiceSituation;
    }

    public void setInvoiceSituation(String invoiceSituation) {
        this.invoiceSituation = invoiceSituation;
    }

    public String getBrightConfiguration() {
        return brightConfiguration;
    }

    public void setBrightConfiguration(String brightConfiguration) {
        this.brightConfiguration = brightConfiguration;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
