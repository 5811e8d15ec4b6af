/*
 * One trace entry of an order: a creation time and title.
 */
package com.obdator.carrier.bean;

public class ConsignTrace {
    private String createTime;
    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }
}
