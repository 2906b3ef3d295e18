package com.vivo.unionsdk.plugin.info;

import android.content.Context;
import android.content.SharedPreferences;

// The installed client plugin, as PluginLoader saved it after its checks.
public class PluginStore {
    private static PluginStore instance;
    private final SharedPreferences prefs;

    private PluginStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PluginStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginStore(context);
        }
        return instance;
    }

    public void save(PluginInfo info) {
        prefs.edit().putString("installed", PluginInfo.toJson(info)).apply();
    }

    public PluginInfo getInstalledPlugin() {
        String json = prefs.getString("installed", null);
        return json == null ? null : PluginInfo.fromJson(json);
    }

    // The installed plugin, if it is enabled.
    public PluginInfo getPluginInfo() {
        PluginInfo info = getInstalledPlugin();
        return info != null && info.enabled ? info : null;
    }

    // A package is disabled when the installed plugin of that package was turned off.
    public boolean isDisabled(String packageName) {
        PluginInfo info = getInstalledPlugin();
        return info != null && !info.enabled && packageName != null && packageName.equals(info.name);
    }
}
