package com.app.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the taps on the download notifications that app.notify.NotificationHelper posts.
 * The extras (id, key, style) are put under hidden names, so there is nothing it can read here.
 */
public class CacheActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
