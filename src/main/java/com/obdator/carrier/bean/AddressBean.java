/*
 * Carries one saved address together with the user id and token, so the same object serves as the
 * request body and, being Serializable, can travel in an Intent or Bundle.
 */
package com.obdator.carrier.bean;

import java.io.Serializable;

/**
 * A logistics contact (pick-up or delivery address); sent whole as the JSON body when saved.
 */
public class AddressBean implements Serializable {
    /**
     * Getter only: set by parsing, so a new bean built in the app keeps 0.
     */
    private long id;
    private String userId;
    private String token;
    private String name;
    private String phone;
    private String area;
    private String address;
    /**
     * Write-only; the caller chooses the type code, which this bean never checks.
     */
    private int type;
    /**
     * An int flag rather than a boolean; 0 when unset.
     */
    private int isDefault;

    public long getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
