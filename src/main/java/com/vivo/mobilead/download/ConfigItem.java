package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager;

/**
 * The download's notification: the app's name and how far its download has come, taken away
 * once the download is cancelled or reset.
 */
final class ConfigItem {

    private static final ConfigItem INSTANCE = new ConfigItem();
    private static final String CHANNEL = "ad_download";
    private static final int NOTIFICATION_ID = 6151;

    private ConfigItem() {
    }

    static ConfigItem getInstance() {
        return INSTANCE;
    }

    void reportProgress(long percent, String appName) {
        Context context = AdManager.getInstance().getContext();
        NotificationManager manager = context == null ? null : context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, label, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(appName)
                .setProgress(100, (int) percent, false).setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    void flush() {
        Context context = AdManager.getInstance().getContext();
        NotificationManager manager = context == null ? null : context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
