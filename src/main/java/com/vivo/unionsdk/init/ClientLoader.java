/*
 * Chooses the ISdkClient the app will use and hands it to a ClientCallback once. A plugin client
 * is tried when config and the device allow it, and the built-in ClientPolicyImpl client is used
 * otherwise. startLoad stores the callback, arms a 5-second timeout on the UI thread, then runs
 * loadClient on a worker thread. Both paths deliver under the instance lock and then null out
 * callback, so whichever finishes first wins and the other delivers nothing. Each client creation
 * also records a degrade client, which getClient returns.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginStore;
import com.vivo.unionsdk.plugin.update.PluginUpdater;
import com.vivo.unionsdk.plugin.loader.PluginLoader;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoader {

    /**
     * Set by startLoad and cleared on the first delivery; read and cleared only under the instance
     * lock so at most one onClientReady happens per load.
     */
    private ClientCallback callback;
    /**
     * Written by whichever policy last built a client, possibly from the UI thread (timeout) or
     * the worker, so it reflects the most recent creation rather than the delivered client.
     */
    private ISdkClient degradeClient;

    /**
     * channel is not interpreted here; it is forwarded as the last argument of createClient on
     * whichever policy builds the client.
     */
    public void startLoad(final Context context, ClientCallback callback, final int channel) {
        this.callback = callback;

        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.callback != null) {
                        // 3: loading timed out
                        ClientLoader.this.callback.onClientReady(createDefaultClient(context, channel),
                                3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        // If the worker has not removed this task within 5000 ms, the timeout delivers a built-in
        // client with code 3.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);

        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, channel);
                // Cancels the pending timeout once loading returns; if the timeout already fired,
                // callback was null so loadClient delivered nothing and its client was dropped.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    /**
     * Returns null when install fails; class-loading, cast and instantiation errors propagate to
     * createClient, which catches them.
     */
    private ISdkClient createPluginClient(Context context, PluginInfo pluginInfo, int channel)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginLoader.install(context, pluginInfo)) {
            return null;
        }

        ClassLoader pluginClassLoader = PluginLoader.loadClassLoader(context, pluginInfo);
        // initialize is false, so the class is only initialized when newInstance runs below.
        Class<?> policyClass = Class.forName(
                Base64DecryptUtils.decrypt(new byte[]{}, 154),
                false, pluginClassLoader);

        IClientPolicy clientPolicy = (IClientPolicy) policyClass.newInstance();

        // Recorded before the client is built; if building then throws, createClient's fallback
        // overwrites it with the built-in degrade client.
        this.degradeClient = clientPolicy.createDegradeClient(context);

        SparseArray<ActivityInfo> activityInfos = SdkInitManager.getInstance()
                .takeActivityInfos(context);

        return clientPolicy.createClient(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 179),
                activityInfos, channel);
    }

    public ISdkClient getClient() {
        return degradeClient;
    }

    private void loadClient(Context context, int channel) {
        boolean pluginClientEnable =
                TextUtils.equals(ConfigManager.getInstance().getString(HexDecryptUtils.decrypt(new byte[]{}, 101),
                        Base64DecryptUtils.decrypt(new byte[]{}, 43)),
                        Base64DecryptUtils.decrypt(new byte[]{}, 107));
        // The default 23 is passed both to the config lookup and to the parse, so the gate falls
        // back to 23 when the stored value is missing.
        int minSdk = Helpers.stringToInt(
                ConfigManager.getInstance().getString(
                        Base64DecryptUtils.decrypt(new byte[]{}, 179),
                        String.valueOf(23)),
                23);

        ISdkClient client = null;
        // 1: no plugin tried; after a plugin attempt 0 if a client was created, else 2
        int from = 1;
        // All three must hold: Helpers.isThirdApp(), the config flag equal to the expected string,
        // and SDK_INT at least minSdk; e.g. SDK_INT 22 with minSdk 23 skips the plugin entirely.
        if (Helpers.isThirdApp() && pluginClientEnable && Build.VERSION.SDK_INT >= minSdk) {
            // The update check runs only when Helpers.isVivoMobile() is false, and it runs before
            // the stored plugin info is read.
            if (!Helpers.isVivoMobile())
                PluginUpdater.checkUpdate(context);

            PluginInfo pluginInfo = PluginStore.getInstance(context).getPluginInfo();
            if (pluginInfo != null) {
                String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 25);
                String message = logPrefix + pluginInfo.name;
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 40);
                LOG.d(tag, message);
                client = createClient(context, pluginInfo, channel);
                // createClient returns the built-in client when plugin creation throws, so from
                // becomes 2 only when install fails and null comes back.
                from = (client != null) ? 0 : 2;
                StabilityReporter2.report(context,
                        from,
                        pluginInfo.name, 1);
            }
        }

        // Reached when the plugin path was not attempted, no plugin info is stored, or install
        // returned false; from keeps 1 or 2 accordingly.
        if (client == null) {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 110);
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 78);
            LOG.d(tag, message);
            client = createDefaultClient(context, channel);
        }

        // Same lock as the timeout; if the timeout already delivered, this client is discarded.
        synchronized (this) {
            if (callback != null) {
                callback.onClientReady(client, from);
                callback = null;
            }
        }
    }

    /**
     * Any Throwable is reported to StabilityReporter and replaced by the built-in client; a null
     * from a failed install is passed through unchanged.
     */
    private ISdkClient createClient(Context context, PluginInfo pluginInfo, int channel) {
        try {
            return createPluginClient(context, pluginInfo, channel);
        } catch (Throwable t) {
            StabilityReporter.getInstance().reportThrowable(t, false);
        }

        return createDefaultClient(context, channel);
    }

    /**
     * Runs on the UI thread when called from the timeout and on the worker otherwise; every call
     * replaces degradeClient.
     */
    private ISdkClient createDefaultClient(Context context, int mInitWhere) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        degradeClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkInitManager.getInstance()
                .takeActivityInfos(context);
        return clientPolicy.createClient(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 29),
                activityInfos, mInitWhere);
    }

    /**
     * from values as set in this class: 0 plugin path produced a client, 1 no plugin tried, 2
     * plugin install failed, 3 timed out.
     */
    public interface ClientCallback {

        void onClientReady(ISdkClient client, int from);
    }
}
