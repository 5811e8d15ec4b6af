/*
 * Turns epoch-millisecond times into text using a pattern the caller supplies, Chinese locale
 * symbols and the device's default time zone.
 */
package com.obdator.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in milliseconds as text, e.g. pattern "yyyy年MM月dd日 HH:mm".
 */
public class DateUtil {

    public static String longToStringTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Returns exactly what longToStringTime returns for the same arguments.
     */
    public static String longToStringTime2(long time, String pattern) {
        return longToStringTime(time, pattern);
    }
}
