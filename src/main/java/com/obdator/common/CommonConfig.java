package com.obdator.common;

/**
 * Shared settings.
 */
public class CommonConfig {
    /**
     * Page size; the DAO queries page by 20.
     */
    public static final int SIZE = 20;
}
