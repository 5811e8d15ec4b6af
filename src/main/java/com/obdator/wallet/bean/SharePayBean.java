/*
 * Read-only answer of the pay-by-another request: a share link, plus money and scale kept as
 * strings.
 */
package com.obdator.wallet.bean;

public class SharePayBean {
    private String payShareUrl;
    private String money;
    private String scale;

    public String getPayShareUrl() {
        return payShareUrl;
    }

    public String getMoney() {
        return money;
    }

    public String getScale() {
        return scale;
    }
}
