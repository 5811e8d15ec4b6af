/*
 * Supplies a LiveData of paged SearchAutoCompleteBean lists together with a String selected
 * LiveData. The paging source reads its query from this object's public fields each time a new
 * source is created, so a change to key, test, carType or the others affects only sources created
 * after it. Loads run on a five-thread pool that is shut down with the ViewModel.
 */
package com.obdator.filter;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.obdator.common.datasource.SearchAutoCompleteDataSource;
import com.obdator.filter.bean.SearchAutoCompleteBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchFragmentViewModel extends ViewModel {


    private LiveData<PagedList<SearchAutoCompleteBean>> livePagedListData;
    public SearchAutoCompleteDataSource dataSource;

    //HttpRval InitData
    public String jsonStr;
    /**
     * Handed to every new data source through setNetJson, so the same LiveData object outlives
     * each source.
     */
    public MutableLiveData<String> netJson = new MutableLiveData<>();
    private final MutableLiveData<String> selected = new MutableLiveData<String>();
    public boolean isSubDataSoure;//标记是否是联动搜索
    public int isFindCar;//是不是挑配车

    public int test = 0;
    public String key;
    public boolean isSearAll;
    public int carType = 1;
    public int carType2 = 1;

    //每次刷新时用当前参数创建新的Datasource
    private final DataSource.Factory<Integer, SearchAutoCompleteBean> dataSourceFactory = new DataSource.Factory<Integer, SearchAutoCompleteBean>() {
        // The paging library calls create for the first load and again after each invalidation,
        // and the newest source is kept in dataSource.
        @Override
        public DataSource create() {
            dataSource = new SearchAutoCompleteDataSource();
            dataSource.test = test;
            dataSource.key = key;
            dataSource.isSearAll = isSearAll;
            dataSource.carType = carType;
            dataSource.isFindCar=isFindCar;
            dataSource.setNetJson(netJson);
            dataSource.jsonStr = jsonStr;
            dataSource.setSubDataSoure(isSubDataSoure);
            return dataSource;
        }
    };

    //pageList分页参数配置
    private static final int PAGE_SIZE = 10;//一页的个数
    private static final int PREFETCH_DISTANCE = 20;//提前加载数据
    private static final int INITIAL_Load_Size = 20;//初始化获取20条数据
    private static final int INITIAL_LOAD_KEY = 0;//从第几条开始获取
    private static final Boolean Enable_Place_holders = false;
    /**
     * With a page size of 10, the first load asks for 20, then 10 at a time, fetching again when
     * within 20 items of the end; without placeholders the list holds only loaded items.
     */
    private final PagedList.Config pagedListConfig = new PagedList.Config.Builder()
            .setPrefetchDistance(PREFETCH_DISTANCE)
            .setInitialLoadSizeHint(INITIAL_Load_Size)
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(Enable_Place_holders).build();

    /**
     * The LiveData is built once, so getLivePagedListData returns the same object for the
     * ViewModel's whole life.
     */
    public SearchFragmentViewModel() {
        getpagedListLiveData();
    }

    /**
     * Field initializers run before the constructor body, so the pool already exists when the
     * builder receives it.
     */
    ExecutorService backgroundThreadexecuter = Executors.newFixedThreadPool(5);
    private void getpagedListLiveData() {
        livePagedListData =
                 new LivePagedListBuilder(dataSourceFactory, pagedListConfig)
                    .setFetchExecutor(backgroundThreadexecuter)
                    .build();
    }

    public LiveData<PagedList<SearchAutoCompleteBean>> getLivePagedListData() {
        return livePagedListData;
    }

    @Override
    protected void onCleared() {
        // shutdown lets running fetches finish but accepts no new tasks.
        backgroundThreadexecuter.shutdown();
    }

    public void select(String item) {
        // setValue must be called on the main thread.
        selected.setValue(item);
    }

    public LiveData<String> getSelected() {
        return selected;
    }
}
