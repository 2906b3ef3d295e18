/*
 * Provides the game-facing client by delegating almost every call to the UnionSdkController
 * singleton, and the ad-info lookup to AdInfoCache. initSdk runs the base setup first and then
 * starts the controller with the filled configInfo, only in the configured process. Apart from
 * initSdk, only registerOrderResultEventHandler checks secondaryProcess; the other methods forward
 * whatever the process.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

/**
 * This overrides every no-op method of BaseSdkClient with a controller call, so payment, role
 * reporting, commands, light and vibration take effect through this class.
 */
public class GameSdkClient extends BaseSdkClient {


    @Override
    public void cancelVibrate() {
        UnionSdkController.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        UnionSdkController.getInstance().exit(activity, exitCallback);
    }

    @Override
    public void gameVibrate(int duration) {
        UnionSdkController.getInstance().vibrate(duration);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkController.getInstance().queryRealName(activity, callback);
    }

    /**
     * The given token is passed as the lookup key, and the result is whatever AdInfoCache holds
     * for it.
     */
    @Override
    public AdInfoExt getUserInfo(String sessionToken) {
        return AdInfoCache.getInstance().getInfoByPackage(sessionToken);
    }

    /**
     * The super call returns early in a secondary process but cannot stop this method, so the flag
     * is tested again below.
     */
    @Override
    public void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback intentCallback, SdkInitCallback initCallback) {
        super.initSdk(context, appId, configMap, intentCallback, initCallback);
        if (secondaryProcess) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 245));
            return;
        }
        // This receives the configInfo after the base class may have set its app type from -1 to
        // 1; the third argument is always false.
        UnionSdkController.getInstance().init2(context, appId, false, configInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkController.getInstance().openFeature(jumpType);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkController.getInstance().startLogin(activity);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionSdkController.getInstance().payOrder(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int authenticateFlag) {
        UnionSdkController.getInstance().payWithMode(activity, payInfo, payCallback, authenticateFlag);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signCallback) {
        UnionSdkController.getInstance().signPay(activity, signPayInfo, signCallback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        UnionSdkController.getInstance().payWithCpOrder(activity, payInfo, payCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo holdPayInfo, VivoPayCallback payCallback) {
        UnionSdkController.getInstance().payWithHold(activity, holdPayInfo, payCallback);
    }

    /**
     * Only the order id is passed on, to refresh the pay manager's state.
     */
    @Override
    public void queryOrderResult(String orderId) {
        UnionSdkController.getInstance().refreshPayManager(orderId);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback statusCallback) {
        UnionSdkController.getInstance().queryVibrateStatus(statusCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        UnionSdkController.getInstance().recharge(activity, rechargeInfo, payCallback);

    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        UnionSdkController.getInstance().addAccountCallback(activity, accountCallback);
    }

    /**
     * This replaces the base class version, so the ActivityTracker stage is not moved to 3 and 4
     * through this client.
     */
    @Override
    public void registerLoginInfo(Activity activity, String appId, String authKey, String token, String nick) {
        UnionSdkController.getInstance().registerLogin(activity, appId, authKey, token, nick);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // The handler is not registered in a secondary process, where initSdk did not start the
        // controller.
        if (secondaryProcess) return;
        UnionSdkController.getInstance().registerMissOrderHandler(context, handler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        UnionSdkController.getInstance().registerSecretary(context, handler);
    }

    @Override
    public void reportOrderComplete(List<String> orders, boolean success) {
        UnionSdkController.getInstance().reportItems(orders);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkController.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkController.getInstance().requestCommunity(callback);
    }

    /**
     * Resetting releases the controller; neither this class nor the base class clears configInfo
     * or secondaryProcess.
     */
    @Override
    public void reset() {
        UnionSdkController.getInstance().release();

    }

    @Override
    public void sendCommand(Context context, String cmd, String data, VivoCallback callback) {
        UnionSdkController.getInstance().sendVivoCommand(context, cmd, data, callback);
    }

    @Override
    public void showCoolLight(int colorCode) {
        UnionSdkController.getInstance().showCoolLight(colorCode);
    }


}
