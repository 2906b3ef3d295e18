/*
 * Holds the SDK's active flag, launch stage and app type in a lazily created singleton, and drives
 * launch reporting. reportLaunch marks the SDK active and posts one of two launch reports
 * depending on SdkConfig.checkFeature. It refreshes the session when that feature is absent, then
 * runs checkThirdAppUpgrade. That step records a device-match flag after a config refresh and
 * starts a plugin update check when config allows it. setStage takes effect only after updateState
 * has made the SDK inactive.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.plugin.update.PluginUpdater;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * 单例：管理SDK的启用状态与启动阶段，负责启动上报以及第三方应用的升级检查。
 */
public class SdkBootstrap {

    private boolean active = true;
    private int stage = 1;
    private int appType = 1;

    public static SdkBootstrap getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once without locking.
     */
    public static class SingletonHolder {
        public static final SdkBootstrap INSTANCE = new SdkBootstrap();
    }

    private void checkDeviceType(final Context context) {

        // vivo and non-vivo devices read and store under different config keys.
        final String key = Helpers.isVivoMobile() ? HexDecryptUtils.decrypt(new byte[]{}, 45)
                : Base64DecryptUtils.decrypt(new byte[]{}, 107);
        ConfigManager.getInstance().requestRefresh(context.getPackageName(), new ConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated() {
                String target = ConfigManager.getInstance().getString(key, "");
                // A missing or empty config value never matches. Otherwise it matches when it
                // contains a fixed token or this device's product name.
                boolean isMatch = !TextUtils.isEmpty(target) &&
                        (target.contains(HexDecryptUtils.decrypt(new byte[]{}, 68))
                                || target.contains(Device.getProductName()));
                ChannelStore.getInstance(context).putFlag(key, isMatch);
            }
        });
    }

    public boolean isActive() {
        return active;
    }

    public void updateState(boolean active, int appType) {
        this.active = active;
        // Once appType is -1 it is frozen. For example, starting at 1, updateState(true, -1) sets
        // it to -1, and a later updateState(true, 5) leaves it at -1.
        if (this.appType != -1) {
            this.appType = appType;
        }
    }

    /**
     * 检测设备类型，满足配置条件时检查第三方应用的插件升级
     * @param context Context.
     */
    public void checkThirdAppUpgrade(Context context) {

        if (context == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(
                    new byte[]{}, 217));
            return;
        }

        checkDeviceType(context);

        // Enabled only when the config value equals a fixed string; the second argument is the
        // default used when the key is absent.
        boolean isEnabled = TextUtils.equals(ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                        Base64DecryptUtils.decrypt(new byte[]{}, 22)),
                HexDecryptUtils.decrypt(new byte[]{}, 139));

        // Build.VERSION_CODES.M (23) is passed both as the config default and as the stringToInt
        // default.
        int minQuickSdk = Helpers.stringToInt(ConfigManager.getInstance()
                .getString(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);

        // All four conditions must hold: a third-party app, enabled in config, an OS at or above
        // the minimum, and a non-vivo device.
        if (Helpers.isThirdApp() && isEnabled && Build.VERSION.SDK_INT >= minQuickSdk
                && !Helpers.isVivoMobile()) {
            PluginUpdater.checkUpdate(context);
        }

        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 102)
                + Helpers.isVivoMobile());
    }

    /**
     * 标记为启用并进行启动上报，随后检查第三方应用升级
     * @param context Context.
     */
    public void reportLaunch(Context context) {

        active = true;

        Context appContext = context.getApplicationContext();

        // With the feature, a launch timestamp is posted under the fixed app type 1 using the
        // application context. Without it, the current stage is posted under the stored appType.
        boolean hasFeature = SdkConfig.getInstance().checkFeature(context, appType);
        if (hasFeature) {
            HashMap<String, String> item = new HashMap<>();
            String launchTime = String.valueOf(System.currentTimeMillis());
            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), launchTime);
            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 31));
            item.put(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 188));

            StatReporter.postReport(item, appContext,
                    1, appContext.getPackageName(), null);

        } else {
            HashMap<String, String> item = new HashMap<>();
            item.put(HexDecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 131));
            String stageInfo = String.valueOf(stage);
            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), stageInfo);

            StatReporter.postReport(item, context, appType, context.getPackageName(), null);
        }

        // checkFeature is evaluated again here rather than reusing hasFeature, and the session is
        // refreshed only when it returns false.
        if (!SdkConfig.getInstance().checkFeature(context, appType)) {
            UnionSdkController.getInstance().refreshSession();
        }

        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 196),
                HexDecryptUtils.decrypt(new byte[]{}, 82));

        checkThirdAppUpgrade(context);
    }

    public void setStage(int step) {
        // Ignored while active. Since active starts true and reportLaunch sets it true again,
        // stage changes only after updateState(false, …); for example, setStage(3) then
        // reportLaunch reports stage 3.
        if (active) {
            return;
        }
        stage = step;
    }
}
