/*
 * Holds one process-wide list of AdStatisticsReporter plugins, reached through a holder class
 * whose static field is created when the holder is first used. Plugins are appended by addPlugin
 * and later started together by startAll.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    private List<AdStatisticsReporter> plugins = new ArrayList<AdStatisticsReporter>();

    public static PluginManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private PluginManager() {
    }

    public List<AdStatisticsReporter> getPlugins() {
        // Returns the stored list itself, so changes made by callers affect the manager.
        return plugins;
    }

    public static class InstanceHolder {
        private static final PluginManager INSTANCE = new PluginManager();

        public static PluginManager getInstance() {
            return INSTANCE;
        }
    }

    public void addPlugin(AdStatisticsReporter plugin) {
        plugins.add(plugin);
    }

    public void startAll(Context context) {
        for (AdStatisticsReporter plugin : plugins) {
            try {
                // Catching Throwable keeps one failing plugin from stopping the rest.
                plugin.report(context);
            } catch (Throwable e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[0], 225), Base64DecryptUtils.decrypt(new byte[0], 37), e);
                StabilityReporter.getInstance().report(e, false);
            }
        }
    }
}
