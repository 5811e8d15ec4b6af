package com.obdator.common;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.obdator.common.view.PagerSlidingTabStrip;

/**
 * Shared settings.
 */
public class CommonConfig {
    /**
     * Page size; the DAO queries page by 20.
     */
    public static final int SIZE = 20;

    /**
     * Tabs sharing the width: 16sp titles.
     */
    public static void setTabsValue(PagerSlidingTabStrip tabs, DisplayMetrics dm) {
        setTabs(tabs, dm, 16);
    }

    /**
     * Tabs sharing the width: 14sp titles.
     */
    public static void setTabsValue2(PagerSlidingTabStrip tabs, DisplayMetrics dm) {
        setTabs(tabs, dm, 14);
    }

    private static void setTabs(PagerSlidingTabStrip tabs, DisplayMetrics dm, int textSp) {
        tabs.setShouldExpand(true);
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSp, dm));
    }
}
