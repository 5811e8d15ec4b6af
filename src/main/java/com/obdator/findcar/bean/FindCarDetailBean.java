/*
 * Detail of one find-car request, extending ShareBean. It carries the request's own fields (brand,
 * series, model, year, color, price, zdj, license area, required options and images). It also
 * holds the offers in offerList next to offerNum, and order and contract fields such as orderNo,
 * orderTime, buyCarStatus, carNum, orderPrice, carContract, the two contract links and both
 * parties. No field in this class has a setter.
 */
package com.obdator.findcar.bean;

import com.obdator.car.bean.ImgBean;
import com.obdator.publish.bean.PublishSelectBean;
import com.obdator.publishsuccess.ShareBean;

import java.util.List;

/**
 * Detail of a find-car request, with its offers and, once ordered, the buy-car order.
 */
public class FindCarDetailBean extends ShareBean {
    private String id;
    /**
     * status, contractStatus and buyCarStatus are separate int codes; nothing here relates them.
     */
    private int status;
    private int isNotSelf;
    /**
     * images, offerList and requiredList start as null and stay so unless filled, because no empty
     * default is set.
     */
    private List<ImgBean> images;
    private String imagePathTitle;
    private String xcPriceDeposit;
    /**
     * Kept separately from offerList, so this class does not keep the count in step with the
     * list's size.
     */
    private int offerNum;
    private List<OfferPriceBean> offerList;
    /**
     * endTime, pickTime, createTime and productTime are text, while orderTime is a long. Only
     * orderTime can go straight to DateUtil.longToStringTime.
     */
    private String endTime;
    private String licenseArea;
    private List<PublishSelectBean> requiredList;
    private String pickTime;
    private String brand;
    private String carYear;
    private String modelName;
    private String seriesName;
    private String createTime;
    /**
     * price, orderPrice and xcPriceDeposit are text, so no rounding happens here.
     * NumberToCN.number2CNMontrayUnit can take such text directly when it is a plain decimal.
     */
    private String price;
    private String zdj;
    private String productTime;
    private String color;
    private String remarks;
    private String mobile;
    private String specification;
    private String firstParty;
    private String secondParty;
    private int contractStatus;
    private String offerId;
    private String orderNo;
    private long orderTime;
    private String statusMsg;
    private int buyCarStatus;
    /**
     * A plain int count with no bound enforced.
     */
    private int carNum;
    private String orderPrice;
    private FindCarDetailCarContract carContract;
    private String seeCarContractUrl;
    private String signCarContractUrl;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getIsNotSelf() {
        return isNotSelf;
    }

    public List<ImgBean> getImages() {
        return images;
    }

    public String getImagePathTitle() {
        return imagePathTitle;
    }

    public String getXcPriceDeposit() {
        return xcPriceDeposit;
    }

    public int getOfferNum() {
        return offerNum;
    }

    public List<OfferPriceBean> getOfferList() {
        return offerList;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLicenseArea() {
        return licenseArea;
    }

    public List<PublishSelectBean> getRequiredList() {
        return requiredList;
    }

    public String getPickTime() {
        return pickTime;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPrice() {
        return price;
    }

    public String getZdj() {
        return zdj;
    }

    public String getProductTime() {
        return productTime;
    }

    public String getColor() {
        return color;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSpecification() {
        return specification;
    }

    public String getFirstParty() {
        return firstParty;
    }

    public String getSecondParty() {
        return secondParty;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public int getBuyCarStatus() {
        return buyCarStatus;
    }

    public int getCarNum() {
        return carNum;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public FindCarDetailCarContract getCarContract() {
        return carContract;
    }

    public String getSeeCarContractUrl() {
        return seeCarContractUrl;
    }

    public String getSignCarContractUrl() {
        return signCarContractUrl;
    }
}
