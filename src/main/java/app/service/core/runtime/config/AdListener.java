package app.service.core.runtime.config;

import com.gnuefr.ConfigUtils;

/**
 * The runtime's config values, as the app's ConfigLoader holds them.
 */
public final class AdListener {
    public static final AdListener INSTANCE = new AdListener();

    public static AdListener callback() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return ConfigUtils.getJsonValue(key);
    }
}
