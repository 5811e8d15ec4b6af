/*
 * Retrofit GET call to car/partyDetail: sign, partyId, isFirst and brand go as query parameters,
 * and the wrapped dealer result arrives as an RxJava Observable.
 */
package com.obdator.personcenter.net;

import com.obdator.common.net.HttpResult;
import com.obdator.personcenter.bean.DealerCarSellingBeanJson;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DealerNet {

    @GET("car/partyDetail")
    Observable<HttpResult<DealerCarSellingBeanJson>> getPartyDetail(@Query("sign") String sign, @Query("partyId") String partyId, @Query("isFirst") int isFirst, @Query("brand")String brand);
}
