/*
 * Plain getter and setter bean that holds a search key and an integer named test.
 */
package com.obdator.filter.bean;

public class SearchParamBean {
    private String key;
    private int test;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }
}
