package com.vivo.mobilead.antifraud.report.retry;

import android.content.Context;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Keeps the payload of a request that failed for good, under its target. */
public final class RetryStore {

    private static final RetryStore INSTANCE = new RetryStore();
    static final String PREFS = "antifraud_retry";

    public static RetryStore getInstance() {
        return INSTANCE;
    }

    public void save(String body, String target) {
        Context context = AppContextHolder.context;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(String.valueOf(target), body).apply();
        }
    }
}
