/*
 * Holds a service number constant and chooses between SystemUtils.callPhone and diallPhone by the
 * current CALL_PHONE grant.
 */
package com.obdator.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class TELUtlis {
    /**
     * Logistics customer service.
     */
    public static final String CLC = "400-000-0000";

    /**
     * Calls when CALL_PHONE is granted, otherwise opens the dialer.
     */
    public static void tel(Activity activity, String tel) {
        // The permission is only checked, never requested, so without a grant the user always gets
        // the dialer.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            SystemUtils.callPhone(activity, tel);
        else
            SystemUtils.diallPhone(activity, tel);
    }
}
