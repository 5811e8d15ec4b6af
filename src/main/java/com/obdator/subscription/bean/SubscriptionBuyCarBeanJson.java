/*
 * One page of the buy-car order list: the orders in importResult, plus the counts totalCount and
 * nextPage.
 */
package com.obdator.subscription.bean;

import java.util.List;

public class SubscriptionBuyCarBeanJson {
    private int totalCount;
    /**
     * When never set, nextPage and totalCount default to 0 and importResult stays null, so readers
     * of the list must allow for null.
     */
    private int nextPage;
    private List<SubscriptionBuyCarBean> importResult;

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

    public List<SubscriptionBuyCarBean> getImportResult() {
        return importResult;
    }

    public void setImportResult(List<SubscriptionBuyCarBean> importResult) {
        this.importResult = importResult;
    }
}
