/*
 * The seven PayReq fields are copied one to one into the WeChat request by
 * WalletBusinessUtils.pay, and tradeNo goes to its WalletCallBack for the later state query.
 */
package com.obdator.wallet.bean;

/**
 * A WeChat pay order: the PayReq fields and the trade number to ask its state with.
 */
public class WXPayBean {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    /**
     * tradeNo is not part of the WeChat request; it is the key that getWXPaymentState is asked
     * with.
     */
    private String tradeNo;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
