/*
 * Retrofit interface for the certification server calls: fetching and submitting personal or
 * enterprise authentication info. Each method is a GET that takes a sign and a userId and returns
 * an RxJava Observable of the wrapped result, so callers compose their own scheduling and result
 * handling.
 */
package com.obdator.certification;

import com.obdator.certification.bean.AuthInfoBeanJson;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CertificationNet {
    /*
        获取个人认证信息
        userId:用户id
     */
    @GET("auth/getUserAuthInfo")
    Observable<HttpResult<AuthInfoBeanJson>> getUserAuthInfo(@Query("sign") String sign, @Query("userId") String userId);
    /*
        提交个人认证信息
        userId：用户id，submitAuthInfo：个人认证信息json字符串
     */
    @GET("auth/submitUserAuthInfo")
    Observable<HttpResult<EmptyBean>> realNameCertification(@Query("sign") String sign,@Query("userId") String userId, @Query(encoded = true, value = "submitAuthInfo") String submitAuthInfo);

    /*
       获取企业认证信息
    */
    @GET("auth/getPartyAuthInfo")
    Observable<HttpResult<AuthInfoBeanJson>> getEnterpriseAuthInfo(@Query("sign") String sign,@Query("userId") String userId);

    /*
       提交企业认证信息
       userId：用户id，submitAuthInfo：企业认证信息json字符串
    */
    @GET("auth/submitPartyAuthInfo")
    Observable<HttpResult<EmptyBean>> enterpriseCertification(@Query("sign") String sign,@Query("userId") String userId,@Query(encoded = true,value = "submitAuthInfo") String submitAuthInfo);
}
