/*
 * A read-only upload result: a list of UpdateImgBean plus imgServerUrl and imageUrl strings,
 * filled only by reflection.
 */
package com.obdator.publish.bean;

import java.util.List;

public class UpdateImgBeanJson {
    private List<UpdateImgBean> imageList;
    private String imgServerUrl;
    private String imageUrl;

    public List<UpdateImgBean> getImageList() {
        return imageList;
    }

    public String getImgServerUrl() {
        return imgServerUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
