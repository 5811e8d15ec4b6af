/*
 * Tracks one image: its original local path, two server-side URL texts, a numeric id and whether
 * it has been uploaded.
 */
package com.obdator.publish.bean;

public class UpdateImgBean {

    private String realOriginalImagePath;
    private String imgServerUrl;
    private String imageUrl;

    /**
     * The primitive long id defaults to 0 and the upload flag to false on a new bean.
     */
    private long id;
    private boolean isUpload;

    public String getImgServerUrl() {
        return imgServerUrl;
    }

    public void setImgServerUrl(String imgServerUrl) {
        this.imgServerUrl = imgServerUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRealOriginalImagePath() {
        return realOriginalImagePath;
    }

    public void setRealOriginalImagePath(String realOriginalImagePath) {
        this.realOriginalImagePath = realOriginalImagePath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The boolean accessor pair is isUpload/setUpload, so JavaBean tools see the property as
     * upload.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }
}
