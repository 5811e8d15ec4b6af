/*
 * Handles two JPush broadcast actions and ignores any other. On receipt it saves the title, alert
 * text, notification id, message id and extras through MyNotificationDBUtils. On open it marks the
 * row with that notification id as read, then passes the extras to
 * MyNotificationBusinessUtlis.navigation.
 */
package com.obdator.myjupsh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps each pushed notification in the inbox as unread; opening one marks it read and opens its screen.
 */
public class MyJPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action check because both branches key on it. A missing extra yields 0.
        int notifactionId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            MyNotificationDBUtils.save(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(JPushInterface.EXTRA_ALERT), notifactionId,
                    intent.getStringExtra(JPushInterface.EXTRA_MSG_ID), extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            MyNotificationDBUtils.read(notifactionId);
            MyNotificationBusinessUtlis.navigation(context, extras);
        }
    }
}
