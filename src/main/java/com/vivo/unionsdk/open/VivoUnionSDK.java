package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * The SDK's front door: static calls that the game makes.
 */
public class VivoUnionSDK {

    public static void login(Activity activity) {
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    public static void reportOrderComplete(List<String> transNos) {
    }

    public static void reportOrderComplete(List<String> transNos, boolean success) {
    }

    public static void queryMissOrderResult(String openId) {
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
    }

    public static void onPrivacyAgreed(Context context) {
    }
}
