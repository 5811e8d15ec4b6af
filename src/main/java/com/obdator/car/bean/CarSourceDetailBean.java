/*
 * Holds one car source's detail as parsed from a response, on top of the share fields inherited
 * from ShareBean. Fields are only read through getters; price alone has a setter, so it is the one
 * field a caller can replace after parsing. Prices and amounts arrive as Strings, so any
 * arithmetic has to parse them first, and a field missing from the data stays null.
 */
package com.obdator.car.bean;

import com.obdator.publishsuccess.ShareBean;

import java.util.List;

/**
 * Detail of one car source (car/pxjkDetail, car/zgDetail).
 */
public class CarSourceDetailBean extends ShareBean {
    /**
     * One of only two int fields; missing from the data it stays 0, whereas the String fields stay
     * null.
     */
    private int isServicePrice;
    private String goOpenStore;
    private String decoratePrice;
    private String adviseSalePrice;
    private String guidancePrice;
    /**
     * An int flag like isServicePrice, while isStoreInsurance and isStrongInsurance are Strings,
     * so the two kinds of flag are tested differently.
     */
    private int isQuality;
    private String party;
    private String partyId;
    /**
     * Null if the data had no image list; each entry's path is joined with imagePathTitle to form
     * the full address.
     */
    private List<ImgBean> images;
    private String imagePathTitle;
    private String seriesUrl;
    private String brand;
    private String model;
    private String time;
    private String price;
    private String carLocation;
    private String brightConfiguration;
    private String sellArea;
    private String procedures;
    private String pickTime;
    private String invoiceType;
    private String invoiceSource;
    private String productTime;
    /**
     * Kept as a String rather than an int flag, so it is compared as text.
     */
    private String isStoreInsurance;
    private String isStrongInsurance;
    private String color;
    private String remarks;
    private String pzUrl;
    private String tel;
    private String specification;
    /**
     * These four amounts and points are separate Strings that the bean neither checks nor
     * combines; each may be null on its own.
     */
    private String discountAmt;
    private String addAmt;
    private String discountPoint;
    private String addPoint;

    public int getIsServicePrice() {
        return isServicePrice;
    }

    public String getGoOpenStore() {
        return goOpenStore;
    }

    public String getDecoratePrice() {
        return decoratePrice;
    }

    public String getAdviseSalePrice() {
        return adviseSalePrice;
    }

    public String getGuidancePrice() {
        return guidancePrice;
    }

    public int getIsQuality() {
        return isQuality;
    }

    public String getParty() {
        return party;
    }

    public String getPartyId() {
        return partyId;
    }

    public List<ImgBean> getImages() {
        return images;
    }

    public String getImagePathTitle() {
        return imagePathTitle;
    }

    public String getSeriesUrl() {
        return seriesUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The only setter, so price is the single field a caller can change once the bean is parsed.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getCarLocation() {
        return carLocation;
    }

    public String getBrightConfiguration() {
        return brightConfiguration;
    }

    public String getSellArea() {
        return sellArea;
    }

    public String getProcedures() {
        return procedures;
    }

    public String getPickTime() {
        return pickTime;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getInvoiceSource() {
        return invoiceSource;
    }

    public String getProductTime() {
        return productTime;
    }

    public String getIsStoreInsurance() {
        return isStoreInsurance;
    }

    public String getIsStrongInsurance() {
        return isStrongInsurance;
    }

    public String getColor() {
        return color;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPzUrl() {
        return pzUrl;
    }

    public String getTel() {
        return tel;
    }

    public String getSpecification() {
        return specification;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public String getAddAmt() {
        return addAmt;
    }

    public String getDiscountPoint() {
        return discountPoint;
    }

    public String getAddPoint() {
        return addPoint;
    }
}
