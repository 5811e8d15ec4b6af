package com.obdator.wallet.bean;

/**
 * The wallet's balance in 元, as the server formats it.
 */
public class WalletBean {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
