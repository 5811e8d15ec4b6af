/*
 * Links SearchActivity to its lists: typed queries go out as a SearchParamBean LiveData and picks
 * come back as a SearchAutoCompleteBean LiveData. It also builds two paged suggestion streams from
 * the same config and thread pool, the first at construction and the second only after initData2.
 * Each factory copies this object's public query fields into a fresh SearchAutoCompleteDataSource
 * whenever paging creates one, so a field change affects only sources created later.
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
import com.obdator.filter.bean.SearchParamBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchViewModel extends ViewModel {


    private LiveData<PagedList<SearchAutoCompleteBean>> livePagedListData;
    private LiveData<PagedList<SearchAutoCompleteBean>> livePagedListData2;
    public SearchAutoCompleteDataSource dataSource;
    public SearchAutoCompleteDataSource dataSource2;

    //HttpRval InitData
    public MutableLiveData<String> netJson = new MutableLiveData<>();
    private final MutableLiveData<SearchParamBean> searchParamBean = new MutableLiveData<SearchParamBean>();
    private final MutableLiveData<SearchAutoCompleteBean> selected = new MutableLiveData<SearchAutoCompleteBean>();

    public int test = 0;
    public int isFindCar;
    public String key;
    public int carType = 1;
    public int carType2 = 1;

    /**
     * The first stream's source gets key, test, carType and isFindCar.
     */
    private final DataSource.Factory<Integer, SearchAutoCompleteBean> dataSourceFactory = new DataSource.Factory<Integer, SearchAutoCompleteBean>() {
        @Override
        public DataSource create() {
            dataSource = new SearchAutoCompleteDataSource();
            dataSource.test = test;
            dataSource.key = key;
            dataSource.carType = carType;
            dataSource.isFindCar=isFindCar;
            return dataSource;
        }
    };
    /**
     * The second stream copies key and test but uses carType2 and sets no isFindCar, so the two
     * streams can query different car types.
     */
    private final DataSource.Factory<Integer, SearchAutoCompleteBean> dataSourceFactory2 = new DataSource.Factory<Integer, SearchAutoCompleteBean>() {
        @Override
        public DataSource create() {
            dataSource2 = new SearchAutoCompleteDataSource();
            dataSource2.test = test;
            dataSource2.key = key;
            dataSource2.carType = carType2;

            return dataSource2;
        }
    };

    //pageList分页参数配置
    private static final int PAGE_SIZE = 10;//一页的个数
    private static final int PREFETCH_DISTANCE = 20;//提前加载数据
    private static final int INITIAL_Load_Size = 20;
    private static final int INITIAL_LOAD_KEY = 0;//从第几条开始获取
    private static final Boolean Enable_Place_holders = false;
    private final PagedList.Config pagedListConfig = new PagedList.Config.Builder()
            .setPrefetchDistance(PREFETCH_DISTANCE)
            .setInitialLoadSizeHint(INITIAL_Load_Size)
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(Enable_Place_holders).build();

    public SearchViewModel() {
        getpagedListLiveData();
    }

    /**
     * getLivePagedListData2 returns null until this runs, and each further call builds a new
     * LiveData that replaces the previous one.
     */
    public void initData2() {
        getpagedListLiveData2();
    }

    /**
     * Created before the constructor body runs, so both builders share this one pool.
     */
    ExecutorService backgroundThreadexecuter = Executors.newFixedThreadPool(5);

    private void getpagedListLiveData() {
        livePagedListData = new LivePagedListBuilder(dataSourceFactory, pagedListConfig)
                .setFetchExecutor(backgroundThreadexecuter)
                .build();
    }

    private void getpagedListLiveData2() {
        livePagedListData2 = new LivePagedListBuilder(dataSourceFactory2, pagedListConfig)
                .setFetchExecutor(backgroundThreadexecuter)
                .build();
    }

    public LiveData<PagedList<SearchAutoCompleteBean>> getLivePagedListData() {
        return livePagedListData;
    }

    public LiveData<PagedList<SearchAutoCompleteBean>> getLivePagedListData2() {
        return livePagedListData2;
    }

    @Override
    protected void onCleared() {
        // Stops the shared pool for both streams once the ViewModel is cleared.
        backgroundThreadexecuter.shutdown();
    }

    public void select(SearchAutoCompleteBean item) {
        // Runs on the main thread, and SearchActivity's observer handles the bean as a pick.
        selected.setValue(item);
    }

    public LiveData<SearchAutoCompleteBean> getSelected() {
        return selected;
    }

    public void selectSearchParamBean(SearchParamBean item) {
        // SearchActivity posts one bean per edit; observers that are not active only get the
        // latest value when they become active again.
        searchParamBean.setValue(item);
    }

    public LiveData<SearchParamBean> getSearchParamBean() {
        return searchParamBean;
    }
}
