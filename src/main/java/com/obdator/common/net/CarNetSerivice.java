package com.obdator.common.net;

import com.obdator.car.bean.CarSourceDetailBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * description: 车源 接口
 */
public interface CarNetSerivice {
  // 车源详情
  @GET("car/pxjkDetail")
  Observable<HttpResult<CarSourceDetailBean>> getCarSoureDetailImport(@Query("sign") String sign
                                                                    , @Query("sourceId") String sourceId
                                                                    , @Query("userId") String userId);

  // 车源详情
  @GET("car/zgDetail")
  Observable<HttpResult<CarSourceDetailBean>> getCarSoureDetailChinaRule(@Query("sign") String sign
                                                                       , @Query("sourceId") String sourceId
                                                                       , @Query("userId") String userId);
}
