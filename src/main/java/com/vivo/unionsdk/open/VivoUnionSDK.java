package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The SDK's front door: static calls that the game makes. Each goes to SdkInitManager's proxy
 * client, which queues it until the loaded client (GameSdkClient) serves it.
 */
public class VivoUnionSDK {

    private static ISdkClient client() {
        return SdkInitManager.getInstance().getProxyClient();
    }

    // A start that SdkInitManager refuses (its self-check) leaves the SDK unstarted, not the game.
    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        LOG.DEBUG = isDebug;
        try {
            SdkInitManager.getInstance().init(context, appId, configInfo);
        } catch (RuntimeException e) {
            LOG.e("VivoUnionSDK", "SDK not started", e);
        }
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void reportOrderComplete(List<String> transNos) {
        reportOrderComplete(transNos, false);
    }

    public static void reportOrderComplete(List<String> transNos, boolean success) {
        client().reportOrderComplete(transNos, success);
    }

    public static void queryMissOrderResult(String openId) {
        client().queryOrderResult(openId);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }
}
