/*
 * Groups a page of FindCarTaskBean rows with two int counters, totalCount and nextPage. Both read
 * 0 when left unset, and sourceList stays null until it is set.
 */
package com.obdator.findcar.findcartask.bean;

import java.util.List;

public class FindCarTaskBeanJson {
    private int totalCount;
    private int nextPage;
    private List<FindCarTaskBean> sourceList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<FindCarTaskBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<FindCarTaskBean> sourceList) {
        this.sourceList = sourceList;
    }
}
