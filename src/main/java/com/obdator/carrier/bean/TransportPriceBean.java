/*
 * Wraps a single quoted price string read from a response.
 */
package com.obdator.carrier.bean;

public class TransportPriceBean {
    private String price;

    public String getPrice() {
        return price;
    }
}
