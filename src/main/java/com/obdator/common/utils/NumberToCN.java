package com.obdator.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts in yuan as Chinese capital money, e.g. "1005.5" gives "壹仟零伍元伍角".
 */
public class NumberToCN {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    // unit of each digit from the fen upwards
    private static final String UNITS = "分角元拾佰仟万拾佰仟亿拾佰仟万拾佰仟";

    public static String number2CNMontrayUnit(String money) {
        long cents = new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        if (cents == 0)
            return "零元整";
        StringBuilder sb = new StringBuilder(cents < 0 ? "负" : "");
        String s = Long.toString(Math.abs(cents));
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int p = s.length() - 1 - i;
            if (d != 0) {
                if (zero)
                    sb.append('零');
                sb.append(DIGITS.charAt(d)).append(UNITS.charAt(p));
                zero = false;
            } else if (p == 2) {
                sb.append('元');
                zero = false;
            } else {
                // 亿 is always written, 万 when its four digits are not all zero
                if (p == 10 || (p == 6 || p == 14) && Long.parseLong(s.substring(Math.max(0, i - 3), i)) != 0)
                    sb.append(UNITS.charAt(p));
                zero = true;
            }
        }
        if (cents % 100 == 0)
            sb.append('整');
        return sb.toString();
    }
}
