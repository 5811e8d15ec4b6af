/*
 * A read-only name and brandUrl pair. With no setters, values come only from reflection-based
 * filling.
 */
package com.obdator.personcenter.bean;

public class BrandBean {
    private String name;
    private String brandUrl;

    public String getName() {
        return name;
    }

    public String getBrandUrl() {
        return brandUrl;
    }
}
