/*
 * One page of the order list: the total count, whether another page follows and its number, and
 * the rows of this page.
 */
package com.obdator.carrier.bean;

import java.util.List;

public class MyCarrierBeanJson {
    private int totalCount;
    /**
     * Read through isHasNext, the getter name generated for this boolean.
     */
    private boolean hasNext;
    private int nextPage;
    /**
     * Null if the page came without a result list.
     */
    private List<MyCarrierBean> result;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<MyCarrierBean> getResult() {
        return result;
    }

    public void setResult(List<MyCarrierBean> result) {
        this.result = result;
    }
}
