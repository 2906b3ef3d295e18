package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/**
 * The SDK's front door: static calls that the game makes. Each goes to SdkInitManager's proxy
 * client, which queues it until the loaded client (GameSdkClient) serves it.
 */
public class VivoUnionSDK {

    private static ISdkClient client() {
        return SdkInitManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, boolean isDebug) {
        initSdk(context, appId, isDebug, new VivoConfigInfo());
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        com.vivo.unionsdk.utils.LOG.DEBUG = isDebug;
        SdkInitManager.getInstance().init(context, appId, configInfo);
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
