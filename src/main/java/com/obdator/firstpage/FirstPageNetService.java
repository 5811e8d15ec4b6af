/*
 * Retrofit endpoint for the home page: a GET to index carrying the signature as the sign query,
 * returning a wrapped FristPageAll.
 */
package com.obdator.firstpage;

import com.obdator.common.net.HttpResult;
import com.obdator.firstpage.json.FristPageAll;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FirstPageNetService {
    @GET("index")
    Observable<HttpResult<FristPageAll>> getFirstPage(@Query("sign") String sign);

}
