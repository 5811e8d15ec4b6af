/*
 * Reads and deletes the current user's car sources stored in the local database, doing the
 * database work on the io scheduler. getCount emits one count back on the main thread; both del
 * methods start a delete that runs without being observed.
 */
package com.obdator.publish.util;

import android.content.Context;

import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.publish.bean.MyCarSoureBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的车源数据库工具
 */
public class MyCarSourseDBUtils {

    /**
     * 获取数据库中的车源数量
     *
     * @param carType
     * @return
     */
    public static Observable<Integer> getCount(int carType, int sellState) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Counts rows matching carType, sellState and the current MyApplication.userId;
                // the value is emitted once and no onComplete is sent.
                int count = MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().getCount(carType, MyApplication.userId, sellState);
                e.onNext(count);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static void del(String sourceId) {
        // just(0) exists only to run the delete on the io thread; no caller sees the result.
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The bean passed to the DAO carries only sourceId.
                MyCarSoureBean carSourceBean = new MyCarSoureBean();
                carSourceBean.setSourceId(sourceId);
                MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().del(carSourceBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Runs the same delete as del(String).
     */
    public static void del(Context context,String sourceId) {
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                MyCarSoureBean carSourceBean = new MyCarSoureBean();
                carSourceBean.setSourceId(sourceId);
                MyDataBase.getInstance(MyApplication.getInstance()).myCarSourceDao().del(carSourceBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

}
