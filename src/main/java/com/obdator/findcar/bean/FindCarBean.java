/*
 * Models one find-car request as a Room row: sourceId is the primary key, and the other columns
 * carry name, prices, date, model, area, info, offer count, and status codes and messages.
 * Identity rests only on sourceId, because equals and hashCode read nothing else. Two instances
 * with different prices or states therefore compare equal when their ids match, and a HashSet
 * holding one treats the other as already present. All other members are plain getter and setter
 * pairs with no checks or conversions.
 */
package com.obdator.findcar.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Objects;

/**
 * A find-car request, from the server's lists; the user's own ones are cached in Room per carType and
 * userId, order being their place in the server's list.
 */
@Entity
public class FindCarBean {
    /**
     * Non-null primary key. Room cannot insert a row without it, and equals and hashCode depend on
     * it alone.
     */
    @NonNull
    @PrimaryKey
    private String sourceId;
    private String name;
    /**
     * state and status are separate int columns, and nothing in this class ties one to the other.
     */
    private int state;
    private int carType;
    private int order;
    private String userId;
    private String rules;
    /**
     * Stored as an int beside the price text; its codes are not interpreted in this class.
     */
    private int priceType;
    /**
     * price, priceGuide and priceDifference are kept as text, so no rounding or number parsing
     * happens here.
     */
    private String price;
    private String priceGuide;
    private String priceDifference;
    private String date;
    private String model;
    private String area;
    private String info;
    private int offerNum;
    private String xcPriceDepositMsg;
    private String statusMsg;
    private int status;

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(@NonNull String sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceGuide() {
        return priceGuide;
    }

    public void setPriceGuide(String priceGuide) {
        this.priceGuide = priceGuide;
    }

    public String getPriceDifference() {
        return priceDifference;
    }

    public void setPriceDifference(String priceDifference) {
        this.priceDifference = priceDifference;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getOfferNum() {
        return offerNum;
    }

    public void setOfferNum(int offerNum) {
        this.offerNum = offerNum;
    }

    public String getXcPriceDepositMsg() {
        return xcPriceDepositMsg;
    }

    public void setXcPriceDepositMsg(String xcPriceDepositMsg) {
        this.xcPriceDepositMsg = xcPriceDepositMsg;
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

    /**
     * Equal by sourceId, so a row from the server matches its stored copy.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and other types, and two beans whose sourceId is null compare
        // equal through Objects.equals.
        return o instanceof FindCarBean && Objects.equals(sourceId, ((FindCarBean) o).sourceId);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same sourceId gives the same hash, and a null sourceId hashes to 0.
        return sourceId == null ? 0 : sourceId.hashCode();
    }
}
