/*
 * Pages FindCarBean results of a car-source search. The first page comes from a response already
 * stored in jsonStr. Later pages come from loadAfter, which calls PublishNet.seekCarSourceList
 * with the filter fields, including publish area and price range. Each response's nextPage is the
 * key for the next loadAfter, and -1 or 0 ends paging. Filters are read when each request is
 * built, so changing them affects only later pages.
 */
package com.obdator.common.datasource;

import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.bean.FindCarBeanJson;
import com.obdator.publish.PublishNet;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindCarDataSource extends PageKeyedDataSource<Integer, FindCarBean> {
    /**
     * Response text for the first page, parsed by loadInitial; while it is null, nothing is
     * delivered.
     */
    public String jsonStr;
    /**
     * Public and assigned directly, unlike the filters with setters; it is sent unchanged with
     * each request.
     */
    public int isFromSearch;

    private int carType;  //汽车类型：1-裸车，2-认证车
    private String searchInfo; //搜索车源
    private String series; //车系
    private String model; //车型
    private String outColor; //外观颜色
    private String brand; //品牌
    private String areaStr; //发布地区，多个用豆号隔开
    private String price; //价格，取值用逗号分开，如：6,77

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    @Override
    public void loadInitial(final @NonNull LoadInitialParams<Integer> params, final @NonNull LoadInitialCallback<Integer, FindCarBean> callback) {
        if (jsonStr != null) {
            FindCarBeanJson findCarBeanJson = JSON.parseObject(jsonStr, FindCarBeanJson.class);
            int totalCount = findCarBeanJson.getTotalCount();
            // A zero total returns before the callback is called.
            if (totalCount == 0) {
                return;
            }
            // Items come from getImportResult. Position 0 and totalCount size the list, and the
            // previous key is 0. Example: nextPage 2 gives key 2 and a later pageNo 2 request;
            // nextPage -1 or 0 gives null.
            callback.onResult(findCarBeanJson.getImportResult(), 0, totalCount, 0, findCarBeanJson.getNextPage() == -1 || findCarBeanJson.getNextPage() == 0 ? null : findCarBeanJson.getNextPage());
        }

    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, FindCarBean> loadCallback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> loadParams, @NonNull final LoadCallback<Integer, FindCarBean> callback) {
        // The key is the nextPage returned by loadInitial or by the previous loadAfter.
        initData(loadParams.key, callback);
    }

    private void initData(int pageNo, final LoadCallback<Integer, FindCarBean> callback) {

        Map<String, String> params = new HashMap<>();
        // Only carType and pageNo are signed by MyNet.sign; the other filters are passed as
        // separate arguments.
        params.put("carType", carType + "");
        params.put("pageNo", pageNo + "");
        MyNet
                .getNet()
                .create(PublishNet.class)
                .seekCarSourceList(
                        MyNet.sign(params),
                        carType,
                        series,
                        model,
                        outColor,
                        searchInfo,
                        isFromSearch,
                        pageNo,
                        brand,
                        areaStr,
                        price
                )
                .compose(RxSchedulers.<FindCarBeanJson>io_main())
                .compose(RxUntil.<FindCarBeanJson>handleResults())
                .subscribe(new Consumer<FindCarBeanJson>() {
                    @Override
                    public void accept(FindCarBeanJson findCarBeanJson) throws Exception {
                        // The check below is wider than loadInitial's: any negative value, e.g.
                        // -2, also gives null.
                        int nextPage = findCarBeanJson.getNextPage();

                        // As in loadInitial, -1 and 0 stop paging.
                        callback.onResult(findCarBeanJson.getImportResult(), nextPage <= 0 ? null : nextPage);
                    }
                }, new RxException(e -> {
                    // The failure is shown and the load ends, so the list is not left loading.
                    UIHelper.showToastAtCenter(MyApplication.getInstance(), e.getMessage());
                    callback.onResult(new ArrayList<>(), null);
                }));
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

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Stored as given, a comma-joined range such as "6,77".
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

}
