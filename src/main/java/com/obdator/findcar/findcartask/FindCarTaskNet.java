/*
 * Retrofit definitions for the task list and task detail calls, each returning an Observable of an
 * HttpResult wrapper. The list call pages with pageNo and filters by userId and type.
 */
package com.obdator.findcar.findcartask;

import com.obdator.common.net.HttpResult;
import com.obdator.findcar.bean.FindCarBeanJson;
import com.obdator.findcar.bean.FindCarDetailBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FindCarTaskNet {

    @GET("seek/mySeekCarSourceBrokerList")
    Observable<HttpResult<FindCarBeanJson>> getMyFindCarTask(@Query("sign") String sign, @Query("pageNo") int pageNo, @Query("userId") String userId, @Query("type") int type);

    @GET("xxx/XX")
    Observable<HttpResult<FindCarDetailBean>> getMyFindCarTaskDetail(@Query("sign") String sign, @Query("userId") String userId, @Query("state") String carSourceID);



}
