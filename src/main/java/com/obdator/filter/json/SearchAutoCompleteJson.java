/*
 * Carries three lists of SearchAutoCompleteBean, named modelList, pxjkList and zgList, through
 * plain getters and setters. Each getter returns the stored reference, which stays null if it was
 * never set, so callers should check for null before they iterate.
 */
package com.obdator.filter.json;

import com.obdator.filter.bean.SearchAutoCompleteBean;

import java.util.List;

public class SearchAutoCompleteJson {
    private List<SearchAutoCompleteBean> modelList;
    private List<SearchAutoCompleteBean> pxjkList;
    private List<SearchAutoCompleteBean> zgList;

    public List<SearchAutoCompleteBean> getModelList() {
        return modelList;
    }

    public void setModelList(List<SearchAutoCompleteBean> modelList) {
        this.modelList = modelList;
    }

    public List<SearchAutoCompleteBean> getPxjkList() {
        return pxjkList;
    }

    public void setPxjkList(List<SearchAutoCompleteBean> pxjkList) {
        this.pxjkList = pxjkList;
    }

    public List<SearchAutoCompleteBean> getZgList() {
        return zgList;
    }

    public void setZgList(List<SearchAutoCompleteBean> zgList) {
        this.zgList = zgList;
    }
}
