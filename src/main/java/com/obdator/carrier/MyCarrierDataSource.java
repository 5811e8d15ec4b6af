/*
 * Pages order records for one state, keyed by page number, for Android Paging. The first page is
 * not fetched here: loadInitial parses JSON that the caller has already placed in jsonStr. Each
 * later page is requested from orderList with the page key that the previous result supplied.
 * Callers must set state and jsonStr before paging starts. loadBefore does nothing, so the list
 * only grows forward.
 */
package com.obdator.carrier;

import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.obdator.carrier.bean.MyCarrierBean;
import com.obdator.carrier.bean.MyCarrierBeanJson;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class MyCarrierDataSource extends PageKeyedDataSource<Integer, MyCarrierBean> {

    private int state;
    /**
     * Raw JSON of the first page; while it is null, loadInitial delivers nothing.
     */
    public String jsonStr;

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, MyCarrierBean> callback) {
        if (null != jsonStr) {
            MyCarrierBeanJson myCarrierBeanJson = JSON.parseObject(jsonStr, MyCarrierBeanJson.class);
            int totalCount = myCarrierBeanJson.getTotalCount();
            if (totalCount ==0) return;
            // Passed as the key for earlier pages, but loadBefore is empty, so it is never used to
            // load anything.
            int previousPage = 0;
            // A null key tells the pager that nothing follows. For example, with hasNext true and
            // nextPage 2, the pager later calls loadAfter with key 2.
            Integer nextPage = myCarrierBeanJson.isHasNext() ? Integer.valueOf(myCarrierBeanJson.getNextPage()) : null;
            //这个回调以同步的方式执行的加载的初始数据
            callback.onResult(myCarrierBeanJson.getResult(), 0, totalCount, previousPage, nextPage);
        }

    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyCarrierBean> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyCarrierBean> callback) {
        // The key is the nextPage value passed in the previous onResult.
        initData(params.key, callback);
    }

    /**
     * Requests the given page for the current state and user, and hands the page's rows and the
     * following key to the callback on the main thread.
     */
    private void initData(Integer key, LoadCallback<Integer, MyCarrierBean> callback) {
        MyNet.getNet().create(CarrierNet.class)
                .orderList(MyApplication.userId, state, key)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<MyCarrierBeanJson>() {
                    @Override
                    public void accept(MyCarrierBeanJson myCarrierBeanJson) throws Exception {
                        int nextPage = myCarrierBeanJson.getNextPage();
                        // As in loadInitial, a false hasNext yields a null key, which stops
                        // further loadAfter calls.
                        callback.onResult(myCarrierBeanJson.getResult(), myCarrierBeanJson.isHasNext() ? Integer.valueOf(nextPage) : null);
                    }
                }, new RxException(e -> {
                    // A failed page ends the list rather than leaving it loading; pulling to refresh
                    // starts it again.
                    UIHelper.showToastAtCenter(MyApplication.getInstance(), e.getMessage());
                    callback.onResult(new ArrayList<>(), null);
                }));
    }

    public int getState() {
        return state;
    }

    /**
     * Must be set before the first loadAfter; otherwise state stays 0 and 0 is sent to orderList.
     */
    public void setState(int state) {
        this.state = state;
    }
}
