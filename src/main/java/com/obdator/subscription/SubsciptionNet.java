/*
 * Declares the Retrofit GET endpoints used by the subscription screens. Each method takes a sign
 * query value and returns an RxJava Observable of HttpResult wrapping the response body.
 */
package com.obdator.subscription;

import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.HttpResult;
import com.obdator.subscription.bean.SubscriptionBuyCarBeanJson;
import com.obdator.subscription.bean.SubscriptionBuyCarDetailBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubsciptionNet {
       /**
        * Listing used for role 0 by SubsciptionBusinessUtils. Unlike the broker listing, it also
        * sends carType.
        */
       @GET("seek/mySeekCarSourceDepositList")
    Observable<HttpResult<SubscriptionBuyCarBeanJson>> getSubsciptionList1(@Query("sign") String sign, @Query("pageNo") int pageNo, @Query("userId") String userId, @Query("type") int type,@Query("carType") int carType);


    /**
     * Listing used for roles 1 and 2. It takes no carType parameter.
     */
    @GET("seek/brokerSeekCarSourceDepositList")
    Observable<HttpResult<SubscriptionBuyCarBeanJson>> getSubsciptionList2(@Query("sign") String sign, @Query("pageNo") int pageNo, @Query("userId") String userId, @Query("type") int type);

    /**
     * Both agreement overloads target the same path. A call resolves to one of them by its Java
     * argument list, and the longer overload adds the contract fields.
     */
    @GET("seek/updateFindOrderStatus")
    Observable<HttpResult<String>> agreement(@Query("sign") String sign, @Query("offerId") String offerId, @Query("contractPrice") String contractPrice, @Query("status") int status, @Query("userId") String userId);


    /**
     * carContractInfo is marked encoded, so Retrofit inserts it into the URL unchanged and the
     * caller must percent-encode it. Retrofit encodes every other value itself.
     */
    @GET("seek/updateFindOrderStatus")
    Observable<HttpResult<String>> agreement(@Query("sign") String sign, @Query("offerId") String offerId, @Query("contractPrice") String contractPrice, @Query("status") int status, @Query("userId") String userId, @Query("carNum") int carNum, @Query("djPrice") String djPrice,
                                             @Query("firstParty") String firstParty, @Query("secondParty") String secondParty,  @Query(value = "carContractInfo", encoded = true) String carContractInfo);

    @GET("seek/updateBuyCarStatus")
    Observable<HttpResult<EmptyBean>> updateBuyCarStatus(@Query("sign") String sign, @Query("orderNo") String orderNo, @Query("userId") String userId,@Query("buyCarStatus") int buyCarStatus);



    @GET("xxx/XX")
    Observable<HttpResult<SubscriptionBuyCarDetailBean>> getDetail(@Query("sign") String sign, @Query("id") String id);



    /**
     * Refund is keyed by orderId, while the status updates in this interface are keyed by orderNo.
     */
    @GET("order/pay/refund")
    Observable<HttpResult<EmptyBean>> agreeRefund(@Query("sign") String sign, @Query("orderId") String orderId, @Query("userId") String userId);

    @GET("xxx/XX")
    Observable<HttpResult<EmptyBean>>  applyRefund(@Query("sign") String sign, @Query("id") String id);
    @GET("seek/updateContractStatus")
    Observable<HttpResult<EmptyBean>>  updateContractStatus(@Query("sign") String sign, @Query("orderNo") String orderNo, @Query("userId") String userId,@Query("contractStatus") int contractStatus);

}
