package com.obdator.car.bean;

/**
 * One image of a detail; the path is relative to the detail's imagePathTitle.
 */
public class ImgBean {
    private String originalImagePath;

    public String getOriginalImagePath() {
        return originalImagePath;
    }
}
