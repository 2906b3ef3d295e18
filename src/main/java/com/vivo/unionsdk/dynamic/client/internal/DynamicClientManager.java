package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginStore;
import com.vivo.unionsdk.utils.Helpers;

// The client loaded from a downloaded plugin: whether this code runs as one, and its version.
public class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return Helpers.isDynamicEnv();
    }

    public boolean isConnected() {
        return isAvailable();
    }

    public int getVersion() {
        Context context = SdkBootstrap.getContext();
        PluginInfo info = context == null ? null : PluginStore.getInstance(context).getPluginInfo();
        return info == null ? 0 : info.versionCode;
    }
}
