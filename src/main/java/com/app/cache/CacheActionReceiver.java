package com.app.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

import app.notify.NotificationHelper;
import app.util.ApkInstaller;

/**
 * Receives the taps on the download notifications that app.notify.NotificationHelper posts.
 * A tap on a finished download's notification hands its file to the installer and takes the
 * notification away; a tap while the download runs does nothing.
 */
public class CacheActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the download's key, under the names NotificationHelper's simple and progress notifications put it
        String key = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        if (key == null) {
            key = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 208));
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = key == null ? null : helper.getFile(key);
        if (file != null && file.exists()) {
            ApkInstaller.installApk(context, file);
            helper.cancelByKey(key);
        }
    }
}
