/*
 * Turns a subclass's data source into paged LiveData. init stores the carType and state filters
 * and wraps initDataSource in a factory. It then builds livePagedListData with pages of 20, a
 * prefetch distance of 20, an initial hint of 20 and placeholders on. Each time the factory
 * creates a source it stores it in dataSource, so the field holds the newest one. Subclasses
 * override initDataSource, and init must run before livePagedListData is read.
 */
package com.obdator.common;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseViewModel<T> extends ViewModel {
    protected int carType;
    protected int state;
    private DataSource.Factory<Integer, T> dataSourceFactory;
    ExecutorService backgroundThreadexecuter;
    public LiveData<PagedList<T>> livePagedListData;
    public DataSource dataSource;
    private static final Boolean Enable_Place_holders = true;
    private static final int PREFETCH_DISTANCE = 20;
    private static final int INITIAL_Load_Size = 20;
    public static final int PAGE_SIZE = 20;

    /**
     * The initial hint equals the page size, so the first load asks for one page of 20 items.
     */
    private final PagedList.Config pagedListConfig =
            (new PagedList.Config.Builder())
                    .setPrefetchDistance(PREFETCH_DISTANCE)
                    .setInitialLoadSizeHint(INITIAL_Load_Size)
                    .setPageSize(PAGE_SIZE).setEnablePlaceholders(Enable_Place_holders).build();


    /**
     * Every call builds a new factory and LiveData, so observers of an earlier livePagedListData
     * keep the old list. All of them fetch on the one pool, shut down when the model is cleared.
     */
    public void init(int carType, int state) {
        this.carType = carType;
        this.state = state;
        dataSourceFactory = new DataSource.Factory<Integer, T>() {
            @Override
            public DataSource create() {
                // Runs on every create, including after dataSource.invalidate(). LiveData then
                // calls the factory again and emits a fresh list.
                dataSource = initDataSource();
                return dataSource;
            }
        };

        //设置线程池
        if (backgroundThreadexecuter == null)
            backgroundThreadexecuter = Executors.newFixedThreadPool(5);
        //构建分页数据的LiveData
        getpagedListLiveData();
    }

    /**
     * The default returns null. An override must return a new DataSource on every call, because an
     * invalidated source cannot be reused.
     */
    protected DataSource initDataSource() {
        return null;
    }

    /**
     * The fetch executor is the five-thread pool created in init. The boundary callbacks only call
     * super, so they start no extra loads.
     */
    private void getpagedListLiveData() {
        livePagedListData = (new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig))
                .setFetchExecutor(backgroundThreadexecuter)
                .setBoundaryCallback(new PagedList.BoundaryCallback<T>() {
                    @Override
                    public void onZeroItemsLoaded() {
                        super.onZeroItemsLoaded();

                    }

                    @Override
                    public void onItemAtFrontLoaded(@NonNull T itemAtFront) {
                        super.onItemAtFrontLoaded(itemAtFront);
                    }

                    @Override
                    public void onItemAtEndLoaded(@NonNull T itemAtEnd) {
                        super.onItemAtEndLoaded(itemAtEnd);
                    }
                }).build();
    }

    public String jsonStr;

    @Override
    protected void onCleared() {
        // shutdown lets queued loads finish but refuses new ones; the null check covers a model
        // that was cleared before init ran.
        if (backgroundThreadexecuter != null)
            backgroundThreadexecuter.shutdown();
    }
}
