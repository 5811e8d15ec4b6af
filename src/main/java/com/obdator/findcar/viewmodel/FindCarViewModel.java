/*
 * Exposes a paged, LiveData-backed list of find-car results whose search filters are held in this
 * view model. The setters and public fields store the filters, and the data source factory copies
 * them into each new FindCarDataSource it creates. The LiveData is built once in the constructor
 * and loads its pages through that source on a five-thread pool. Filter changes therefore reach
 * loading only when the paging library asks the factory for a new source, such as after the
 * current one is invalidated.
 */
package com.obdator.findcar.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.obdator.common.datasource.FindCarDataSource;
import com.obdator.findcar.bean.FindCarBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FindCarViewModel extends ViewModel {
    private int carType;//车源类型
    private String outColor;
    private String model;
    private String series;
    private String areaStr;
    private String searchInfo;
    private String brand;
    private String price;
    private int isHot;
    public String jsonStr;
    public int isFromSearch;
    private LiveData<PagedList<FindCarBean>> livePagedListData;

    public FindCarDataSource dataSource;
    //数据源
    private final DataSource.Factory<Integer, FindCarBean> dataSourceFactory = new DataSource.Factory<Integer, FindCarBean>() {
        // Runs each time a source is created; dataSource is overwritten every time, so it always
        // refers to the most recently created source.
        @Override
        public DataSource create() {
            dataSource = new FindCarDataSource();
            //设置传入的参数
            dataSource.jsonStr = jsonStr;
            dataSource.setCarType(carType);
            dataSource.setOutColor(outColor);
            dataSource.setModel(model);
            dataSource.setSeries(series);
            dataSource.setAreaStr(areaStr);
            dataSource.setSearchInfo(searchInfo);
            dataSource.setBrand(brand);
            dataSource.setPrice(price);
            dataSource.isFromSearch = isFromSearch;
            return dataSource;
        }
    };

    /**
     * Loads 20 items first, then pages of 10, and fetches more once the reader is within 20 items
     * of the loaded end; without placeholders the list counts only items already loaded.
     */
    private final PagedList.Config pagedListConfig =
            (new PagedList.Config.Builder())
                    //预加载距离
                    .setPrefetchDistance(PREFETCH_DISTANCE)
                    //初始化加载数量
                    .setInitialLoadSizeHint(INITIAL_Load_Size)
                    //每次加载数量
                    .setPageSize(PAGE_SIZE)
                    //是否使用占位符
                    .setEnablePlaceholders(Enable_Place_holders)
                    .build();

    ExecutorService backgroundThreadexecuter;

    /**
     * Field initializers run before this body, so the factory and config already exist when the
     * LiveData is built; the pool is created first because the builder takes it.
     */
    public FindCarViewModel() {
        backgroundThreadexecuter = Executors.newFixedThreadPool(5);
        getpagedListLiveData();
    }

    private void getpagedListLiveData() {
        // Page loads run on the view model's pool of 5 threads.
        livePagedListData =
                (new LivePagedListBuilder(dataSourceFactory,pagedListConfig))
                        .setFetchExecutor(backgroundThreadexecuter)
                        .build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the pool from accepting more page loads once the view model is discarded; a load
        // already running can still finish.
        backgroundThreadexecuter.shutdown();
    }

    public LiveData<PagedList<FindCarBean>> getLivePagedListData() {
        return livePagedListData;
    }

    private static final int INITIAL_LOAD_KEY = 0;
    private static final int PAGE_SIZE = 10;//每次加载数据项数目
    private static final int PREFETCH_DISTANCE = 20;//预加载距离
    private static final int INITIAL_Load_Size = 20;//初始化加载数据项数目
    private static final Boolean Enable_Place_holders = false;//是否使用占位符

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
