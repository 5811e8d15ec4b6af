/*
 * Stores a route search in the local database off the main thread and trims the table back to its
 * limit afterwards.
 */
package com.obdator;

import com.obdator.carrier.bean.CarrierRecorderBean;
import com.obdator.common.MyApplication;
import com.obdator.common.database.CarrierDao;
import com.obdator.common.database.MyDataBase;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Recent route searches: one row per route, newest time first, at most MAX rows kept; written one at a time.
 */
public class CarrierDBUtils {
    private static final int MAX = 9;

    public static void save(final String start, final String end) {
        // Schedulers.single() runs every save on one shared background thread, so each insert and
        // its trim finish before the next save starts.
        Observable.just(0).subscribeOn(Schedulers.single()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                CarrierDao dao = MyDataBase.getInstance(MyApplication.getInstance()).carrierDao();
                CarrierRecorderBean bean = new CarrierRecorderBean();
                bean.setStartName(start);
                bean.setEndName(end);
                bean.setTime(System.currentTimeMillis());
                dao.insert(bean);
                // Deletes one row per pass until at most MAX remain; after the tenth insert the
                // count is 10, so one del runs. Which row goes is decided by the DAO's query.
                while (dao.getCount() > MAX)
                    dao.del();
            }
        }, new Consumer<Throwable>() {
            // Database errors end here and are dropped, so they do not reach RxJava's global error
            // handler.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
