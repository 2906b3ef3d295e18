package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The app context that {@code VivoAntiFraud.create} hands in, and the last device id the server gave. */
public final class AppContextHolder {

    public static Context context;

    public static String lastResponse;

    private AppContextHolder() {
    }
}
