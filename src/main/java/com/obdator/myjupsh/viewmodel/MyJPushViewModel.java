/*
 * Builds a LiveData of paged NotificationBean lists read from the local database for the current
 * user. The constructor fixes the paging settings once. init() must run before livePagedListData
 * is read, because it creates both the data source factory and the LiveData. Each data source the
 * factory creates is also kept in dataSource, so a caller can invalidate it to make the paged list
 * reload.
 */
package com.obdator.myjupsh.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.support.annotation.NonNull;

import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.myjupsh.bean.NotificationBean;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyJPushViewModel extends ViewModel {
    private final PagedList.Config pagedListConfig;
    public static final int PAGE_SIZE = 20;
    private DataSource.Factory<Integer, NotificationBean> dataSourceFactory;
    public LiveData<PagedList<NotificationBean>> livePagedListData;
    Executor backgroundThreadexecuter;
    private static final int PREFETCH_DISTANCE = 20;
    private static final int INITIAL_Load_Size = 20;
    private static final Boolean Enable_Place_holders = true;
    public DataSource dataSource;

    /**
     * Pages, prefetch distance and initial load are all 20 items. With placeholders enabled, the
     * list can report its full size before every item is loaded.
     */
    public MyJPushViewModel() {
        this.pagedListConfig = new PagedList.Config.Builder()
                .setPrefetchDistance(PREFETCH_DISTANCE)
                .setInitialLoadSizeHint(INITIAL_Load_Size)
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(Enable_Place_holders)
                .build();
    }


    /**
     * 最基本的初始化
     */
    public void init() {
        // Called by the paging library each time a new list is needed, including after the
        // previous source is invalidated.
        dataSourceFactory = new DataSource.Factory<Integer, NotificationBean>() {
            @Override
            public DataSource create() {
                // The newest source replaces the previous one in dataSource, so invalidating
                // dataSource always targets the source that is currently in use.
                dataSource = MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().getList(MyApplication.userId);
                return dataSource;
            }
        };
        backgroundThreadexecuter = Executors.newFixedThreadPool(5);
        getpagedListLiveData();
    }

    /**
     * 构建pagedList
     */
    private void getpagedListLiveData() {
        // Database pages are fetched on a new pool of five threads. Each boundary callback only
        // defers to the default behaviour, so paging never triggers extra loading.
        livePagedListData = new LivePagedListBuilder<Integer, NotificationBean>(dataSourceFactory, pagedListConfig)
                .setFetchExecutor(Executors.newFixedThreadPool(5)).setBoundaryCallback(new PagedList.BoundaryCallback<NotificationBean>() {
                            @Override
                            public void onZeroItemsLoaded() {
                                super.onZeroItemsLoaded();
                            }

                            @Override
                            public void onItemAtFrontLoaded(@NonNull NotificationBean itemAtFront) {
                                super.onItemAtFrontLoaded(itemAtFront);
                            }

                            @Override
                            public void onItemAtEndLoaded(@NonNull NotificationBean itemAtEnd) {
                                super.onItemAtEndLoaded(itemAtEnd);
                            }
                        }
                ).build();
    }
}
