/*
 * Callback for a row's action button, given the order number and the adapter position.
 */
package com.obdator.subscription;

public interface SubscriptionOperationListener {
    public void operation(String orderNo,int p);
}
