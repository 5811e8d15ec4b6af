/*
 * Supplies the paging base class with a data source of carrier records, taken from the carrier DAO
 * of the app-wide database that is built from the application instance.
 */
package com.obdator.carrier.viewmodel;

import android.arch.paging.DataSource;

import com.obdator.carrier.bean.CarrierRecorderBean;
import com.obdator.common.BaseViewModel;
import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;

public class CarrierRecorderViewModel extends BaseViewModel<CarrierRecorderBean> {


    @Override
    protected DataSource initDataSource() {
        return MyDataBase.getInstance(MyApplication.getInstance()).carrierDao().getRecorderList();
    }
}
