package com.obdator.common.net;

import com.obdator.common.json.GetShareBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * description: 分享服务
 */
public interface ShareNetService {
  //获取
  @GET
  Observable<HttpResult<GetShareBean>> getShareData(@Url String url);
}
