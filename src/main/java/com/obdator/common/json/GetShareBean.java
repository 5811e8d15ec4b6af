package com.obdator.common.json;

/**
 * The answer of ShareNetService; nothing of it is read.
 */
public class GetShareBean {
}
