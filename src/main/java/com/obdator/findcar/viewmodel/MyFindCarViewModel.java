/*
 * Provides BaseViewModel's paged data straight from the local database, querying stored find-car
 * entries for the inherited carType and the current MyApplication.userId.
 */
package com.obdator.findcar.viewmodel;

import android.arch.paging.DataSource;

import com.obdator.common.BaseViewModel;
import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.findcar.bean.FindCarBean;

public class MyFindCarViewModel extends BaseViewModel<FindCarBean> {
    @Override
    protected DataSource initDataSource() {
        return MyDataBase.getInstance(MyApplication.getInstance())
                .myCarSourceDao()
                .getFindCarBeanList(carType, MyApplication.userId);
    }
}
