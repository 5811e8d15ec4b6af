package com.obdator.personcenter.bean;

import com.obdator.firstpage.bean.FirstPage;

import java.util.List;

/**
 * A dealer's page: share data, brands, staff and the cars on sale.
 */
public class DealerCarSellingBeanJson {
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String shareImageURL;
    private int jkSize;
    private int zgSize;
    private List<String> personList;
    private String address;
    private List<BrandBean> brandList;
    private List<FirstPage> jkSourceList;
    private List<FirstPage> zgSourceList;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImageURL() {
        return shareImageURL;
    }

    public void setShareImageURL(String shareImageURL) {
        this.shareImageURL = shareImageURL;
    }

    public int getJkSize() {
        return jkSize;
    }

    public void setJkSize(int jkSize) {
        this.jkSize = jkSize;
    }

    public int getZgSize() {
        return zgSize;
    }

    public void setZgSize(int zgSize) {
        this.zgSize = zgSize;
    }

    public List<String> getPersonList() {
        return personList;
    }

    public void setPersonList(List<String> personList) {
        this.personList = personList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<BrandBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandBean> brandList) {
        this.brandList = brandList;
    }

    public List<FirstPage> getJkSourceList() {
        return jkSourceList;
    }

    public void setJkSourceList(List<FirstPage> jkSourceList) {
        this.jkSourceList = jkSourceList;
    }

    public List<FirstPage> getZgSourceList() {
        return zgSourceList;
    }

    public void setZgSourceList(List<FirstPage> zgSourceList) {
        this.zgSourceList = zgSourceList;
    }
}
