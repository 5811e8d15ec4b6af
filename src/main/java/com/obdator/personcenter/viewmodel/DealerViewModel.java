/*
 * Exposes a paged LiveData list of FirstPage items whose data sources carry the current filter
 * values. Setters only store filters in fields; the factory copies them into each new
 * DealerCarSellingDataSource it builds. A change therefore shows up only once the Paging library
 * asks the factory for a fresh source, as it does after the current one is invalidated. Pages load
 * on a five-thread pool that is shut down when the ViewModel is cleared.
 */
package com.obdator.personcenter.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.obdator.common.datasource.DealerCarSellingDataSource;
import com.obdator.firstpage.bean.FirstPage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DealerViewModel extends ViewModel {

    // 默认的初始值
    private static final int INITIAL_LOAD_KEY = 0;

    // 定义pageSize数量
    private static final int PAGE_SIZE = 10;
    // 预加载的数量
    private static final int PREFETCH_DISTANCE = 20;
    // 初始加载数量
    private static final int INITIAL_Load_Size = 20;
    // 是否支持占位符
    private static final Boolean Enable_Place_holders = false;

    private LiveData<PagedList<FirstPage>> livePagedListData;

    //数据工厂,每次创建时把当前筛选条件传给数据源
    private final DataSource.Factory<Integer, FirstPage> dataSourceFactory = new DataSource.Factory<Integer, FirstPage>() {
        // Runs on each data source creation, not once: it reads the filter fields at that moment,
        // so it must copy every field the source needs, and the new source is kept in the public
        // dataSource field.
        @Override
        public DataSource create() {
            dataSource = new DealerCarSellingDataSource();
            dataSource.jsonStr = jsonStr;
            dataSource.setCarType(carType);
            dataSource.setIsHot(isHot);
            dataSource.setCarLocation(carLocation);
            dataSource.setOutColor(outColor);
            dataSource.setModel(model);
            dataSource.setSeries(series);
            dataSource.setRuleStr(ruleStr);
            dataSource.setSearchInfo(searchInfo);
            dataSource.setBrand(brand);

            return dataSource;
        }
    };

    //PagedList的配置
    private final PagedList.Config pagedListConfig = new PagedList.Config.Builder()
            //设置预加载的数量
            .setPrefetchDistance(PREFETCH_DISTANCE)
            //初始化加载的数量
            .setInitialLoadSizeHint(INITIAL_Load_Size)
            //设置PageList中每页加载数据的大小
            .setPageSize(PAGE_SIZE)
            //设置是否支持占位符placeholder
            .setEnablePlaceholders(Enable_Place_holders)
            .build();

    /**
     * Holds the most recently created source; null until the factory first runs.
     */
    public DealerCarSellingDataSource dataSource;

    //线程池
    ExecutorService backgroundThreadexecuter = Executors.newFixedThreadPool(5);


    public String jsonStr;
    private String searchInfo, ruleStr, brand;
    private int carType;
    private String carLocation;
    private String outColor;

    private String model;

    private String series;
    private int isHot;

    public DealerViewModel() {
        // Field initializers run before this body, so the factory, config and executor already
        // exist when the builder receives them.
        getpagedListLiveData();
    }

    //设置livedatalist数据
    private void getpagedListLiveData() {
        LivePagedListBuilder livePagedListBuilder = new LivePagedListBuilder<Integer, FirstPage>(dataSourceFactory, pagedListConfig)
                //设置工作线程
                .setFetchExecutor(backgroundThreadexecuter);
        // Building creates no data source yet; the first one is made when the LiveData becomes
        // active.
        livePagedListData = livePagedListBuilder.build();
    }

    //获取分页数据的livedata
    public LiveData<PagedList<FirstPage>> getLivePagedListData() {
        return livePagedListData;
    }

    @Override
    protected void onCleared() {
        // shutdown lets queued loads finish but accepts no new tasks.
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

}
