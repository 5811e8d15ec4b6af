package com.obdator.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemUtils {

    /**
     * Calls the number at once; needs the CALL_PHONE permission.
     */
    public static void callPhone(Context context, String tel) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
    }

    /**
     * Opens the dialer with the number.
     */
    public static void diallPhone(Context context, String tel) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
