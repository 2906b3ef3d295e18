/*
 * Turns map values whose keys carry a set prefix into plugin objects by class name, registers them
 * with the shared PluginManager, and then has the manager run every registered plugin. A failing
 * entry is logged and reported, and the loop moves on.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {
    public static void loadModules(Context context, Map<String, String> map) {
        for (String key : map.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Entries whose key carries the prefix name a plugin class to instantiate
            if (key.startsWith(HexDecryptUtils.decrypt(new byte[0], 143))) {
                String name = map.get(key);
                if (!TextUtils.isEmpty(name)) {
                    try {
                        // A missing class, a constructor failure or a class that is not an
                        // AdStatisticsReporter all land in the catch below.
                        Class<?> clazz = Class.forName(name);
                        AdStatisticsReporter plugin = (AdStatisticsReporter) clazz.newInstance();
                        PluginManager.getInstance().addPlugin(plugin);
                    } catch (Exception e) {
                        LOG.e(Base64DecryptUtils.decrypt(new byte[0], 170), HexDecryptUtils.decrypt(new byte[0], 61) + name + HexDecryptUtils.decrypt(new byte[0], 166), e);
                        StabilityReporter.getInstance().report(e, false);
                    }
                }
            }
        }
        // Runs after the loop even if nothing loaded, and also covers plugins registered by
        // earlier calls.
        PluginManager.getInstance().startAll(context);
    }
}
