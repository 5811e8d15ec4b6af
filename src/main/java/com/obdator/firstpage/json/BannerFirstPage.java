/*
 * A read-only banner entry with five fields, getters and no setters, so only reflection-based
 * filling can set them. isEnable is an int flag and skipType a string.
 */
package com.obdator.firstpage.json;

public class BannerFirstPage {
    private String imgUrl;
    private int isEnable;
    private String skipType;
    private String imgTitle;
    private String imgLink;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public String getImgLink() {
        return imgLink;
    }
}
