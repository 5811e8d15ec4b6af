package com.obdator.wallet;

public interface WalletCallBack {
    /**
     * Called with the trade number once the payment request went to WeChat.
     */
    void onCallBack(String tradeNo);
}
