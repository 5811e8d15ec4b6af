package com.obdator.common.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * The server's envelope: {"code": int, "msg": String, "data": T}. 200 is success, 401 an invalid
 * or missing token, any other code a business error.
 */
@JsonAdapter(HttpResult.EmptyData.class)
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

    /**
     * A success without data gets an empty one of the declared type ("", an empty list or bean):
     * RxJava emits no null, and the callers of logout, EmptyBean and String calls wait for onNext.
     */
    static class EmptyData implements TypeAdapterFactory {
        @Override
        public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
            final TypeAdapter<R> delegate = gson.getDelegateAdapter(this, type);
            final Type dataType = type.getType() instanceof ParameterizedType
                    ? ((ParameterizedType) type.getType()).getActualTypeArguments()[0] : Object.class;
            return new TypeAdapter<R>() {
                @Override
                public void write(JsonWriter out, R value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public R read(JsonReader in) throws IOException {
                    R r = delegate.read(in);
                    HttpResult<Object> result = (HttpResult<Object>) r;
                    if (result != null && result.isSuccess() && result.data == null) {
                        Class<?> raw = TypeToken.get(dataType).getRawType();
                        result.data = gson.fromJson(raw == String.class ? new JsonPrimitive("")
                                : Collection.class.isAssignableFrom(raw) ? new JsonArray() : new JsonObject(), dataType);
                    }
                    return r;
                }
            };
        }
    }
}
