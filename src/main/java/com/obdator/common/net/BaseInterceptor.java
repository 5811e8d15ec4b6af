package com.obdator.common.net;

import com.obdator.common.MyApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests for api.example to the server named by the system property "obdator.server"
 * (e.g. a stand-in at http://127.0.0.1:8123/) when it is set, and the logged-in token as header "token".
 */
public class BaseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        HttpUrl server = HttpUrl.parse(System.getProperty("obdator.server", ""));
        if (server != null && request.url().host().equals(HttpUrl.get(MyNet.BASE_URL).host())) {
            builder.url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build());
        }
        if (MyApplication.getToken() != null) {
            builder.header("token", MyApplication.getToken());
        }
        return chain.proceed(builder.build());
    }
}
