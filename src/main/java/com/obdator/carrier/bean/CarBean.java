/*
 * Holds one vehicle's listing details as plain fields with getters and setters, and implements
 * Serializable, so a whole instance can be put in a Bundle or Intent extra. Four text getters
 * (series name, specification, brand and color) turn an unset field into an empty string, so
 * callers can use their results without null checks. The other getters return their fields
 * unchanged.
 */
package com.obdator.carrier.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CarBean implements Serializable {

    private String seriesName;
    private String model;
    private long modelId;
    private String specification;
    private int carType;
    private String guidancePrice;
    /**
     * isNewCar, canDrive, needInsurance and needInvoice are ints, not booleans, and nothing in
     * this class checks their values, so a setter keeps whatever number it receives.
     */
    private int isNewCar;
    private int canDrive;
    private String brand;
    private String rules;
    private String color;
    private String valuation;
    private int carCount;
    private int needInsurance;
    private int needInvoice;

    public String getSeriesName() {
        // The field is read once into a local, so the null test and the return use the same value;
        // null becomes "".
        String seriesName = this.seriesName;
        return seriesName == null ? "" : seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public String getSpecification() {
        String specification = this.specification;
        return specification == null ? "" : specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * Unlike the four null-safe getters, this one returns null when no price was set.
     */
    public String getGuidancePrice() {
        return guidancePrice;
    }

    public void setGuidancePrice(String guidancePrice) {
        this.guidancePrice = guidancePrice;
    }

    public String getColor() {
        // TextUtils.isEmpty is true for both null and "", so either case returns ""; any other
        // value is returned as it is.
        if (TextUtils.isEmpty(color)) return "";
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getValuation() {
        return valuation;
    }

    public void setValuation(String valuation) {
        this.valuation = valuation;
    }

    public String getBrand() {
        String brand = this.brand;
        return brand == null ? "" : brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public int getIsNewCar() {
        return isNewCar;
    }

    public void setIsNewCar(int isNewCar) {
        this.isNewCar = isNewCar;
    }

    public int getCanDrive() {
        return canDrive;
    }

    public void setCanDrive(int canDrive) {
        this.canDrive = canDrive;
    }

    public int getNeedInsurance() {
        return needInsurance;
    }

    public void setNeedInsurance(int needInsurance) {
        this.needInsurance = needInsurance;
    }

    public int getNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(int needInvoice) {
        this.needInvoice = needInvoice;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }
}
