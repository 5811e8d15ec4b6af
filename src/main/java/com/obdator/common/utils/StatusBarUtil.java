package com.obdator.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icons: dark ones over a light bar, light ones over a dark picture (API 23 on).
 */
public class StatusBarUtil {

    public static void setStatusBarLight(Activity activity) {
        setLight(activity, true);
    }

    public static void setStatusBarDark(Activity activity) {
        setLight(activity, false);
    }

    private static void setLight(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < 23)
            return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
