package com.obdator.personcenter;

import com.obdator.common.json.BaseJson;
import com.obdator.common.net.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the person center. Every call carries a sign built by MyNet.sign.
 * Responses are wrapped in HttpResult, which callers unwrap with RxUntil.handleResults.
 */
public interface PersonNetService {

    //tokenIsValid
    @GET("app/token")
    Observable<HttpResult<String>> tokenVerification(@Query("sign") String sign, @Query("userId") String userId);

    //登录
    /**
     * @param mobilePhone      手机号
     * @param verificationCode 动态密码，短信获取到的密码
     */
    @GET("account/safeLogin")
    Observable<HttpResult<Map<String, String>>> login(@Query("mobilePhone") String mobilePhone,
                                                      @Query("verificationCode") String verificationCode,
                                                      @Query("sign") String sign);

    //退出登录
    @GET("account/logout")
    Observable<HttpResult<BaseJson>> logout(
            @Query("sign") String sign);

    //获取验证码
    @GET("account/getIdentifyingCode")
    Observable<HttpResult<BaseJson>> getIdentifyingCode(
            @Query("sign") String sign, @Query("mobilePhone") String mobilePhone);
}
