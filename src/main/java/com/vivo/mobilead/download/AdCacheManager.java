package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The advertised apps' downloads, one {@link DownloadTask} per package: a click starts, pauses or
 * resumes one, a downloaded one is opened in the installer, and a task that waits for its app to
 * be installed hears when the package is added.
 */
public final class AdCacheManager {

    /** Told when the package that a task installs has been added. */
    public interface DownloadObserverCallback {
        void onDownloadEvent(Context context, Intent intent);
    }

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, DownloadObserverCallback> observers = new ConcurrentHashMap<>();
    private BroadcastReceiver packageReceiver;

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /** Whether the package has a download. */
    public boolean contains(String packageName) {
        return !TextUtils.isEmpty(packageName) && tasks.containsKey(packageName);
    }

    /** Whether the package's APK lies downloaded, ready to install. */
    public boolean isDownloaded(String packageName) {
        return AppStateChecker.isStateValid(AdManager.getInstance().getContext(), packageName, 0);
    }

    /** Starts, pauses or resumes the ad's download, as its state asks, for a click of this type. */
    public void download(AdModel adModel, int clickType, int eventType) {
        DownloadTask task = taskFor(adModel);
        if (task != null) {
            task.onStatusChanged(clickType, eventType);
        }
    }

    /** Opens the ad's downloaded APK in the installer. */
    public void open(AdModel adModel) {
        DownloadTask task = taskFor(adModel);
        if (task != null) {
            task.install();
        }
    }

    private synchronized DownloadTask taskFor(AdModel adModel) {
        String packageName = adModel == null || adModel.getSplash() == null ? null : adModel.getSplash().getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        DownloadTask task = tasks.get(packageName);
        if (task == null) {
            task = new DownloadTask(adModel);
            tasks.put(packageName, task);
        }
        return task;
    }

    /** Forgets the package's download. */
    public void remove(String packageName) {
        tasks.remove(packageName);
    }

    /** Stops waiting for the package to be installed. */
    public void update(String packageName) {
        observers.remove(packageName);
    }

    /** Stops waiting for any install. */
    public void clear() {
        observers.clear();
    }

    /** Waits for the package to be installed, then tells the callback once. */
    public synchronized void register(String packageName, DownloadObserverCallback callback) {
        observers.put(packageName, callback);
        Context context = AdManager.getInstance().getContext();
        if (packageReceiver != null || context == null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                DownloadObserverCallback observer = data == null ? null : observers.remove(data.getSchemeSpecificPart());
                if (observer != null) {
                    observer.onDownloadEvent(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= 26) {
            context.getApplicationContext().registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(packageReceiver, filter);
        }
    }
}
