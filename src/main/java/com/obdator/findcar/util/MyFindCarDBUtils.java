/*
 * Deletes a stored find-car record by its source id on an RxJava I/O thread, so del returns to the
 * caller before the database work runs.
 */
package com.obdator.findcar.util;

import android.annotation.SuppressLint;

import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.findcar.bean.FindCarBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyFindCarDBUtils {
    @SuppressLint("CheckResult")
    public static void del(final String sourceId){
        // The emitted 0 is ignored; it only triggers one delete on Schedulers.io(), and the
        // returned subscription is not kept.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The DAO receives a new bean whose only field set here is the source id.
                        FindCarBean bean=new FindCarBean();
                        bean.setSourceId(sourceId);
                        MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().del(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

}
