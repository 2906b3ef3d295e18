package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.mobilead.download.AdCacheManager;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * The action on a click of an ad whose app is already downloaded: the APK opens in the installer.
 */
final class ActionRunnable extends SafeRunnable {

    private final AdModel adModel;

    ActionRunnable(boolean fromLoading, Context context, AdModel2 appInfo, AdModel adModel, int openType) {
        this.adModel = adModel;
    }

    @Override
    public void safelyRun() {
        AdCacheManager.getInstance().open(adModel);
    }
}
