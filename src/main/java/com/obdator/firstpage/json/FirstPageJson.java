/*
 * Response model that extends BaseJson with one FristPageAll payload, read and written through
 * getData and setData.
 */
package com.obdator.firstpage.json;

import com.obdator.common.json.BaseJson;

public class FirstPageJson extends BaseJson {
    private FristPageAll data;

    public FristPageAll getData() {
        return data;
    }

    public void setData(FristPageAll data) {
        this.data = data;
    }
}
