/*
 * Runs reads and writes on the notification table off the main thread through RxJava, using
 * myJPushDao from the database singleton. The two query methods return Observables that do nothing
 * until subscribed. They then run the DAO call on the io scheduler and deliver one value on the
 * Android main thread. Each write method subscribes at once and returns immediately. Its error
 * handler is empty, so the caller learns neither of completion nor of failure. State 1 marks a row
 * unread, 0 read.
 */
package com.obdator.myjupsh;

import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.myjupsh.bean.NotificationBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyNotificationDBUtils {


    public static Observable<NotificationBean> getNotificationBean(long id) {
        return Observable.create(new ObservableOnSubscribe<NotificationBean>() {
            @Override
            public void subscribe(ObservableEmitter<NotificationBean> e) throws Exception {
                // Emits one value and never calls onComplete, so a subscriber gets a single result
                // and no completion signal.
                e.onNext(MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().get(id));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
    public static Observable<Integer> getCountNoRead() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Passes the current MyApplication.userId and the unread state 1 to the DAO count
                // query.
                e.onNext(MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().getCountNoRead(MyApplication.userId, 1));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static void save(final String title, final String msg, final int notifactionId, final String msgId, final String extras) {
        // Observable.just(0) only serves as a trigger: the emitted 0 is ignored, and the work
        // inside accept runs on an io thread.
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                NotificationBean bean = new NotificationBean();
                bean.setTitle(title);
                bean.setMessage(msg);
                // The stored send time is the moment of saving; MyNotificationAdapter formats it
                // for display.
                bean.setSendTime(System.currentTimeMillis());
                // New rows start unread, with state 1, and belong to the user set in
                // MyApplication.userId at save time.
                bean.setState(1);
                bean.setNotifactionId(notifactionId);
                bean.setUserId(MyApplication.userId);
                bean.setMsgId(msgId);
                bean.setExtras(extras);
                MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().insert(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * The three read overloads differ only in the lookup key: an int notification id, a long row
     * id or a String msg_id. Java binds a call by the argument's static type, so an int argument
     * selects this overload, not the row-id one.
     */
    public static void read(final int notifactionId) {
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                NotificationBean bean = MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().get(notifactionId);
                // The whole row is loaded and written back with only its state changed.
                bean.setState(0);
                MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().update(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public static void read(final long id) {
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                NotificationBean bean = MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().get(id);
                bean.setState(0);
                MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().update(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
    public static void read(final String msg_id) {
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                NotificationBean bean = MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().get(msg_id);
                bean.setState(0);
                MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().update(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public static void del(final long id) {
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // A fresh bean gets only its id before it goes to the DAO's del; every other field
                // keeps its default.
                NotificationBean bean = new NotificationBean();
                bean.setId(id);
                MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().del(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
