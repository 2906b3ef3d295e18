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

    /** A downloadable app ad whose click downloads at once (its link is a direct download). */
    public static boolean isAutoDownload(AdModel adModel) {
        return isDownloadable(adModel) && adModel.isDirectDownload();
    }

    /** A downloadable app ad with no page of its own (nothing to open but the download). */
    public static boolean isDownloadOnly(AdModel adModel) {
        return isDownloadable(adModel) && TextUtils.isEmpty(adModel.getUrl());
    }
}
