package com.obdator.common.net.rx;

import com.obdator.common.net.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RxUntil {

    /**
     * Unwraps the envelope: a success emits its data, anything else errors with the server's message.
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> handleResults() {
        return handleResults(null);
    }

    /**
     * As handleResults(), and tells callBack first: isTokenInvalid() on 401, otherwise
     * errorCode(code, msg) then isBeyondLimit(code, msg).
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> handleResults(final ResultCallBack callBack) {
        return upstream -> upstream.flatMap(result -> {
            if (result.isSuccess()) {
                return Observable.just(result.getData());
            }
            String code = String.valueOf(result.getCode());
            if (callBack != null && result.isTokenInvalid()) {
                callBack.isTokenInvalid();
            } else if (callBack != null) {
                callBack.errorCode(code, result.getMsg());
                callBack.isBeyondLimit(code, result.getMsg());
            }
            return Observable.error(new ServerException(result.getMsg()));
        });
    }

    /**
     * A business error or an invalid token; the message is the server's.
     */
    public static class ServerException extends RuntimeException {
        public ServerException(String msg) {
            super(msg);
        }
    }
}
