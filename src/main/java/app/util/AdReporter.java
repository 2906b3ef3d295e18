package app.util;

import android.content.Context;

import ad.adapter.AdItem;

/**
 * Reports to the ad stats that the engine showed an ad (AdSdkBridge.reportAdShown).
 */
public final class AdReporter {
    public static void reportIsHasAdEvent(Context context, int adId) {
        AdItem.reportAdEvent("ad_shown", AdItem.AdEventType.SHOW, String.valueOf(adId));
    }
}
