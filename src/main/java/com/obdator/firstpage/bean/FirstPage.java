/*
 * A Room entity for one home-page car source: display strings plus int codes for price type,
 * quality and row type. Room reads and writes each column through the plain getters and setters.
 */
package com.obdator.firstpage.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A car source row of the home page, also cached in Room (the list shows the cache). id is the row's
 * place in the cached page; type says how the row is drawn.
 */
@Entity
public class FirstPage {
    @PrimaryKey
    private int id;
    private String url;
    private String name;
    private String info;
    private String date;
    /**
     * The price, guide price and difference are stored as text, so any arithmetic on them needs
     * parsing by the caller.
     */
    private String price;
    private String rules;
    private String priceGuide;
    private String priceDifference;
    /**
     * priceType, isQuality and type are raw int codes with no range check here. An unset code
     * reads as 0.
     */
    private int priceType;
    /**
     * sourceId is an ordinary column, not the key, so the same source can appear under two
     * different ids.
     */
    private String sourceId;
    private String storeHouse;
    private int isQuality;
    private int type;
    /**
     * order is a separate column from id, and nothing here keeps the two in step.
     */
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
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

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getStoreHouse() {
        return storeHouse;
    }

    public void setStoreHouse(String storeHouse) {
        this.storeHouse = storeHouse;
    }

    public int getIsQuality() {
        return isQuality;
    }

    public void setIsQuality(int isQuality) {
        this.isQuality = isQuality;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
