/*
 * Holds one car model as strings (id, name, info and price); id and price have only getters.
 */
package com.obdator.filter.bean;

public class CarModelBean {
    private String id;
    private String name;
    private String info;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPrice() {
        return price;
    }
}
