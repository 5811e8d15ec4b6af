/*
 * Builds one page of dealer listings from a JSON response already stored in jsonStr. The JK list
 * and then the ZG list of DealerCarSellingBeanJson are joined into a single list. It is reported
 * with a null next key, so the paging library does not call loadAfter. The filter setters only
 * store values in the fields.
 */
package com.obdator.common.datasource;

import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.obdator.firstpage.bean.FirstPage;
import com.obdator.personcenter.bean.DealerCarSellingBeanJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商在售车源
 */
public class DealerCarSellingDataSource extends PageKeyedDataSource<Integer, FirstPage> {
    /**
     * Must be set before loadInitial; while it is null the callback is not called.
     */
    public String jsonStr;

    private int carType;            //汽车类型：1-裸车，2-认证车
    private int isHot;              // 是否多品牌 1多品牌，0单品牌
    private String ruleStr;         //高级筛选
    private String outColor;        //外观颜色
    private String series;          //车系
    private String model;           //车型
    private String carLocation;     //车源地
    private String searchInfo;      //搜索
    private String brand;           //品牌

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    @Override
    public void loadInitial(final @NonNull LoadInitialParams<Integer> params, final @NonNull LoadInitialCallback<Integer, FirstPage> callback) {
        if (jsonStr != null) {
            DealerCarSellingBeanJson dealerCarSellingBeanJson = JSON.parseObject(jsonStr, DealerCarSellingBeanJson.class);
            List<FirstPage> content = new ArrayList<>();
            // Either list may be null and is then skipped, so content holds JK rows first, then ZG
            // rows.
            if (dealerCarSellingBeanJson.getJkSourceList() != null) {
                content.addAll(dealerCarSellingBeanJson.getJkSourceList());
            }
            if (dealerCarSellingBeanJson.getZgSourceList() != null) {
                content.addAll(dealerCarSellingBeanJson.getZgSourceList());
            }
            // The total equals the merged size, e.g. 3 JK and 2 ZG rows give exactly 5 items with
            // no placeholders. The null next key means this is the only page.
            callback.onResult(content, 0, content.size(), 0, null);
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, FirstPage> loadCallback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> loadParams, @NonNull final LoadCallback<Integer, FirstPage> callback) {
        // Only reached if a non-null next key was reported.
        initData(loadParams.key, callback);
    }

    private void initData(int pageNo, final LoadCallback<Integer, FirstPage> callback) {
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setRuleStr(String ruleStr) {
        this.ruleStr = ruleStr;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCarLocation(String carLocation) {
        this.carLocation = carLocation;
    }

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
