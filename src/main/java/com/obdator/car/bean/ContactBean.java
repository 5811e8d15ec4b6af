/*
 * Name and phone of a contact; only the phone has a getter.
 */
package com.obdator.car.bean;

public class ContactBean {
    private String name;
    private String tel;

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
