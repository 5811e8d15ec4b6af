/*
 * Name, phone and identity number of a person on an order, read-only after parsing.
 */
package com.obdator.carrier.bean;

public class ConsignPersion {
    private String name;
    private String phone;
    private String identityNo;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdentityNo() {
        return identityNo;
    }
}
