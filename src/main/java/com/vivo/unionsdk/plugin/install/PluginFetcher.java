/*
 * Asks a server whether a newer plugin is available and hands a usable answer to a LoadCallback.
 * fetch collects device, network and installed-plugin details into request parameters, a
 * DataParser turns the JSON reply into a PluginUpdateInfo, and a DataLoadCallback filters that
 * result before forwarding it. The callback is called only when the offered version is newer than
 * the installed one, its package is not marked disabled locally, and the server marks it enabled.
 * Request failures are only logged.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.HttpRequester;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ResponseData;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginStore;
import com.vivo.unionsdk.plugin.info.update.info.PluginUpdateInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class PluginFetcher {
    public static void fetch(final Context context, final LoadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String uniqueId = ReportHelper.getInstance(context).getUniqueId();
        params.put(HexDecryptUtils.decrypt(new byte[0], 22), uniqueId);
        String deviceModel = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[0], 104), deviceModel);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 46),
                Base64DecryptUtils.decrypt(new byte[0], 105));
        String androidOSVersion = Build.VERSION.RELEASE;
        params.put(HexDecryptUtils.decrypt(new byte[0], 24), androidOSVersion);
        String sdkVersionValue = String.valueOf(Build.VERSION.SDK_INT);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 64), sdkVersionValue);
        String netType = NetworkUnit.getConnectionType(context);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 92), netType);
        // A fixed number sent as the platform version, independent of the device.
        String platformVersion = String.valueOf(4771);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 141), platformVersion);
        final PluginInfo installedPlugin = PluginStore.getInstance(context).getInstalledPlugin();
        // With nothing installed the request reports version 0, and the success handler then skips
        // the version comparison entirely.
        String localPluginVersion = String.valueOf(installedPlugin == null ? 0 : installedPlugin.versionCode);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 183), localPluginVersion);

        DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                // The cast relies on the response having been built by pluginInfoParser below,
                // which returns a PluginUpdateInfo.
                PluginUpdateInfo pluginInfo = (PluginUpdateInfo) responseData;
                // Equal versions are rejected too: installed 3 against offered 3 stops here, while
                // offered 4 goes on to the disabled and enabled checks.
                if (installedPlugin != null && installedPlugin.versionCode >= pluginInfo.versionCode) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[0], 129), Base64DecryptUtils.decrypt(new byte[0], 17));
                    return;
                }
                // A package that PluginStore reports as disabled is dropped here, whatever its
                // version.
                if (PluginStore.getInstance(context).isDisabled(pluginInfo.packageName)) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[0], 242), Base64DecryptUtils.decrypt(new byte[0], 157) + pluginInfo.packageName);
                    return;
                }

                if (pluginInfo.enabled) {
                    callback.onPluginLoaded(pluginInfo);
                } else {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[0], 36), Base64DecryptUtils.decrypt(new byte[0], 26));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // The caller's callback is not invoked on failure, so a failed request produces no
                // result at all.
                LOG.e(Base64DecryptUtils.decrypt(new byte[0], 61), Base64DecryptUtils.decrypt(new byte[0], 98));
            }
        };
        DataParser pluginInfoParser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject json) {
                PluginUpdateInfo pluginInfo = new PluginUpdateInfo();
                // A missing body yields a disabled result, which the enabled check in the success
                // handler will not forward.
                if (json == null) {
                    pluginInfo.enabled = false;
                    return pluginInfo;
                }
                pluginInfo.enabled = JsonParser.getBoolean(json, HexDecryptUtils.decrypt(new byte[0], 178));
                pluginInfo.packageName = JsonParser.getString(json, HexDecryptUtils.decrypt(new byte[0], 160));
                pluginInfo.versionCode = JsonParser.getInt(json, HexDecryptUtils.decrypt(new byte[0], 71));
                pluginInfo.downloadUrl = JsonParser.getString(json, Base64DecryptUtils.decrypt(new byte[0], 29));
                JsonParser.getLong(json, Base64DecryptUtils.decrypt(new byte[0], 193));
                pluginInfo.checksum = JsonParser.getString(json, HexDecryptUtils.decrypt(new byte[0], 2));

                return pluginInfo;
            }
        };
        // Sends the collected parameters, with pluginInfoParser to build the response and
        // dataLoadCallback to handle it.
        HttpRequester.request(HexDecryptUtils.decrypt(new byte[0], 155), params, dataLoadCallback, pluginInfoParser);
    }

    /**
     * Receives a PluginUpdateInfo that passed all three filters in fetch.
     */
    public interface LoadCallback {
        void onPluginLoaded(PluginUpdateInfo pluginInfo);
    }
}
