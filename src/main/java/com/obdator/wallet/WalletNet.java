package com.obdator.wallet;

import com.obdator.common.net.HttpResult;
import com.obdator.wallet.bean.PayStateBean;
import com.obdator.wallet.bean.SharePayBean;
import com.obdator.wallet.bean.WalletBean;
import com.obdator.wallet.bean.WXPayBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 钱包与微信支付接口
 */
public interface WalletNet {
    /**
     * 微信支付下单; type 1 充值, 2 购车定金 (orderNo = 订单号), 3 物流 (orderNo = "logistics-" + 订单号)
     */
    @GET("wallet/wxPay")
    Observable<HttpResult<WXPayBean>> wxPay(@Query("sign") String sign, @Query("userId") String userId,
                                            @Query("amount") String amount, @Query("type") int type,
                                            @Query("orderNo") String orderNo);

    /**
     * 支付状态 (按订单号)
     */
    @GET("wallet/getWXPaymentState")
    Observable<HttpResult<PayStateBean>> getWXPaymentState(@Query("orderNo") String orderNo, @Query("userId") String userId);

    /**
     * 支付状态 (按交易流水号)
     */
    @GET("wallet/getWXPaymentState")
    Observable<HttpResult<PayStateBean>> getWXPaymentState(@Query("sign") String sign, @Query("tradeNo") String tradeNo,
                                                           @Query("userId") String userId);

    /**
     * 钱包余额
     */
    @GET("wallet/balance")
    Observable<HttpResult<WalletBean>> balance(@Query("sign") String sign, @Query("userId") String userId);

    /**
     * 找人代付
     */
    @GET("wallet/sharePayOrder")
    Observable<HttpResult<SharePayBean>> sharePayOrder(@Query("sign") String sign, @Query("userId") String userId,
                                                       @Query("orderId") String orderId);
}
