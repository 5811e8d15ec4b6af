/*
 * Builds one shared Retrofit instance lazily and signs request parameters. getNet creates an
 * OkHttp client with timeouts, retry on connection failure and BaseInterceptor on its first call,
 * then keeps it with Gson conversion and RxJava2 call adapters for every service interface it
 * creates. The sign methods join a parameter map into one string through RSAUtil.createLinkString
 * and sign that string with the RSA key and charset from RSAConfig.
 */
package com.obdator.common.net;

import com.obdator.common.RSAConfig;
import com.obdator.common.utils.RSA;
import com.obdator.common.utils.RSAUtil;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * description: 统一服务的地址
 */
public class MyNet {

    private static Retrofit retrofit;
    private static OkHttpClient mOkHttpClient;
    public static final String BASE_URL = "https://api.example/";

    public static Retrofit getNet() {
        // Null until the first getNet call; later calls return the same instance, so all services
        // share one client.
        if (retrofit == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(12, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new BaseInterceptor())
                    .retryOnConnectionFailure(true) //失败重发
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }
        return retrofit;
    }

    /**
     * app端的签名
     */
    public static String sign(Map<String, String> params) {
        // Writes into the caller's map, so after the call that map itself holds deviceType "2".
        params.put("deviceType", "2");

        String content = RSAUtil.createLinkString(params);

        return RSA.sign(content, RSAConfig.private_key, RSAConfig.input_charset);
    }

    /**
     * app端的签名
     */
    public static String signNoDeviceType(Map<String, String> params) {

        // Unlike sign, adds no deviceType entry before joining.
        String content = RSAUtil.createLinkString(params);

        return RSA.sign(content, RSAConfig.private_key, RSAConfig.input_charset);
    }

    /**
     * 仅含当前时间的签名
     */
    public static String sign2() {
        Map<String, String> map = new HashMap<>();
        // The signed content is only the current millisecond timestamp, so the signature changes
        // with the time of the call.
        String checkTime = String.valueOf(System.currentTimeMillis());
        map.put("checkTime", checkTime);
        String content = RSAUtil.createLinkString(map);
        return RSA.sign(content, RSAConfig.private_key, RSAConfig.input_charset);
    }

    /**
     * 读取返回数据
     */
    private static class ErrorInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            byte[] body = response.body().bytes();
            String json = new String(body);
            return null;
        }
    }
}
