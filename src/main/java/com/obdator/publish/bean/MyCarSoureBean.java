/*
 * A Room entity keyed by sourceId rather than by the numeric id, with equals and hashCode on that
 * same key. Collection lookups and the database therefore agree on which rows are the same car
 * source. sourceId is marked NonNull on the field, getter and setter to match its primary-key
 * column.
 */
package com.obdator.publish.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Objects;

/**
 * One of the user's own car sources, cached in Room per carType, userId and sellState; order is its
 * place in the server's list.
 */
@Entity
public class MyCarSoureBean {
    /**
     * id is an ordinary column here, not the key, and Room does not generate it.
     */
    private long id;
    private String userId;
    private String url;
    private String name;
    private String info;
    private String date;
    private String price;
    private String rules;
    private String priceGuide;
    private String priceDifference;
    private int priceType;
    /**
     * Room requires a String primary key to be NonNull. Inserting a bean whose sourceId is null
     * fails at insert time.
     */
    @NonNull
    @PrimaryKey
    private String sourceId;
    private String storeHouse;
    /**
     * Because sourceId is the key, one source is stored only once, under a single carType, userId
     * and sellState, even though those columns split the cache.
     */
    private int carType;
    private int sellState;
    private int type;
    /**
     * order takes no part in equality or hashing.
     */
    private int order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(@NonNull String sourceId) {
        this.sourceId = sourceId;
    }

    public String getStoreHouse() {
        return storeHouse;
    }

    public void setStoreHouse(String storeHouse) {
        this.storeHouse = storeHouse;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getSellState() {
        return sellState;
    }

    public void setSellState(int sellState) {
        this.sellState = sellState;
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

    /**
     * Equal by sourceId, so a row from the server matches its stored copy.
     */
    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two null sourceIds equal. Fields such as price or sellState are
        // ignored, so beans that differ only there compare equal, and instanceof also accepts
        // subclasses.
        return o instanceof MyCarSoureBean && Objects.equals(sourceId, ((MyCarSoureBean) o).sourceId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null sourceId hashes to 0 and equal sourceIds give equal hashes, as
        // HashSet and HashMap require.
        return sourceId == null ? 0 : sourceId.hashCode();
    }
}
