/*
 * Holds one car contract record as a plain mutable bean: private fields, one getter and one setter
 * for each, and no logic, validation or explicit constructor. Setters store whatever they are
 * given, so null, empty or malformed text passes through unchanged. A field never set reads as
 * null for String fields and 0 for int and long fields. Money amounts are kept as text, while most
 * dates and times are long values; payDepositDate is the one date held as a String.
 */
package com.obdator.subscription.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with every field at its
 * default and is filled field by field through the setters, in any order.
 */
public class CarContractInfoBean {

    /**
     * Plain text with no length or format check; an unset value is null, not empty.
     */
    private String vin;
    /**
     * A bare int code; the bean accepts any int and gives no value a meaning of its own, and 0 is
     * both the default and a possible real code.
     */
    private int contractType;
    private String brightConfiguration;
    private String carYear;
    private String specification;
    /**
     * Amounts such as this one are Strings, so any arithmetic needs parsing by the caller, and a
     * null or non-numeric value fails only at that point.
     */
    private String guidancePrice;
    /**
     * A long time value that reads 0 until set; callers cannot tell an unset time from one
     * explicitly set to 0.
     */
    private long createTime;
    private String model;
    private String brand;
    private String carNum;
    private String firstParty;
    private String secondParty;
    /**
     * Like createTime, a long that stays 0 until setPickTime is called.
     */
    private long pickTime;
    private String remarks;
    /**
     * An int that defaults to 0, with no check that it refers to anything.
     */
    private int findOrderId;
    /**
     * Another long date value, 0 when unset.
     */
    private long deliveryProceduresDate;
    private String deliveryCarPlace;
    /**
     * An int code like contractType, taking any value and defaulting to 0.
     */
    private int deliveryCarType;
    private String otherAppointment;
    private String saleSinglePrice;
    /**
     * The capital-prefixed amounts are separate String fields from carTotalPrice, payCarPrice,
     * deposit and taileMoney further down; nothing here keeps the paired values consistent.
     */
    private String capitalCarTotalPrice;
    private String capitalPayCarPrice;
    private String capitalDeposit;
    /**
     * Held as a String, while payTailMoneyDate and the other dates are long, so callers pass this
     * date as text and any conversion happens outside the bean.
     */
    private String payDepositDate;
    private String capitalTaileMoney;
    /**
     * Takes a long, unlike payDepositDate just above it, so the two payment dates need different
     * handling when they are read or written.
     */
    private long payTailMoneyDate;
    private String deposit;
    private String carBodyColor;
    private String chairColor;
    private String carTotalPrice;
    private String payCarPrice;
    /**
     * The int fields buyCarType, depositCarNum and payPriceType have no range check; negative
     * values are stored as given.
     */
    private int buyCarType;
    private int depositCarNum;
    private String taileMoney;
    private int payPriceType;
    private String productPlace;
    private String productParty;
    /**
     * Spelled cartype, so its accessors are getCartype and setCartype, and anything that matches
     * bean properties by getter or setter name must use that exact spelling.
     */
    private int cartype;
    private long invoiceDate;
    /**
     * Plain int fields with no behaviour attached in this class; both read 0 until set.
     */
    private int id;
    private int version;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public String getBrightConfiguration() {
        return brightConfiguration;
    }

    public void setBrightConfiguration(String brightConfiguration) {
        this.brightConfiguration = brightConfiguration;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getGuidancePrice() {
        return guidancePrice;
    }

    public void setGuidancePrice(String guidancePrice) {
        this.guidancePrice = guidancePrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getFirstParty() {
        return firstParty;
    }

    public void setFirstParty(String firstParty) {
        this.firstParty = firstParty;
    }

    public String getSecondParty() {
        return secondParty;
    }

    public void setSecondParty(String secondParty) {
        this.secondParty = secondParty;
    }

    public long getPickTime() {
        return pickTime;
    }

    public void setPickTime(long pickTime) {
        this.pickTime = pickTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getFindOrderId() {
        return findOrderId;
    }

    public void setFindOrderId(int findOrderId) {
        this.findOrderId = findOrderId;
    }

    public long getDeliveryProceduresDate() {
        return deliveryProceduresDate;
    }

    public void setDeliveryProceduresDate(long deliveryProceduresDate) {
        this.deliveryProceduresDate = deliveryProceduresDate;
    }

    public String getDeliveryCarPlace() {
        return deliveryCarPlace;
    }

    public void setDeliveryCarPlace(String deliveryCarPlace) {
        this.deliveryCarPlace = deliveryCarPlace;
    }

    public int getDeliveryCarType() {
        return deliveryCarType;
    }

    public void setDeliveryCarType(int deliveryCarType) {
        this.deliveryCarType = deliveryCarType;
    }

    public String getOtherAppointment() {
        return otherAppointment;
    }

    public void setOtherAppointment(String otherAppointment) {
        this.otherAppointment = otherAppointment;
    }

    public String getSaleSinglePrice() {
        return saleSinglePrice;
    }

    public void setSaleSinglePrice(String saleSinglePrice) {
        this.saleSinglePrice = saleSinglePrice;
    }

    public String getCapitalCarTotalPrice() {
        return capitalCarTotalPrice;
    }

    public void setCapitalCarTotalPrice(String capitalCarTotalPrice) {
        this.capitalCarTotalPrice = capitalCarTotalPrice;
    }

    public String getCapitalPayCarPrice() {
        return capitalPayCarPrice;
    }

    public void setCapitalPayCarPrice(String capitalPayCarPrice) {
        this.capitalPayCarPrice = capitalPayCarPrice;
    }

    public String getCapitalDeposit() {
        return capitalDeposit;
    }

    public void setCapitalDeposit(String capitalDeposit) {
        this.capitalDeposit = capitalDeposit;
    }

    public String getPayDepositDate() {
        return payDepositDate;
    }

    /**
     * Accepts any String, including null, for this date.
     */
    public void setPayDepositDate(String payDepositDate) {
        this.payDepositDate = payDepositDate;
    }

    public String getCapitalTaileMoney() {
        return capitalTaileMoney;
    }

    public void setCapitalTaileMoney(String capitalTaileMoney) {
        this.capitalTaileMoney = capitalTaileMoney;
    }

    public long getPayTailMoneyDate() {
        return payTailMoneyDate;
    }

    /**
     * Takes a long value rather than text, so a date arriving as a String must be converted before
     * this call.
     */
    public void setPayTailMoneyDate(long payTailMoneyDate) {
        this.payTailMoneyDate = payTailMoneyDate;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getCarBodyColor() {
        return carBodyColor;
    }

    public void setCarBodyColor(String carBodyColor) {
        this.carBodyColor = carBodyColor;
    }

    public String getChairColor() {
        return chairColor;
    }

    public void setChairColor(String chairColor) {
        this.chairColor = chairColor;
    }

    public String getCarTotalPrice() {
        return carTotalPrice;
    }

    public void setCarTotalPrice(String carTotalPrice) {
        this.carTotalPrice = carTotalPrice;
    }

    public String getPayCarPrice() {
        return payCarPrice;
    }

    public void setPayCarPrice(String payCarPrice) {
        this.payCarPrice = payCarPrice;
    }

    public int getBuyCarType() {
        return buyCarType;
    }

    public void setBuyCarType(int buyCarType) {
        this.buyCarType = buyCarType;
    }

    public int getDepositCarNum() {
        return depositCarNum;
    }

    public void setDepositCarNum(int depositCarNum) {
        this.depositCarNum = depositCarNum;
    }

    public String getTaileMoney() {
        return taileMoney;
    }

    public void setTaileMoney(String taileMoney) {
        this.taileMoney = taileMoney;
    }

    public int getPayPriceType() {
        return payPriceType;
    }

    public void setPayPriceType(int payPriceType) {
        this.payPriceType = payPriceType;
    }

    public String getProductPlace() {
        return productPlace;
    }

    public void setProductPlace(String productPlace) {
        this.productPlace = productPlace;
    }

    public String getProductParty() {
        return productParty;
    }

    public void setProductParty(String productParty) {
        this.productParty = productParty;
    }

    public int getCartype() {
        return cartype;
    }

    public void setCartype(int cartype) {
        this.cartype = cartype;
    }

    public long getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(long invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
