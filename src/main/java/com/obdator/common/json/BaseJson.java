/*
 * Holds a single Base value under the field info.
 */
package com.obdator.common.json;

public class BaseJson {
    private Base info;

    public Base getInfo() {
        return info;
    }

    public void setInfo(Base info) {
        this.info = info;
    }
}
