/*
 * Holds the paged home rows that FirstPageFragment displays. init creates a DataSource factory
 * over firstPageDao and builds livePagedListData from it with LivePagedListBuilder, and the
 * fragment observes that LiveData. init must run before livePagedListData is read, and each call
 * replaces both the factory and the LiveData. Page loads run on a five-thread pool that lasts for
 * the view model's life and is shut down in onCleared.
 */
package com.obdator.firstpage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Context;
import android.support.annotation.NonNull;

import com.obdator.common.database.MyDataBase;
import com.obdator.firstpage.bean.FirstPage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirstPageViewModel extends ViewModel {
    private static final Boolean Enable_Place_holders = false;

    private static final int INITIAL_Load_Size = 20;

    private static final int PREFETCH_DISTANCE = 20;

    private static final int PAGE_SIZE = 20;


    /**
     * Pages of 20 with an initial load of 20 and a prefetch distance of 20 rows; without
     * placeholders, the list size grows as pages load.
     */
    private final PagedList.Config pagedListConfig = new PagedList.Config.Builder().setPrefetchDistance(PREFETCH_DISTANCE)
            .setInitialLoadSizeHint(INITIAL_Load_Size)
            .setPageSize(PAGE_SIZE).
                    setEnablePlaceholders(Enable_Place_holders)
            .build();

    ExecutorService backgroundThreadexecuter;

    public LiveData<PagedList<FirstPage>> livePagedListData;

    public DataSource dataSource;

    private DataSource.Factory<Integer, FirstPage> dataSourceFactory;

    public void init(final Context mContext) {
        //工厂
        dataSourceFactory = new DataSource.Factory<Integer, FirstPage>() {
            // Called by the paging library whenever it needs a fresh source, such as after the
            // current one is invalidated; dataSource keeps the latest one.
            @Override
            public DataSource create() {
                dataSource = MyDataBase.getInstance(mContext).firstPageDao().getFirstPageList();
                return dataSource;
            }
        };

        // Made once per view model; a repeated init reuses it.
        if (backgroundThreadexecuter == null)
            backgroundThreadexecuter = Executors.newFixedThreadPool(5);

        getpagedListLiveData();
    }

    /**
     * 利用LiveData + PagedList + DataSource这一套来实现viewModel层对model层数据的监听，也就是DataSource加载数据时，收益的是ui层，LiveData会响应
     */
    private void getpagedListLiveData() {
        // A new PagedList is emitted for each new DataSource; the boundary callbacks only defer to
        // the defaults and add no loading.
        livePagedListData = new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig).setFetchExecutor(backgroundThreadexecuter)
                .setBoundaryCallback(new PagedList.BoundaryCallback<FirstPage>() {
                    @Override
                    public void onZeroItemsLoaded() {
                        super.onZeroItemsLoaded();
                    }

                    @Override
                    public void onItemAtFrontLoaded(@NonNull FirstPage itemAtFront) {
                        super.onItemAtFrontLoaded(itemAtFront);
                    }

                    @Override
                    public void onItemAtEndLoaded(@NonNull FirstPage itemAtEnd) {
                        super.onItemAtEndLoaded(itemAtEnd);
                    }
                })
                .build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown refuses new tasks but lets running loads finish.
        if (backgroundThreadexecuter != null)
            backgroundThreadexecuter.shutdown();
    }

}
