package com.obdator.findcar.findcartask.bean;

/**
 * A row of the common FindCarTaskDataSource; nothing of it is read.
 */
public class FindCarTaskBean {
}
