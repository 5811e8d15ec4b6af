/*
 * The server's pay state for one trade; status is 0 when the answer lacks it, a value outside the
 * three listed.
 */
package com.obdator.wallet.bean;

/**
 * 1 unpaid, 2 paid, 3 failed.
 */
public class PayStateBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
