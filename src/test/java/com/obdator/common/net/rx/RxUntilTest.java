/*
 * Checks how RxUntil.handleResults turns server envelopes into ResultCallBack calls and errors,
 * and how RxException turns errors into readable messages. Each call parses a JSON envelope into
 * HttpResult<T> with Gson and composes it through handleResults, with or without a callback. Every
 * event lands in seen, so the whole order is compared once at the end.
 */
package com.obdator.common.net.rx;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.HttpResult;
import com.obdator.publishsuccess.ShareBean;

import org.junit.Test;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

public class RxUntilTest {
    private final List<Object> seen = new ArrayList<>();

    /** Parses the envelope as Retrofit's Gson converter does and runs it through handleResults. */
    private <T> void call(String json, Type type, ResultCallBack cb) {
        // T is erased at runtime, so TypeToken.getParameterized builds the HttpResult<type> type
        // for Gson to parse into.
        HttpResult<T> result = new Gson().fromJson(json, TypeToken.getParameterized(HttpResult.class, type).getType());
        // A null callback selects the overload without a ResultCallBack, so only the error path
        // shows.
        Observable.just(result).compose(cb == null ? RxUntil.<T>handleResults() : RxUntil.<T>handleResults(cb))
                .subscribe(seen::add, new RxException(e -> seen.add("error " + e.getMessage())));
    }

    private final ResultCallBack cb = new ResultCallBack() {
        @Override
        public void isTokenInvalid() {
            seen.add("isTokenInvalid");
        }

        @Override
        public void errorCode(String bizCode, String message) {
            seen.add("errorCode " + bizCode + " " + message);
        }

        @Override
        public void isBeyondLimit(String errorCode, String msg) {
            seen.add("isBeyondLimit " + errorCode + " " + msg);
        }
    };

    @Test
    public void failuresTellTheCallBackThenErrorWithAReadableMessage() {
        // Code 401 first calls isTokenInvalid and then errors with the envelope's message.
        call("{\"code\":401,\"msg\":\"登录失效\"}", ShareBean.class, cb);
        // Code 206 calls both errorCode and isBeyondLimit with the same code and message, and then
        // errors.
        call("{\"code\":206,\"msg\":\"余额不足\"}", ShareBean.class, cb);
        call("{\"code\":400,\"msg\":\"请输入价格\"}", EmptyBean.class, null);
        // A connect failure never passes through handleResults. RxException still replaces its
        // message with the network error text.
        Observable.error(new ConnectException("Failed to connect to /127.0.0.1:1"))
                .subscribe(seen::add, new RxException<>(e -> seen.add("error " + e.getMessage())));
        assertEquals("[isTokenInvalid, error 登录失效, errorCode 206 余额不足, isBeyondLimit 206 余额不足, error 余额不足, "
                + "error 请输入价格, error 网络异常，请检查网络]", seen.toString());
    }
}
