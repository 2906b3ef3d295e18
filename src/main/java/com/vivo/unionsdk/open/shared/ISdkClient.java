package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

// What a loaded SDK client offers; the façade's calls reach it through SdkInitManager's proxy.
public interface ISdkClient {
    void init(Context context, String appId, Map<String, String> configParams, SdkInitCallback callback);

    void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback callback,
                 SdkInitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable throwable);

    void doCall(SdkCall call);

    void doAuthentication(AuthenticCallback callback, Activity activity, String token);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback);

    void registerLoginInfo(Activity activity, String appId, String authKey, String token, String nick);

    AdInfoExt getUserInfo(String sessionToken);

    void getChannelInfo(ChannelInfoCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int authenticateFlag);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payWithhold(Activity activity, VivoPayInfo holdPayInfo, VivoPayCallback payCallback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void queryOrderResult(String orderId);

    void reportOrderComplete(List<String> orders, boolean success);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void exit(Activity activity, VivoExitCallback exitCallback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void sendCommand(Context context, String cmd, String data, VivoCallback callback);

    void showCoolLight(int colorCode);

    void gameVibrate(int duration);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback statusCallback);

    void reset();

    String getVersion();
}
