/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.obdator.subscription.bean;

public class SubscriptionBuyCarDetailBean {
}
