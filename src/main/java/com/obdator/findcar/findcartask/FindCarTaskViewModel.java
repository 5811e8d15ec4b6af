/*
 * Supplies a paged, observable list of find-car records for one car type and state, loaded on a
 * five-thread background pool. A DataSource factory builds each new FindCarTaskDataSource from the
 * view model's current carType, state and jsonStr, and keeps the most recent one in dataSource.
 * The LiveData is built once in the constructor from that factory and a fixed paging
 * configuration, so changed settings only reach the list when a new data source is created.
 */
package com.obdator.findcar.findcartask;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.obdator.findcar.bean.FindCarBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FindCarTaskViewModel extends ViewModel {

    private static final int PAGE_SIZE = 10; // 每页的数量
    private static final int Initial_Load_Size = 20;//第一次加载的数量

    private static final int PREFETCH_DISTANCE = 20;
    private static final int INITIAL_LOAD_KEY = 0;
    private static final Boolean Enable_Place_holders = false;

    private int state;
    private int carType;

    private LiveData<PagedList<FindCarBean>> livePagedListData;
    private final DataSource.Factory<Integer, FindCarBean> dataSourceFactory;
    public String jsonStr;
    FindCarTaskDataSource dataSource;
    private final PagedList.Config pagedListConfig;
    ExecutorService backgroundThreadexecuter = Executors.newFixedThreadPool(5);

    public FindCarTaskViewModel() {

        // create() runs whenever the Paging library needs a fresh source, such as after the
        // current one is invalidated. It therefore reads carType, state and jsonStr at that
        // moment, not at construction.
        dataSourceFactory = new DataSource.Factory<Integer, FindCarBean>() {
            @Override
            public DataSource create() {
                dataSource = new FindCarTaskDataSource();
                dataSource.setCarType(carType);
                dataSource.setState(state);
                dataSource.jsonStr = jsonStr;
                return dataSource;
            }
        };

        // Pages hold 10 items, the first load asks for 20, and loading starts again when within 20
        // items of the end. With no placeholders, the list's size is only what has loaded.
        pagedListConfig = (new PagedList.Config.Builder())
                .setPrefetchDistance(PREFETCH_DISTANCE)
                .setInitialLoadSizeHint(Initial_Load_Size)
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(Enable_Place_holders)
                .build();

        getpagedListLiveData();
    }

    private void getpagedListLiveData() {
        livePagedListData = (new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig))
                .setFetchExecutor(backgroundThreadexecuter)
                .build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the fetch pool once the view model is discarded. Queued loads may finish, but no
        // new ones are accepted.
        backgroundThreadexecuter.shutdown();
    }

    public LiveData<PagedList<FindCarBean>> getLivePagedListData() {
        return livePagedListData;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }
}
