/*
 * Wraps the seriesList that SelectCarSystemActivity appends to its adapter's list after a
 * successful series request.
 */
package com.obdator.filter.json;

import com.obdator.filter.bean.SeriesBean;

import java.util.List;

public class SeriesBeanList {
    private List<SeriesBean> seriesList;

    public List<SeriesBean> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<SeriesBean> seriesList) {
        this.seriesList = seriesList;
    }
}
