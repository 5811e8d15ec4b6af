/*
 * Holds the filter criteria for a car list and exposes it as LiveData of paged FirstPage items.
 * The paging factory copies the current field values into a new CarInfoDataSource each time it is
 * asked, so changed setters only take effect when a new source is created, such as after the kept
 * dataSource is invalidated. Loads run on a five-thread pool that is shut down when the view model
 * is cleared.
 */
package com.obdator.filter;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.obdator.common.datasource.CarInfoDataSource;
import com.obdator.firstpage.bean.FirstPage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FilterViewModel extends ViewModel {
    private int carType;
    private int isHot;
    private String ruleStr;
    private String outColor;
    private String searchInfo;
    private int isFromSearch;
    private String series;
    private String model;
    private String carLocation;
    private String brand;
    private String partyId;
    private String brands;
    /**
     * Read only in create(), so a new value reaches the list only through the next data source.
     */
    public String jsonStr;  //对应搜索框的 json,传给新建的 datasource

    /**
     * Always points at the most recently created source, which callers can invalidate to force a
     * reload with the current fields.
     */
    CarInfoDataSource dataSource;

    private LiveData<PagedList<FirstPage>> livePagedListData;

    /**
     * Each call snapshots the fields at that moment. Later setter calls do not reach a source that
     * already exists.
     */
    private final DataSource.Factory<Integer, FirstPage> dataSourceFactory = new DataSource.Factory<Integer, FirstPage>() {
        @Override
        public DataSource create() {

            dataSource = new CarInfoDataSource();

            dataSource.jsonStr = jsonStr;
            dataSource.setCarType(carType);
            dataSource.setIsHot(isHot);
            dataSource.setCarLocation(carLocation);
            dataSource.setOutColor(outColor);
            dataSource.setModel(model);
            dataSource.setSeries(series);
            dataSource.setRuleStr(ruleStr);
            dataSource.setSearchInfo(searchInfo);
            dataSource.setIsFromSearch(isFromSearch);
            dataSource.setBrand(brand);
            dataSource.setPartyId(partyId);
            dataSource.setBrands(brands);
            return dataSource;
        }
    };

    /**
     * Pages of 10, a first load of 20, prefetch starting 20 items before the end, and no null
     * placeholders. Static constants are initialized before this instance field, so the values
     * below are already set.
     */
    private final PagedList.Config pagedListConfig =
            (new PagedList.Config.Builder())
                    .setPrefetchDistance(PREFETCH_DISTANCE) //滚动了多少个item 之后开始加载下一页  setPrefetchDistance(int) 设置提前多少数据量才开始请求接下来的页面而不是设置滑动到边界才开始请求接下来的页面
                    .setInitialLoadSizeHint(INITIAL_Load_Size) // 初始化加载的数量
                    .setPageSize(PAGE_SIZE) // 每页加载大小
                    .setEnablePlaceholders(ENABLE_PLACEHOLDERS)
                    .build();

    private static final int PREFETCH_DISTANCE = 20;
    private static final int INITIAL_LOAD_KEY = 0;
    private static final int PAGE_SIZE = 10; // 每页加载大小
    private static final int INITIAL_Load_Size = 20;
    private static final Boolean ENABLE_PLACEHOLDERS = false;

    /**
     * Used as the fetch executor. Loads for one list may run on any of the five threads.
     */
    ExecutorService backgroundThreadexecuter = Executors.newFixedThreadPool(5);

    public FilterViewModel() {
        super();

        // Relies on the factory, config and executor field initializers having run, which Java
        // does before the constructor body.
        getpagedListLiveData();

    }
    private void getpagedListLiveData() {


        // The LiveData is built once, and later reloads come from invalidating sources rather than
        // rebuilding it.
        livePagedListData = (new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig))
                .setFetchExecutor(backgroundThreadexecuter)
                .build();
    }

    public LiveData<PagedList<FirstPage>> getLivePagedListData() {
        return livePagedListData;
    }

    @Override
    protected void onCleared() {
        // Stops the pool when the view model is discarded, so its threads do not outlive it.
        backgroundThreadexecuter.shutdown();
    }
    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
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

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setIsFromSearch(int isFromSearch) {
        this.isFromSearch = isFromSearch;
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

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }


}
