package com.obdator.subscription.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PagedList;

import com.obdator.common.BaseViewModel;
import com.obdator.subscription.SubscriptionDataSource;
import com.obdator.subscription.bean.SubscriptionBuyCarBean;

/**
 * Paged list of buy-car orders, built on creation. Each data source takes jsonStr (the first page),
 * state and carType as they are when it is made, so the screen sets them before invalidating dataSource.
 */
public class SubscriptionViewModel extends BaseViewModel<SubscriptionBuyCarBean> {

    public SubscriptionViewModel() {
        init(1, 1);
    }

    @Override
    protected DataSource initDataSource() {
        SubscriptionDataSource subscriptionDataSource = new SubscriptionDataSource();
        subscriptionDataSource.jsonStr = jsonStr;
        subscriptionDataSource.setState(state);
        subscriptionDataSource.setCarType(carType);
        return subscriptionDataSource;
    }

    public LiveData<PagedList<SubscriptionBuyCarBean>> getLivePagedListData() {
        return livePagedListData;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }
}
