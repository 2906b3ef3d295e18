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

    public static AdListener getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return ConfigUtils.getJsonValue(key);
    }

    // The launcher's debug corner reads its entry class and method here (GameActivity.test).
    public String getConfigString(String key) {
        return getConfigValue(key);
    }

    // A value, or def where the config has none (a key that the config lacks stands for itself).
    public String getConfigString(String key, String def) {
        String value = getConfigValue(key);
        return value == null || value.isEmpty() || value.equals(key) ? def : value;
    }
}
