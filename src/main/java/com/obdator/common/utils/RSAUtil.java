/*
 * Builds a canonical parameter string.
 */
package com.obdator.common.utils;

import java.util.Map;
import java.util.TreeMap;

public class RSAUtil {
    /**
     * The parameters sorted by key, as "k1=v1&k2=v2".
     */
    public static String createLinkString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts the keys, so the order of the input map never changes the text.
        // Values go in unescaped, and a null value appears as "null".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
