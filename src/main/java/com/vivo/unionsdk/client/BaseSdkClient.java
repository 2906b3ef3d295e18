/*
 * Sets up the game SDK client and forwards the other SDK entry points to singleton managers.
 * initSdk fills the shared configInfo, checks the calling thread and the process, and in the
 * configured process starts channel info, config, the plugin hook and the session token in order.
 * Module loading and the SDK's init callback run later, inside the task handed to
 * PluginHookManager. ActivityTracker carries an integer stage: 1 once init has started, 2 after
 * modules load, then 3 and 4 when login info is registered. The payment, role, command, light and
 * vibration methods do nothing here, and GameSdkClient overrides them.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.lifecycle.ActivityTracker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.m.dispatch.CallHandlerFactory;
import com.vivo.unionsdk.plugin.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.PluginHookManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Set to true only by checkProcessName when the current process is not the configured one, and
     * never set back to false here; initSdk and the subclass test it to skip setup outside the
     * configured process.
     */
    public boolean secondaryProcess;
    /**
     * Created with the client and refilled from the map on every initSdk call; GameSdkClient later
     * passes this same object to the controller.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public void doAuthentication(final AuthenticCallback callback, Activity activity, String token) {
        AuthenticManager.getInstance().authenticate(callback, activity, token);
    }

    @Override
    public void doCall(SdkCall call) {
        // The factory picks a handler for this particular call, and the handler gets this client
        // so it can reach the other client methods.
        CallHandlerFactory.create(call).handle(this, call);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        ChannelInfoManager.getInstance().registerCallback(callback);
    }

    /**
     * The third argument is the callback that gets onInitFinished once modules load, while
     * initCallback is only stored in configInfo. This must run on the main thread with a non-empty
     * appId, otherwise checkProcessName throws IllegalArgumentException.
     */
    @Override
    public void initSdk(final Context context, String appId, final Map<String, String> map, final SdkInitCallback callback,
                        final SdkInitCallback initCallback) {
        configInfo.fromMap(map);
        configInfo.setInitCallback(initCallback);
        // This runs before checkProcessName, so updateState gets the app type as read from the
        // map, which can still be -1 before it is changed to 1.
        com.vivo.unionsdk.account.SdkBootstrap.getInstance().updateState(configInfo.isPassPrivacy(), configInfo.getAppType());
        //check process
        checkProcessName(context, appId, configInfo);
        // In a process other than the configured one, init stops here, so none of the managers
        // below are started in that process.
        if (secondaryProcess) {
            return;
        }
        Wave.init();
        SdkBootstrap.init(context);

        ChannelInfoManager.getInstance().init(context);
        // ConfigManager is initialised before initProductFlags, which asks it for a refresh.
        ConfigManager.getInstance().init(context);
        initProductFlags(context);
        AuthenticManager.getInstance().setSessionToken(appId);
        // Stage 1 marks that init has begun; the task below moves it to 2.
        ActivityTracker.getInstance().setState(1);
        // The map must not be null, because get is called on it directly. The task runs once the
        // hook setup calls it back, not necessarily before initSdk returns.
        PluginHookManager.init(context, map.get(Base64DecryptUtils.decrypt(new byte[]{}, 82)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 252));
                // This uses the context stored by SdkBootstrap.init(context) earlier in initSdk,
                // and the same config map the caller passed in.
                ModuleLoader.loadModules(SdkBootstrap.getContext(), map);

                ActivityTracker.getInstance().setState(2);
                // The stage is set to 2 before the callback, so code run from onInitFinished
                // already sees modules as loaded.
                callback.onInitFinished();
            }
        });

    }



    // The loaded client hands the one that serves the calls to the init queue.
    @Override
    public void init(Context context, String appId, Map<String, String> configParams, SdkInitCallback callback) {
        // This uses a separate VivoConfigInfo, so it leaves the configInfo field and
        // secondaryProcess as they are.
        VivoConfigInfo info = new VivoConfigInfo();
        info.fromMap(configParams);
        info.setInitCallback(callback);
        SdkInitManager.getInstance().initClient(context, appId, info);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The extra parameters for the game center jump hold five entries, and the activity's
        // package name is stored under two different keys.
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 3));
        String packageName = activity.getPackageName();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), packageName);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), activity.getPackageName());
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 169));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 38));
        JumpUtils.jumpToGameCenter(activity, HexDecryptUtils.decrypt(new byte[]{}, 249), activity.getPackageName(), map);
    }

    @Override
    public void onCrash(Throwable throwable) {
        StabilityReporter.getInstance().report(throwable, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        com.vivo.unionsdk.account.SdkBootstrap.getInstance().reportLaunch(context);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo holdPayInfo, VivoPayCallback payCallback) {

    }

    @Override
    public void registerLoginInfo(Activity activity, String appId, String authKey, String token, String nick) {
        // Only stages 0 to 2 move forward, passing through 3 and ending at 4. For example, stage 2
        // becomes 4, while a stage already at 5 stays 5.
        if (ActivityTracker.getInstance().getState() <= 2) {
            ActivityTracker.getInstance().setState(3);
            ActivityTracker.getInstance().setState(4);
        }
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void sendCommand(Context context, String cmd, String data, VivoCallback callback) {

    }

    @Override
    public void showCoolLight(int colorCode) {

    }

    @Override
    public void gameVibrate(int duration) {

    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public String getVersion() {
        // The version string is rebuilt from the same fixed input on each call.
        return Base64DecryptUtils.decrypt(new byte[]{}, 211);
    }

    // Marks secondaryProcess when the current process is not the configured one.
    private boolean checkProcessName(Context context, String appId, VivoConfigInfo configInfo) {
        // The main-thread check runs before any other check, so a call from a worker thread fails
        // even if appId is valid.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 16));
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 41));
        }
        String processName = configInfo.getProcessName();
        // With no configured process name, the package name is taken as the expected process,
        // which is the app's default process.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // An app type of -1 counts as unset and becomes 1 here, which writes into the caller's
        // configInfo.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }
        String currentProcessNameNew = Helpers.getCurrentProcessNameNew(context);
        String info = HexDecryptUtils.decrypt(new byte[]{}, 13) + processName
                + Base64DecryptUtils.decrypt(new byte[]{}, 146) + currentProcessNameNew;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 116), info);
        // Example: the expected name is "com.example.game" but the current process is
        // "com.example.game:push", so secondaryProcess becomes true. A null current name also
        // fails equals and counts as a secondary process. The boolean returned is ignored by
        // initSdk.
        if (!processName.equals(currentProcessNameNew)) {
            secondaryProcess = true;
            return false;
        }
        return true;
    }

    /**
     * The config key depends on Helpers.isVivoMobile. The same key is used both to read the
     * product list and to store the resulting flag in ChannelStore, which is rewritten on each
     * config update.
     */
    private void initProductFlags(Context context) {
        final String productKey;
        if (Helpers.isVivoMobile()) {
            productKey = HexDecryptUtils.decrypt(new byte[]{}, 213);
        } else {
            productKey = HexDecryptUtils.decrypt(new byte[]{}, 7);
        }
        //获取config信息
        ConfigManager.getInstance().requestRefresh(context.getPackageName(), new ConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated() {
                String productList = ConfigManager.getInstance().getString(productKey, "");
                boolean isVivoMobile = false;
                // An empty or missing list leaves the flag false, because getString falls back to
                // "".
                if (!TextUtils.isEmpty(productList)) {
                    // This is a substring match: the flag is true if the list holds the fixed
                    // marker or the current product name anywhere in its text.
                    if (productList.contains(HexDecryptUtils.decrypt(new byte[]{}, 128))
                            || productList.contains(Device.getProductName())) {
                        isVivoMobile = true;
                    }
                }
                //存储手机类型的标记
                ChannelStore.get(context).putBoolean(productKey, isVivoMobile);
            }
        });
    }
}
