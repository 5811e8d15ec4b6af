/*
 * Builds a paged LiveData list of the current user's car sources, read through the app database's
 * car source DAO and filtered by car type, user id and sell state. init must run first: it stores
 * the filters, creates a factory whose create() runs the DAO query, then builds livePagedListData
 * on a five-thread background executor. A boundary callback posts the last loaded item to
 * onItemAtEndLoadedLiveData once its order reaches MAX_SIZE. The executor is shut down when the
 * ViewModel is cleared.
 */
package com.obdator.publish.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.support.annotation.NonNull;

import com.obdator.common.CommonConfig;
import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.publish.bean.MyCarSoureBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * describe：我的车源特殊设置viewModel
 */
public class MyCarSourcesViewModel extends ViewModel {

    //子线程执行器
    ExecutorService backgroundThreadexecuter = Executors.newFixedThreadPool(5);

    //列表末尾项加载完成时通知
    public MutableLiveData<MyCarSoureBean> onItemAtEndLoadedLiveData = new MutableLiveData<>();

    /**
     * Stays null until init runs, so getpagedListLiveData must not be called before init.
     */
    private DataSource.Factory<Integer, MyCarSoureBean> dataSourceFactory;
    /**
     * Reassigned on each create() call, for example after the paging library invalidates a source,
     * so it holds the most recent source.
     */
    public DataSource dataSource;
    public LiveData<PagedList<MyCarSoureBean>> livePagedListData;

    public static final int MAX_PAGE_AUTO = 50;//最大页面自动
    /**
     * Fifty times CommonConfig.SIZE; this is the order threshold checked in onItemAtEndLoaded.
     */
    public static final int MAX_SIZE = CommonConfig.SIZE * MAX_PAGE_AUTO;//最大自动
    public static final int PAGE_SIZE = 20;
    /**
     * The first load asks for one page of 20 items, and a new page is fetched once the user is
     * within 20 items of the loaded end.
     */
    private static final int INITIAL_Load_Size = PAGE_SIZE;//首屏加载数量
    private static final int PREFETCH_DISTANCE = PAGE_SIZE;//距离底部距离
    /**
     * With placeholders, the PagedList reports the full count and holds null entries for rows not
     * yet loaded.
     */
    private static final Boolean Enable_Place_holders = true;//支持占位符
    /**
     * 整体的分页listview配置
     */
    private final PagedList.Config pagedListConfig = (new PagedList.Config.Builder()).setPrefetchDistance(PREFETCH_DISTANCE)
            .setInitialLoadSizeHint(INITIAL_Load_Size).setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(Enable_Place_holders).build();

    /**
     * Read through the outer instance inside create(), so each new data source uses the values
     * from the latest init call.
     */
    private int carType;
    private int sellState;

    /**
     * 初始化
     *
     * @param carType   车源的类型
     * @param sellState 销售状态
     */
    public void init(int carType, int sellState) {
        this.carType = carType;
        this.sellState = sellState;
        dataSourceFactory = new DataSource.Factory<Integer, MyCarSoureBean>() {
            @Override
            public DataSource create() {
                dataSource = MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().
                        getMyCarSourceList(MyCarSourcesViewModel.this.carType, MyApplication.userId, MyCarSourcesViewModel.this.sellState);
                return dataSource;
            }
        };

        getpagedListLiveData();
    }


    private void getpagedListLiveData() {
        livePagedListData = new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig).setFetchExecutor
                (backgroundThreadexecuter).setBoundaryCallback(new PagedList.BoundaryCallback<MyCarSoureBean>() {
            @Override
            public void onZeroItemsLoaded() {
                super.onZeroItemsLoaded();
            }

            @Override
            public void onItemAtFrontLoaded(@NonNull MyCarSoureBean itemAtFront) {
                super.onItemAtFrontLoaded(itemAtFront);
            }

            @Override
            public void onItemAtEndLoaded(@NonNull MyCarSoureBean itemAtEnd) {
                super.onItemAtEndLoaded(itemAtEnd);
                // Fires only when order is at least MAX_SIZE: if MAX_SIZE were 1000, order 999
                // would not post and order 1000 would.
                if (itemAtEnd.getOrder() > MAX_SIZE - 1) {
                    // setValue must run on the main thread, which is where the paging library
                    // delivers boundary callbacks.
                    onItemAtEndLoadedLiveData.setValue(itemAtEnd);
                }

            }
        }).build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the pool from taking new fetch tasks once the ViewModel is no longer used.
        backgroundThreadexecuter.shutdown();
    }
}
