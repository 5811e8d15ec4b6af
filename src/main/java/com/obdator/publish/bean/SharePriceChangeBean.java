/*
 * Holds a single carURL text, null until set.
 */
package com.obdator.publish.bean;

public class SharePriceChangeBean {

    private String carURL;

    public String getCarURL() {
        return carURL;
    }

    public void setCarURL(String carURL) {
        this.carURL = carURL;
    }
}
