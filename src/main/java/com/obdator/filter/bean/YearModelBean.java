/*
 * A name and year pair with setters only; nothing reads them back.
 */
package com.obdator.filter.bean;

public class YearModelBean {
    private String name;
    private int year;

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
