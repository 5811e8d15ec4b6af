package com.obdator.common.record;

import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.filter.bean.RecordBrandBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Visit records kept in the local database.
 */
public class RecordUtils {

    /**
     * Saves a visited brand on an io thread; a brand visited again replaces its record.
     */
    public static void saveBrand(final RecordBrandBean recordBrandBean) {
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                MyDataBase.getInstance(MyApplication.getInstance()).brandDao().insertRecord(recordBrandBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }
}
