package com.obdator.common.net.rx;

import com.obdator.common.net.HttpResult;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * A call's envelopes: requested on the io threads, delivered on the main thread. T is the data
     * type, as in RxUntil.handleResults().
     */
    public static <T> ObservableTransformer<HttpResult<T>, HttpResult<T>> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
