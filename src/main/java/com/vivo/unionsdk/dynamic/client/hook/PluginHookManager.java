package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

// Runs the client's start task once the plugin named in the config is ready; the built-in
// client needs no plugin, so the task runs on the UI thread at once.
public class PluginHookManager {
    public static void init(Context context, String pluginName, SafetyTask task) {
        ThreadUtils.runOnUiThread(task);
    }
}
