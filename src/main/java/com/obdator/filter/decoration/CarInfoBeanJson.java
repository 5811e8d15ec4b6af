/*
 * One page of car-source results. It holds totalCount, nextPage and the FirstPage source list,
 * plus option lists for guige, color, area and models. Only the count, the next page and the
 * source list have setters; the option lists can only be read, and nothing here gives any list an
 * empty default.
 */
package com.obdator.filter.decoration;

import com.obdator.filter.bean.CarModelBean;
import com.obdator.firstpage.bean.FirstPage;

import java.util.List;

public class CarInfoBeanJson {
    private int totalCount;
    private int nextPage;
    private List<FirstPage> sourceList;
    private List<String> guigeList;
    private List<String> colorList;
    private List<String> areaList;
    private List<CarModelBean> modelList;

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

    public List<FirstPage> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<FirstPage> sourceList) {
        this.sourceList = sourceList;
    }

    public List<String> getGuigeList() {
        return guigeList;
    }

    public List<String> getColorList() {
        return colorList;
    }

    public List<String> getAreaList() {
        return areaList;
    }

    public List<CarModelBean> getModelList() {
        return modelList;
    }
}
