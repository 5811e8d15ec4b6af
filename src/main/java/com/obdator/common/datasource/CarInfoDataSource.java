/*
 * Pages FirstPage listings for a car list filtered by the values held in its fields. The first
 * page is not fetched here: loadInitial parses a response already stored in jsonStr. Later pages
 * come from loadAfter, which sends a signed request through FilterNetService with every filter
 * field. Each response's nextPage becomes the key of the next loadAfter, and -1 or 0 ends paging.
 * The filters are read when each request is built, so a setter affects only later pages.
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
import com.obdator.filter.FilterNetService;
import com.obdator.filter.decoration.CarInfoBeanJson;
import com.obdator.firstpage.bean.FirstPage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarInfoDataSource extends PageKeyedDataSource<Integer, FirstPage> {
    /**
     * Raw JSON of the first page, parsed by loadInitial; while it is null, loadInitial delivers
     * nothing.
     */
    public String jsonStr;

    private int carType;        //汽车类型：1-裸车，2-认证车
    private String brand; //品牌
    private String brands; //品牌
    private String series; //车系
    private String model; //车型id
    private int isHot; // 是否多品牌 1多品牌，0单品牌
    private String outColor;   //外观颜色
    private String carLocation;   //车源地
    private String searchInfo;   //搜索
    private int isFromSearch;
    private String ruleStr;   //高级筛选
    private String partyId; // 供求商id

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    @Override
    public void loadInitial(final @NonNull LoadInitialParams<Integer> params, final @NonNull LoadInitialCallback<Integer, FirstPage> callback) {
        // No request is made here, so without jsonStr no initial page is reported.
        if (jsonStr != null) {
            CarInfoBeanJson carInfoBeanJson = JSON.parseObject(jsonStr, CarInfoBeanJson.class);
            int totalCount = carInfoBeanJson.getTotalCount();
            // A zero total returns before the callback is called.
            if (totalCount == 0) {
                return;
            }
            // Position 0 with totalCount sizes the list for every item, and the previous key 0 is
            // passed though loadBefore loads nothing. Example: nextPage 3 becomes key 3, so
            // loadAfter requests pageNo 3; nextPage -1 or 0 becomes null and loadAfter is not
            // called.
            callback.onResult(carInfoBeanJson.getSourceList(), 0, totalCount, 0, carInfoBeanJson.getNextPage() == -1 || carInfoBeanJson.getNextPage() == 0 ? null : carInfoBeanJson.getNextPage());
        }

    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, FirstPage> loadCallback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> loadParams, @NonNull final LoadCallback<Integer, FirstPage> callback) {
        // The key is the nextPage handed back by loadInitial or by the previous loadAfter.
        initData(loadParams.key, callback);
    }

    /**
     * Builds the request for one page, runs it through RxSchedulers.io_main and
     * RxUntil.handleResults, and answers the callback with either the page or an empty list.
     */
    private void initData(int pageNo, final LoadCallback<Integer, FirstPage> callback) {

        Map<String, String> params = new HashMap<>();
        // Only carType and pageNo go into the map given to MyNet.sign; the other filters travel as
        // separate arguments, and pageNo is sent in both.
        params.put("carType", carType + "");
        params.put("pageNo", pageNo + "");
        MyNet
                .getNet()
                .create(FilterNetService.class)
                .getCarInfoList(
                        MyNet.sign(params),
                        ruleStr, //高级筛选 对应json格式
                        carType,
                        series,
                        model,
                        isHot,
                        outColor,
                        carLocation,   //车源地
                        searchInfo,
                        isFromSearch,
                        pageNo,
                        brand,
                        partyId,
                        brands
                )
                .compose(RxSchedulers.<CarInfoBeanJson>io_main())
                .compose(RxUntil.<CarInfoBeanJson>handleResults())
                .subscribe(new Consumer<CarInfoBeanJson>() {
                    @Override
                    public void accept(CarInfoBeanJson carInfoBeanJson) throws Exception {
                        // -1 or 0 ends paging, as in loadInitial.
                        int nextPage = carInfoBeanJson.getNextPage();
                        callback.onResult(carInfoBeanJson.getSourceList(), nextPage == -1 || nextPage == 0 ? null : nextPage);
                    }
                }, new RxException(e -> {
                    // The failure is shown and the load ends, so the list is not left loading.
                    UIHelper.showToastAtCenter(MyApplication.getInstance(), e.getMessage());
                    callback.onResult(new ArrayList<>(), null);
                }));

    }

    /**
     * Each setter only stores a value for the next request built by initData.
     */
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

    public void setIsFromSearch(int isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }


    /**
     * Kept apart from brand; both are sent, brands as the last argument.
     */
    public void setBrands(String brands) {
        this.brands = brands;
    }
}
