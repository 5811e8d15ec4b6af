/*
 * Gives the paging base class a new MyCarrierDataSource on each call, passing it the state and
 * jsonStr fields inherited from the base view model.
 */
package com.obdator.carrier.viewmodel;

import android.arch.paging.DataSource;

import com.obdator.carrier.MyCarrierDataSource;
import com.obdator.carrier.bean.MyCarrierBean;
import com.obdator.common.BaseViewModel;

public class MyCarrierViewModel extends BaseViewModel<MyCarrierBean> {


    @Override
    protected DataSource initDataSource() {
        MyCarrierDataSource myCarrierDataSource = new MyCarrierDataSource();
        myCarrierDataSource.setState(state);
        myCarrierDataSource.jsonStr = jsonStr;
        return myCarrierDataSource;
    }
}
