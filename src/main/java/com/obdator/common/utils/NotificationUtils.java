/*
 * Cancels a posted notification by its id through the system NotificationManager; an id with no
 * notification has nothing to cancel.
 */
package com.obdator.common.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * Removes the notification from the status bar.
     */
    public static void clearNotification(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
