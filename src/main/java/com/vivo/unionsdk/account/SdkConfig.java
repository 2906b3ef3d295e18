/*
 * Holds the SDK's app key, context and config, starts SDK initialization with them and decides
 * whether feature switches are on. init must run before startSdk, which marks the SDK started,
 * passes the stored values to SdkInitManager and posts a start report. checkFeature derives
 * support from ChannelStore flags and passes it through resolveSwitch, where the started state can
 * override a false result on non-vivo devices.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkConfig {
    private String appKey;
    private Context appContext;
    /**
     * Set by startSdk and never cleared.
     */
    private boolean initialized = false;
    private VivoConfigInfo configInfo;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return ConfigHolder.instance;
    }

    public void init(Context context, String key, VivoConfigInfo config) {
        appContext = context.getApplicationContext();
        appKey = key;
        configInfo = config;
    }

    public void startSdk() {
        initialized = true;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 43));
        SdkInitManager.getInstance().init(appContext, appKey, configInfo);

        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 170));
        // appContext is null if init was never called, and getPackageName then throws.
        StatReporter.postReport(reportMap, appContext, 1, appContext.getPackageName(), null);
    }

    // On non-vivo devices an unsupported feature falls back to whether the SDK was started.
    public boolean resolveSwitch(boolean region) {
        // Example: on a non-vivo device with region false the result is true after startSdk and
        // false before it; on a vivo device region is returned unchanged.
        return Helpers.isVivoMobile() || region ? region : initialized;
    }

    public boolean checkFeature(Context context, int code) {
        boolean isSupported;
        if (Helpers.isVivoMobile()) {
            isSupported = ChannelStore.getInstance(context).isSupported(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        } else {
            isSupported = !ChannelStore.getInstance(context).isSupported(HexDecryptUtils.decrypt(new byte[]{}, 101));
        }

        String msg = HexDecryptUtils.decrypt(new byte[]{}, 44) + Helpers.isVivoMobile() + HexDecryptUtils.decrypt(new byte[]{}, 209) + isSupported;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 241), msg);
        // Code 2 forces false, yet on a non-vivo device resolveSwitch still turns it true once the
        // SDK is started.
        if (code == 2) {
            isSupported = false;
        }
        return getInstance().resolveSwitch(isSupported);
    }

    public static class ConfigHolder {
        public static SdkConfig instance = new SdkConfig();
    }
}
