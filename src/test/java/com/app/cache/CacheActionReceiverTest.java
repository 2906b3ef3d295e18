package com.app.cache;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.notify.NotificationHelper;
import app.util.ApkInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheActionReceiverTest {

    @Test
    public void tapOnAFinishedDownloadInstallsItAndTakesTheNotificationAway() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.instance = null;
        NotificationHelper helper = NotificationHelper.getInstance(application);
        // the helper looks its manager up under a hidden service name; hand it the real one
        helper.notificationManager = manager;
        String key = "http://localhost/game.apk";
        helper.showNotification("game.apk", "0%", key, 0, 1);
        File apk = new File(application.getCacheDir(), "game.apk");
        new FileOutputStream(apk).close();
        helper.showCompleted(apk, key);

        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        new CacheActionReceiver().onReceive(application, tap);

        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(ApkInstaller.APK_TYPE, install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(0, shadowOf(manager).size());
        assertNull(helper.getFile(key));
        // a late progress update of the download does not bring the notification back
        helper.updateProgress(100, key);
        assertEquals(0, shadowOf(manager).size());
    }
}
