/*
 * Pages the brands for one car type out of the app database as LiveData. The constructor fixes the
 * paging settings: pages of 200 items, a first load of 200, a prefetch distance of 20 and no
 * placeholders. init must run before livePagedListData is observed. It stores the car type, builds
 * a factory that asks the brand DAO for a data source, creates a five-thread fetch pool once, and
 * then builds the LiveData. onCleared shuts the pool down.
 */
package com.obdator.filter;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Context;
import android.support.annotation.NonNull;

import com.obdator.common.database.MyDataBase;
import com.obdator.filter.bean.BrandBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrandViewModel extends ViewModel {
    public int cartype;

    public LiveData<PagedList<BrandBean>> livePagedListData;
    private final PagedList.Config pagedListConfig;
    public DataSource dataSource;
    private DataSource.Factory<Integer,BrandBean> dataSourceFactory;
    private final static Boolean Enable_Place_holders = false;
    private static final int PREFETCH_DISTANCE = 20;
    private static final int INITIAL_Load_Size = 200;
    private static final int PAGE_SIZE = 200;
    ExecutorService backgroundThreadexecuter;


    public BrandViewModel() {
        pagedListConfig = new PagedList.Config.Builder()
                .setPrefetchDistance(PREFETCH_DISTANCE)
                .setInitialLoadSizeHint(INITIAL_Load_Size)
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(Enable_Place_holders)
                .build();
    }

    public void init(Context mContext, int cartype){
        this.cartype = cartype;
        dataSourceFactory =  new DataSource.Factory<Integer, BrandBean>() {
            @Override
            public DataSource create() {
                // Each create call overwrites the public dataSource field, so it always refers to
                // the newest source; invalidating that source makes the paged LiveData call create
                // again.
                dataSource = MyDataBase.getInstance(mContext).brandDao().getBrandList(cartype);
                return dataSource;
            }
        };
        // The null check reuses the pool on repeated init calls, so only one pool of five threads
        // is ever created.
        if (backgroundThreadexecuter == null)
            backgroundThreadexecuter = Executors.newFixedThreadPool(5);
        // livePagedListData is replaced on every init call, so observers attached to an earlier
        // instance keep receiving the earlier car type's list.
        getpagedListLiveData();
    }

    private void getpagedListLiveData() {

        // The fetch executor moves page loads onto the five-thread pool instead of the builder's
        // default executor.
        livePagedListData = new LivePagedListBuilder(dataSourceFactory, pagedListConfig)
                .setFetchExecutor(backgroundThreadexecuter)
                .setBoundaryCallback(new PagedList.BoundaryCallback<BrandBean>() {
                    // The three boundary hooks only forward to super, so an empty result or
                    // reaching either end of the list triggers no extra loading.
                    @Override
                    public void onZeroItemsLoaded() {
                        super.onZeroItemsLoaded();
                    }

                    @Override
                    public void onItemAtFrontLoaded(@NonNull BrandBean itemAtFront) {
                        super.onItemAtFrontLoaded(itemAtFront);
                    }

                    @Override
                    public void onItemAtEndLoaded(@NonNull BrandBean itemAtEnd) {
                        super.onItemAtEndLoaded(itemAtEnd);
                    }
                }).build();
    }

    @Override
    protected void onCleared() {
        // The guard covers a ViewModel that is cleared before init ever ran.
        if (backgroundThreadexecuter != null)
            backgroundThreadexecuter.shutdown();
    }
}
