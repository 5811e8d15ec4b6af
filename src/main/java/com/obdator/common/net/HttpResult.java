package com.obdator.common.net;

/**
 * The server's envelope: {"code": int, "msg": String, "data": T}. 200 is success, 401 an invalid
 * or missing token, any other code a business error.
 */
public class HttpResult<T> extends BaseHttpResult<T> {
    public static final int SUCCESS = 200;
    public static final int TOKEN_INVALID = 401;

    private int code;
    private String msg;
    private T data;

    @Override
    public boolean isShowToast() {
        return !isSuccess() && msg != null && msg.length() > 0;
    }

    @Override
    public boolean isSuccess() {
        return code == SUCCESS;
    }

    @Override
    public boolean isTokenInvalid() {
        return code == TOKEN_INVALID;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public T getData() {
        return data;
    }
}
