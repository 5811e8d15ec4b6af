/*
 * Wraps a brandList map in which each string key leads to a list of BrandBean, with a plain getter
 * and setter.
 */
package com.obdator.filter.json;

import com.obdator.filter.bean.BrandBean;

import java.util.HashMap;
import java.util.List;

public class BrandBeanJson {
    private HashMap<String,List<BrandBean>> brandList;

    public HashMap<String, List<BrandBean>> getBrandList() {
        return brandList;
    }

    public void setBrandList(HashMap<String, List<BrandBean>> brandList) {
        this.brandList = brandList;
    }
}
