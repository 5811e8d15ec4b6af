/*
 * One page of find-car results: importResult holds the FindCarBean rows, totalCount and nextPage
 * support paging, and color, area and series options come as read-only lists.
 */
package com.obdator.findcar.bean;

import java.util.List;

public class FindCarBeanJson {
    private int totalCount;
    private int nextPage;
    /**
     * Nothing here initializes this list, so it stays null unless it is set.
     */
    private List<FindCarBean> importResult;
    private List<String> outColorList;
    private List<String> areaList;
    private List<String> seriesList;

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

    public List<FindCarBean> getImportResult() {
        return importResult;
    }

    public void setImportResult(List<FindCarBean> importResult) {
        this.importResult = importResult;
    }

    public List<String> getOutColorList() {
        return outColorList;
    }

    public List<String> getAreaList() {
        return areaList;
    }

    public List<String> getSeriesList() {
        return seriesList;
    }
}
