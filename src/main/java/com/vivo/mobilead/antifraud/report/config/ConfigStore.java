package com.vivo.mobilead.antifraud.report.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Keeps the config version (and its value) that the id server's answer announces. */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();
    private static final String PREFS = "antifraud_config";

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void save(int version, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt("version", version).putInt("value", value).apply();
        }
    }

    public int getVersion() {
        SharedPreferences prefs = prefs();
        return prefs == null ? -1 : prefs.getInt("version", -1);
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
