/*
 * Holds the fields of one vehicle sale agreement as a plain mutable bean. Parties, places, prices
 * and notes are strings, and several amounts are stored twice, once as entered and once in
 * written-out capital form. Dates are long values and the car, delivery, purchase and payment
 * kinds are int codes. Each field has its own getter and setter, no method calls another and no
 * call order is needed. Three getters (tail-payment note, payment-type note, unit sale price) turn
 * a null or empty value into "", while every other getter returns the field exactly as stored,
 * null included.
 */
package com.obdator.findcar.bean;

import android.text.TextUtils;

/**
 * No constructor is declared, so a new instance starts with null strings and zero numbers until
 * setters or a deserializer fill the fields.
 */
public class FindCarDetailCarContract {
    //--------车辆协议------------
    private String firstParty;//甲方
    private String secondParty;//乙方
    private String productPlace;//交货地点
    private String productParty;//交货方
    private String deliveryCarPlace;//提车地点
    private String otherAppointment;//其他约定
    /**
     * Kept as text, so no parsing or rounding happens here; getSaleSinglePrice below never hands
     * out null.
     */
    private String saleSinglePrice;//销售单价（万）
    /**
     * These long date fields default to 0 when never set, and the bean itself does not tell that
     * apart from a stored value of 0.
     */
    private long pickTime;//提车时间
    private long deliveryProceduresDate;//完成过户日期
    private long payDepositDate;//支付定金时间
    private long invoiceDate;//开票时间
    private long payTailMoneyDate;//支付尾款日期
    /**
     * Stored and returned unchanged; nothing in the bean compares or increments it.
     */
    private int version;//版本id

    private String model;// 车系
    private String brand;// 车款
    private int carNum;//车辆数量
    private int cartype;//车辆类型
    private String carYear;//款式年代
    private String specification;//车身规格
    private long findOrderId;//求车id
    private int deliveryCarType;//交车方式
    private String brightConfiguration;//明亮配置
    private String guidancePrice;//指导参考价格
    /**
     * Defaults to 0 until set, like findOrderId above.
     */
    private long id;//现车id
    private long createTime;//创建时间
    private String vin;//车辆vin码
    private String carBodyColor;//车身颜色
    private String chairColor;//车座颜色
    private String carTotalPrice;//要求成交单价
    /**
     * Each capital field is an independent string, and nothing keeps it in step with its plain
     * counterpart, so changing an amount means setting both.
     */
    private String capitalCarTotalPrice;//要求成交单价大写
    private String payCarPrice;//全款成交价
    private String capitalPayCarPrice;//全款成交价大写
    private int buyCarType;//购车方式
    private String deposit;//定金
    private String capitalDeposit;//定金大写
    private int depositCarNum;//定金补充车辆数量
    private String taileMoney;//尾款补充说明
    private String capitalTaileMoney;//尾款补充说明大写
    private int payPriceType;//付款类型
    private String payPriceTypeMessage;//付款类型补充说明
    /**
     * Stored as a plain string with no check on its form.
     */
    private String pzUrl;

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

    public int getPayPriceType() {
        return payPriceType;
    }

    public void setPayPriceType(int payPriceType) {
        this.payPriceType = payPriceType;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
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

    /**
     * Declared after its accessors, which Java allows because fields are resolved at class level;
     * moving it changes nothing.
     */
    private String remarks;//备注

    public long getDeliveryProceduresDate() {
        return deliveryProceduresDate;
    }

    public void setDeliveryProceduresDate(long deliveryProceduresDate) {
        this.deliveryProceduresDate = deliveryProceduresDate;
    }

    public long getPayDepositDate() {
        return payDepositDate;
    }

    public void setPayDepositDate(long payDepositDate) {
        this.payDepositDate = payDepositDate;
    }

    public long getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(long invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public long getPayTailMoneyDate() {
        return payTailMoneyDate;
    }

    public void setPayTailMoneyDate(long payTailMoneyDate) {
        this.payTailMoneyDate = payTailMoneyDate;
    }

    public long getFindOrderId() {
        return findOrderId;
    }

    public void setFindOrderId(long findOrderId) {
        this.findOrderId = findOrderId;
    }

    public int getCartype() {
        return cartype;
    }

    public void setCartype(int cartype) {
        this.cartype = cartype;
    }

    public int getDeliveryCarType() {
        return deliveryCarType;
    }

    public void setDeliveryCarType(int deliveryCarType) {
        this.deliveryCarType = deliveryCarType;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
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

    public String getCapitalCarTotalPrice() {
        return capitalCarTotalPrice;
    }

    public void setCapitalCarTotalPrice(String capitalCarTotalPrice) {
        this.capitalCarTotalPrice = capitalCarTotalPrice;
    }

    public String getPayCarPrice() {
        return payCarPrice;
    }

    public void setPayCarPrice(String payCarPrice) {
        this.payCarPrice = payCarPrice;
    }

    public String getCapitalPayCarPrice() {
        return capitalPayCarPrice;
    }

    public void setCapitalPayCarPrice(String capitalPayCarPrice) {
        this.capitalPayCarPrice = capitalPayCarPrice;
    }

    public int getBuyCarType() {
        return buyCarType;
    }

    public void setBuyCarType(int buyCarType) {
        this.buyCarType = buyCarType;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getCapitalDeposit() {
        return capitalDeposit;
    }

    public void setCapitalDeposit(String capitalDeposit) {
        this.capitalDeposit = capitalDeposit;
    }

    public int getDepositCarNum() {
        return depositCarNum;
    }

    public void setDepositCarNum(int depositCarNum) {
        this.depositCarNum = depositCarNum;
    }

    /**
     * TextUtils.isEmpty is true for null and for length 0, so both come back as "". For example,
     * null gives "", while " " is returned unchanged because whitespace has length 1.
     */
    public String getTaileMoney() {
        if (TextUtils.isEmpty(taileMoney))
            return "";
        return taileMoney;
    }

    /**
     * The setter stores null or "" as given; the normalisation to "" happens only when the value
     * is read.
     */
    public void setTaileMoney(String taileMoney) {
        this.taileMoney = taileMoney;
    }

    /**
     * Unlike getTaileMoney, this getter returns null when the field was never set.
     */
    public String getCapitalTaileMoney() {
        return capitalTaileMoney;
    }

    public void setCapitalTaileMoney(String capitalTaileMoney) {
        this.capitalTaileMoney = capitalTaileMoney;
    }

    /**
     * Same rule as getTaileMoney: null or "" reads as "", and any other text, such as "分期", is
     * returned as stored.
     */
    public String getPayPriceTypeMessage() {
        if (TextUtils.isEmpty(payPriceTypeMessage))
            return "";
        return payPriceTypeMessage;
    }

    public void setPayPriceTypeMessage(String payPriceTypeMessage) {
        this.payPriceTypeMessage = payPriceTypeMessage;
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

    public String getDeliveryCarPlace() {
        return deliveryCarPlace;
    }

    public void setDeliveryCarPlace(String deliveryCarPlace) {
        this.deliveryCarPlace = deliveryCarPlace;
    }

    public String getOtherAppointment() {
        return otherAppointment;
    }

    public void setOtherAppointment(String otherAppointment) {
        this.otherAppointment = otherAppointment;
    }

    /**
     * A stored "12.5" is returned unchanged, while null reads as "", so display code can
     * concatenate the result without a null check.
     */
    public String getSaleSinglePrice() {
        if (TextUtils.isEmpty(saleSinglePrice))
            return "";
        return saleSinglePrice;
    }

    public void setSaleSinglePrice(String saleSinglePrice) {
        this.saleSinglePrice = saleSinglePrice;
    }

    public String getPzUrl() {
        return pzUrl;
    }

    public void setPzUrl(String pzUrl) {
        this.pzUrl = pzUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
