/*
 * A car series with a string id and a display name, both read-only.
 */
package com.obdator.filter.bean;

public class SeriesBean {
    private String id;
    private String seriesName;

    public String getId() {
        return id;
    }

    public String getSeriesName() {
        return seriesName;
    }
}
