// Stand-in for JPush's JPushInterface (unserved library; cn.jpush.android.api): its broadcast actions and extras,
// init and setAlias, and push(), the local push service: a pushed notification goes to the status bar and to the
// app as an ACTION_NOTIFICATION_RECEIVED broadcast; tapping it sends ACTION_NOTIFICATION_OPENED with the same
// extras. Both broadcasts are limited to the app's package. No push server; nothing leaves this machine.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Context context;
    private static String alias;
    private static int lastId;

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /**
     * Pushes a notification (extras: the JSON the app reads under EXTRA_EXTRA) to the user with the alias toAlias,
     * or to everyone when it is null. Reaches this app only after init and when the alias matches; returns whether
     * it did.
     */
    public static boolean push(String toAlias, String title, String alert, String extras) {
        if (context == null || toAlias != null && !toAlias.equals(alias)) return false;
        int id = lastId = Math.max(lastId + 1, (int) (System.currentTimeMillis() / 1000));
        Intent push = new Intent().setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert)
                .putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_MSG_ID, String.valueOf(id)).putExtra(EXTRA_EXTRA, extras);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getBroadcast(context, id, new Intent(push).setAction(ACTION_NOTIFICATION_OPENED),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        manager.notify(id, builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
                .setContentText(alert).setAutoCancel(true).setContentIntent(open).build());
        context.sendBroadcast(new Intent(push).setAction(ACTION_NOTIFICATION_RECEIVED));
        return true;
    }
}
