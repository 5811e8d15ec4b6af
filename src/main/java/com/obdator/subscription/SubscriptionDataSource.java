/*
 * Pages subscription orders for the Paging library, using the server's page number as the key. The
 * first page is parsed from jsonStr with fastjson and handed over with position 0, the total count
 * and the next key. Later pages are fetched through SubsciptionBusinessUtils with the carType and
 * state fields, both defaulting to 1.
 */
package com.obdator.subscription;

import android.arch.paging.PageKeyedDataSource;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.obdator.common.MyApplication;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.utils.UIHelper;
import com.obdator.subscription.bean.SubscriptionBuyCarBean;
import com.obdator.subscription.bean.SubscriptionBuyCarBeanJson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SubscriptionDataSource extends PageKeyedDataSource<Integer, SubscriptionBuyCarBean> {
    /**
     * This must hold the first page's JSON before loadInitial runs. While it is null, the initial
     * callback is never called.
     */
    public String jsonStr;

    private int carType = 1;

    // The first page is not fetched here but taken from jsonStr, set by the caller
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, SubscriptionBuyCarBean> callback) {
        if (jsonStr != null) {
            SubscriptionBuyCarBeanJson subscriptionBuyCarBeanJson = JSON.parseObject(jsonStr, SubscriptionBuyCarBeanJson.class);

            int totalCount = subscriptionBuyCarBeanJson.getTotalCount();

            // An empty result returns without calling the callback, so the initial list receives
            // no data.
            if (totalCount == 0) {
                return;
            }

            // Example: totalCount 25 with ten items and nextPage 2 gives ten rows, fifteen
            // placeholders and key 2 for loadAfter. A nextPage of -1 or 0 passes null, so no later
            // page is requested.
            callback.onResult(subscriptionBuyCarBeanJson.getImportResult(), 0, totalCount, 0,
                    subscriptionBuyCarBeanJson.getNextPage() == -1 || subscriptionBuyCarBeanJson.getNextPage() == 0 ? null : subscriptionBuyCarBeanJson.getNextPage());
        }


    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, SubscriptionBuyCarBean> callback) {

    }

    /**
     * Sent as the type argument of later page requests. setState changes it.
     */
    private int state = 1;

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, SubscriptionBuyCarBean> callback) {
        initData(params.key, callback);
    }

    private void initData(Integer key, final LoadCallback<Integer, SubscriptionBuyCarBean> callback) {
        Observable<SubscriptionBuyCarBeanJson> observable = null;

        observable =
                SubsciptionBusinessUtils.getSubsciptionList(carType, state, key);

        observable.subscribe(new Consumer<SubscriptionBuyCarBeanJson>() {
            @Override
            public void accept(SubscriptionBuyCarBeanJson subscriptionBuyCarBeanJson) throws Exception {

                int nextKey = subscriptionBuyCarBeanJson.getNextPage();

                // As in loadInitial, -1 and 0 end paging.
                callback.onResult(subscriptionBuyCarBeanJson.getImportResult(), nextKey == -1 || nextKey == 0 ? null : nextKey);
            }
        }, new RxException(e -> {
            // A failed page ends the list rather than leaving it loading; pulling to refresh
            // starts it again.
            UIHelper.showToastAtCenter(MyApplication.getInstance(), e.getMessage());
            callback.onResult(new ArrayList<>(), null);
        }));

    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }
}
