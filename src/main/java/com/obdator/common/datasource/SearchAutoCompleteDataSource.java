/*
 * Supplies search suggestions as a positional list. loadInitial does nothing until test reaches 2.
 * In sub mode it parses a stored response and delivers its ZG list. Otherwise it chooses a car
 * type code and hands the search key, that code, netJson and the callback to
 * MySearchAutoCompleteNetUtils.searchAutoComplete.
 */
package com.obdator.common.datasource;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PositionalDataSource;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.obdator.common.net.MySearchAutoCompleteNetUtils;
import com.obdator.filter.bean.SearchAutoCompleteBean;
import com.obdator.filter.json.SearchAutoCompleteJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAutoCompleteDataSource extends PositionalDataSource<SearchAutoCompleteBean> {
    public int test = 0; //用于首页设置条数搜索框不展示数据的标志位 模拟位
    public String key;
    /**
     * Selects the branch in loadInitial: 2 is used in sub mode, while 3 and 0 are remapped for the
     * network call.
     */
    public int carType = 0;
    public int isFindCar;
    public boolean isSearAll;
    /**
     * Passed to the network helper on each search; it is supplied through setNetJson.
     */
    private MutableLiveData<String> netJson;
    public String jsonStr;
    private LoadInitialCallback<SearchAutoCompleteBean> loadInitialCallback;
    /**
     * When true, loadInitial reads jsonStr instead of making a network call.
     */
    private boolean isSubDataSoure = false;

    @Override
    public void loadInitial(@NonNull LoadInitialParams loadInitialParams, @NonNull LoadInitialCallback<SearchAutoCompleteBean> loadInitialCallback) {
        List<SearchAutoCompleteBean> result = new ArrayList<>();
        if (test < 2) {
            //小于两字符不搜索 (假的)
            return;
        }
        if (isSubDataSoure) {
            // Any carType other than 2 delivers nothing in sub mode.
            if (carType == 2) {
                //认证查询
                if (jsonStr != null && !"".equals(jsonStr)) {
                    SearchAutoCompleteJson searchAutoCompleteJson = JSON.parseObject(jsonStr, SearchAutoCompleteJson.class);
                    if (searchAutoCompleteJson.getZgList() != null) {
                        result.addAll(searchAutoCompleteJson.getZgList());
                    }
                    // An empty or missing ZG list leaves the callback uncalled.
                    if (result.size() > 0) {
                        loadInitialCallback.onResult(result, 0);
                    }
                }
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("searchInfo", key);
            int carTypeNet;
            // With isFindCar 0: carType 3 maps to 1, carType 0 or isSearAll maps to 12, and any
            // other value is kept. For example, carType 2 gives 2, or 12 when isSearAll is true.
            // With isFindCar non-zero, carType is kept and also put into params.
            if (isFindCar == 0) {
                if (carType == 3) {
                    //精准点击
                    carTypeNet = 1;
                } else if (carType == 0 || isSearAll) {
                    //休要外网查询
                    carTypeNet = 12;
                } else {
                    //认证查询
                    carTypeNet = carType;
                }
            } else {
                carTypeNet = carType;
                params.put("carType", carType + "");
            }
            MySearchAutoCompleteNetUtils.searchAutoComplete(params, key, carTypeNet, carType, isFindCar, netJson, result, loadInitialCallback);
        }
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams loadRangeParams, @NonNull LoadRangeCallback<SearchAutoCompleteBean> loadRangeCallback) {

    }

    public boolean isSubDataSoure() {
        return isSubDataSoure;
    }

    public void setSubDataSoure(boolean subDataSoure) {
        isSubDataSoure = subDataSoure;
    }

    public LoadInitialCallback<SearchAutoCompleteBean> getLoadInitialCallback() {
        return loadInitialCallback;
    }

    public MutableLiveData<String> getNetJson() {
        return netJson;
    }

    public void setNetJson(MutableLiveData<String> netJson) {
        this.netJson = netJson;
    }
}
