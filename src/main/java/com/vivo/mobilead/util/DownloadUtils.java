package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/** What an ad's app download allows. */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /** An app ad whose app can be downloaded (it names a download URL). */
    public static boolean isDownloadable(AdModel adModel) {
        return adModel != null && adModel.getSplash() != null
                && !TextUtils.isEmpty(adModel.getSplash().getDownloadUrl());
    }
}
