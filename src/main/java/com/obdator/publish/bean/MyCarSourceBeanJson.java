/*
 * One page of the user's car sources with totalCount and nextPage. sourceList and carSourceList
 * hold the same row type, and either one left absent stays null, so a reader has to check which
 * one is filled.
 */
package com.obdator.publish.bean;

import java.util.List;

public class MyCarSourceBeanJson {
    private int totalCount;
    private int nextPage;
    private List<MyCarSoureBean> sourceList;
    private List<MyCarSoureBean> carSourceList;

    public int getTotalCount() {
        return totalCount;
    }

    public int getNextPage() {
        return nextPage;
    }

    public List<MyCarSoureBean> getSourceList() {
        return sourceList;
    }

    public List<MyCarSoureBean> getCarSourceList() {
        return carSourceList;
    }
}
