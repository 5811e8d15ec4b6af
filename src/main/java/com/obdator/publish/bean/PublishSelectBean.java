/*
 * A Serializable name and info pair, so it can be put into a Bundle or Intent as a Serializable
 * extra.
 */
package com.obdator.publish.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A named option; two are equal when their info is.
 */
public class PublishSelectBean implements Serializable {
    private String name;
    private String info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so two beans with no info match. name is
        // never compared, so name "A" with info "x" equals name "B" with info "x".
        return o instanceof PublishSelectBean && TextUtils.equals(info, ((PublishSelectBean) o).info);
    }

    @Override
    public int hashCode() {
        // A null info hashes to 0, consistent with equals.
        return info == null ? 0 : info.hashCode();
    }
}
