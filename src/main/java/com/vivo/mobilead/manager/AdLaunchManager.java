package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ad.model.AdKeyValue;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.util.AdIntentUtil;

/**
 * Opens quick apps: light apps that a platform app on the phone runs from the link (the key) that
 * an ad names.
 */
public final class AdLaunchManager {

    private static volatile AdLaunchManager instance;

    private final Context context;

    private AdLaunchManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdLaunchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLaunchManager.class) {
                if (instance == null) {
                    instance = new AdLaunchManager(context);
                }
            }
        }
        return instance;
    }

    /** Whether the platform app that runs the ad's quick app is on the phone. */
    public boolean isSupported(String platformPackage) {
        return AdIntentUtil.isAppInstalled(context, platformPackage);
    }

    /** Whether another app may be opened now: the app is in front. */
    public boolean isReady() {
        return ActivityTracker.getInstance().isResumed();
    }

    /** Opens the quick app's link; false when nothing opens it. */
    public boolean launch(AdKeyValue link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.key)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
