/*
 * Groups a list of brand records under one header row of an indexed list. The index tag comes
 * straight from the constructor, and the floating header text comes from suspensionTag.
 */
package com.obdator.filter.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class BrandHeadBean extends BaseIndexPinyinBean {

    private List<RecordBrandBean> brandList;

    private String suspensionTag;

    public BrandHeadBean(List<RecordBrandBean> brandList, String suspensionTag, String baseIndexTag) {
        this.brandList = brandList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(baseIndexTag);
    }

    public List<RecordBrandBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<RecordBrandBean> brandList) {
        this.brandList = brandList;
    }

    public void setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
    }

    /**
     * Returning false, together with a null target, means the index library derives nothing from
     * pinyin and uses the tag set in the constructor.
     */
    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public String getSuspensionTag() {
        return this.suspensionTag;
    }
}
