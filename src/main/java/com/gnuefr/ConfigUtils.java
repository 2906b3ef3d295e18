package com.gnuefr;

import app.boot.AppLauncher;
import app.util.ConfigLoader;

/**
 * Static access to the values of the app's ConfigLoader.
 */
public final class ConfigUtils {
    public static String getJsonValue(String key) {
        try {
            return ConfigLoader.getInstance(AppLauncher.shared().getContext()).getValue(key);
        } catch (RuntimeException e) {
            // no config could be read: the key stands for itself, as ConfigLoader.getValue answers
            return key;
        }
    }

    public static String getConfigValue(String key) {
        return getJsonValue(key);
    }

    public static String decodeConfig(String key) {
        return getJsonValue(key);
    }
}
