package com.vivo.mobilead.nnative;

import android.os.SystemClock;

/** Keeps when an ad was last shown and how many were shown since the start. */
public final class NativeHelper {

    private static long lastShowTime;
    private static int showCount;

    private NativeHelper() {
    }

    public static synchronized void onAdShow() {
        lastShowTime = SystemClock.elapsedRealtime();
        showCount++;
    }
}
