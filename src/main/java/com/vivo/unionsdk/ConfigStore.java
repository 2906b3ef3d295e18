package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.utils.Helpers;

// Per-app settings read from the SDK's config, and the current account's access token.
public class ConfigStore {
    private final Context context;

    private ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context);
    }

    public String getAccessToken() {
        AdInfoExt info = AdInfoCache.getInstance().getInfoByPackage(context.getPackageName());
        return info == null ? "" : info.getToken();
    }

    public boolean isEnabled(String packageName, boolean defaultValue) {
        return Helpers.stringToBoolean(ConfigManager.getInstance().getString(packageName, null), defaultValue);
    }
}
