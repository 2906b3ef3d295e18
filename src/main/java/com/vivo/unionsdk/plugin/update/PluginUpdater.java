/*
 * Checks for a plugin update and installs it when the device is on Wi-Fi. checkUpdate starts
 * PluginFetcher.fetch, and its callback drops null results, then passes the update through update
 * and loadPlugin to PluginInstaller.install only while NetworkUnit reports a Wi-Fi connection. Off
 * Wi-Fi the offered update is simply dropped until a later check.
 */
package com.vivo.unionsdk.plugin.update;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.plugin.info.update.info.PluginUpdateInfo;
import com.vivo.unionsdk.plugin.install.PluginFetcher;
import com.vivo.unionsdk.plugin.install.PluginInstaller;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class PluginUpdater {

    /**
     * Public entry for installing an already fetched update without the Wi-Fi check.
     */
    public static void update(Context context, PluginUpdateInfo info) {
        loadPlugin(context, info);
    }

    private static void loadPlugin(Context context, PluginUpdateInfo info) {
        PluginInstaller.install(context, info);
    }

    public static void checkUpdate(final Context context) {
        PluginFetcher.fetch(context, new PluginFetcher.LoadCallback() {
            @Override
            public void onPluginLoaded(PluginUpdateInfo info) {
                if (info == null) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[0], 171), HexDecryptUtils.decrypt(new byte[0], 100));
                    return;
                }
                LOG.d(HexDecryptUtils.decrypt(new byte[0], 124), Base64DecryptUtils.decrypt(new byte[0], 132) + info.packageName);
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[0], 1), Base64DecryptUtils.decrypt(new byte[0], 38));
                    update(context, info);
                }
            }
        });
    }
}
