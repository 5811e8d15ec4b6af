package com.obdator.common.net.rx;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.functions.Consumer;

/**
 * The onError consumer of the app's calls: hands the given one an exception whose message can be
 * shown to the user (the server's message, or what went wrong in words); the cause is the original.
 */
public class RxException<T extends Throwable> implements Consumer<T> {

    /**
     * Not generic, so that a lambda passed to a raw RxException still gets a Throwable.
     */
    public interface OnError extends Consumer<Throwable> {
    }

    private final Consumer<Throwable> onError;

    public RxException(OnError onError) {
        this.onError = onError;
    }

    public RxException(Consumer<Throwable> onError) {
        this.onError = onError;
    }

    @Override
    public void accept(T t) throws Exception {
        String msg = t instanceof RxUntil.ServerException ? t.getMessage()
                : t instanceof SocketTimeoutException ? "网络连接超时，请稍后重试"
                : t instanceof IOException ? "网络异常，请检查网络"
                : t instanceof HttpException ? "服务器异常(" + ((HttpException) t).code() + ")"
                : t instanceof JsonParseException ? "数据解析异常"
                : null;
        onError.accept(new Exception(msg == null || msg.isEmpty() ? "请求失败，请稍后重试" : msg, t));
    }
}
