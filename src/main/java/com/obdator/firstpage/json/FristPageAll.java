/*
 * Holds the lists that make up the first page: three lists of FirstPage entries and two lists of
 * BannerFirstPage images, each with a plain getter and setter. The fields have package access, so
 * code in the same package can also read them directly. No setter copies its list or checks for
 * null, so a getter returns exactly the reference that was stored, and a list that was never set
 * stays null.
 */
package com.obdator.firstpage.json;

import com.obdator.firstpage.bean.FirstPage;

import java.util.List;

public class FristPageAll {
    List<FirstPage> acResult;
    List<BannerFirstPage> bannerList;//banner 图
    List<FirstPage> importResult;//进口车配商家
    List<FirstPage> zgResult;//专供配商家
    List<BannerFirstPage> qualitySourceImageList;//优质货源图片list

    public List<FirstPage> getAcResult() {
        return acResult;
    }

    public void setAcResult(List<FirstPage> acResult) {
        this.acResult = acResult;
    }

    public List<BannerFirstPage> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerFirstPage> bannerList) {
        this.bannerList = bannerList;
    }

    public List<FirstPage> getImportResult() {
        return importResult;
    }

    public void setImportResult(List<FirstPage> importResult) {
        this.importResult = importResult;
    }

    public List<FirstPage> getZgResult() {
        return zgResult;
    }

    public void setZgResult(List<FirstPage> zgResult) {
        this.zgResult = zgResult;
    }

    public List<BannerFirstPage> getQualitySourceImageList() {
        return qualitySourceImageList;
    }

    public void setQualitySourceImageList(List<BannerFirstPage> qualitySourceImageList) {
        this.qualitySourceImageList = qualitySourceImageList;
    }
}
