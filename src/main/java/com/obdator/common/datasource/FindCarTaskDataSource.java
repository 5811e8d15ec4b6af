/*
 * Serves FindCarTaskBean rows. The first page is parsed from a response already stored in jsonStr,
 * and its nextPage becomes the key for loadAfter, with -1 or 0 ending paging. loadAfter passes
 * that key to initData.
 */
package com.obdator.common.datasource;

import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.obdator.findcar.findcartask.bean.FindCarTaskBean;
import com.obdator.findcar.findcartask.bean.FindCarTaskBeanJson;

import java.util.HashMap;
import java.util.Map;

public class FindCarTaskDataSource extends PageKeyedDataSource<Integer, FindCarTaskBean> {
    /**
     * Raw JSON of the first page; while it is null, loadInitial does not call the callback.
     */
    public String jsonStr;

    private int carType;  //汽车类型：1-裸车，2-认证车

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    @Override
    public void loadInitial(final @NonNull LoadInitialParams<Integer> params, final @NonNull LoadInitialCallback<Integer, FindCarTaskBean> callback) {
        if (jsonStr != null) {
            FindCarTaskBeanJson reqCarTaskJson = JSON.parseObject(jsonStr, FindCarTaskBeanJson.class);
            int totalCount = reqCarTaskJson.getTotalCount();
            // A zero total returns without reporting any page.
            if (totalCount == 0) {
                return;
            }
            // Items come from getSourceList, with position 0 and totalCount. Example: nextPage 2
            // gives next key 2, while -1 or 0 gives null.
            callback.onResult(reqCarTaskJson.getSourceList(), 0, totalCount, 0, reqCarTaskJson.getNextPage() == -1 || reqCarTaskJson.getNextPage() == 0 ? null : reqCarTaskJson.getNextPage());
        }

    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, FindCarTaskBean> loadCallback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> loadParams, @NonNull final LoadCallback<Integer, FindCarTaskBean> callback) {
        // The key is the nextPage reported by loadInitial.
        initData(loadParams.key, callback);
    }

    private void initData(int pageNo, final LoadCallback<Integer, FindCarTaskBean> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("carType", carType + "");
        params.put("pageNo", pageNo + "");

    }

}
