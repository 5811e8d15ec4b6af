package com.obdator.subscription.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.obdator.common.BaseViewModel;
import com.obdator.subscription.SubscriptionDataSource;
import com.obdator.subscription.bean.SubscriptionBuyCarBean;

import java.util.concurrent.Executors;

/**
 * Paged list of buy-car orders, built on creation. Each data source takes jsonStr (the first page),
 * state and carType as they are when it is made, so the screen sets them before invalidating dataSource.
 */
public class SubscriptionViewModel extends ViewModel {
    public String jsonStr;
    public SubscriptionDataSource dataSource;
    private int state = 1;
    private int carType = 1;
    private final LiveData<PagedList<SubscriptionBuyCarBean>> livePagedListData;

    public SubscriptionViewModel() {
        DataSource.Factory<Integer, SubscriptionBuyCarBean> dataSourceFactory = new DataSource.Factory<Integer, SubscriptionBuyCarBean>() {
            @Override
            public DataSource<Integer, SubscriptionBuyCarBean> create() {
                dataSource = new SubscriptionDataSource();
                dataSource.jsonStr = jsonStr;
                dataSource.setState(state);
                dataSource.setCarType(carType);
                return dataSource;
            }
        };
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(BaseViewModel.PAGE_SIZE)
                .setInitialLoadSizeHint(BaseViewModel.PAGE_SIZE)
                .setPrefetchDistance(BaseViewModel.PAGE_SIZE)
                .setEnablePlaceholders(true)
                .build();
        livePagedListData = new LivePagedListBuilder<>(dataSourceFactory, config)
                .setFetchExecutor(Executors.newFixedThreadPool(5))
                .build();
    }

    public LiveData<PagedList<SubscriptionBuyCarBean>> getLivePagedListData() {
        return livePagedListData;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }
}
