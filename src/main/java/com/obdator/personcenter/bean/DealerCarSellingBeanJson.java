/*
 * Adds a dealer's counts, staff, address, brands and two car lists to the inherited share fields.
 * Only the two source lists have setters, so code can replace them after parsing while every other
 * field stays read-only.
 */
package com.obdator.personcenter.bean;

import com.obdator.firstpage.bean.FirstPage;
import com.obdator.publishsuccess.ShareBean;

import java.util.List;

/**
 * A dealer's page: share data, brands, staff and the cars on sale.
 */
public class DealerCarSellingBeanJson extends ShareBean {
    /**
     * jkSize and zgSize are separate values, and nothing here keeps them equal to the sizes of
     * jkSourceList and zgSourceList.
     */
    private int jkSize;
    private int zgSize;
    private List<String> personList;
    private String address;
    private List<BrandBean> brandList;
    /**
     * Both lists use FirstPage, the home page's Room entity type, as their row type.
     */
    private List<FirstPage> jkSourceList;
    private List<FirstPage> zgSourceList;

    public int getJkSize() {
        return jkSize;
    }

    public int getZgSize() {
        return zgSize;
    }

    public List<String> getPersonList() {
        return personList;
    }

    public String getAddress() {
        return address;
    }

    public List<BrandBean> getBrandList() {
        return brandList;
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
