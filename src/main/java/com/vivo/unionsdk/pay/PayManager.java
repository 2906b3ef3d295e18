/*
 * Tracks a single payment through one shared instance. pay or payWithType clears the previous
 * payment's state, stores the caller's pay info and callback, and fills a parameter map from the
 * pay info, the session and the sandbox flag. That map is appended to a base URL, the instance is
 * marked as paying, and the URL is opened through AccountManager. setPayResult records the outcome
 * that comes back, and reloadPayPage reopens the stored URL. finishPay then hands the result to
 * the stored callback, reports it and resets; it reads payInfo and payCallback without null
 * checks, so a pay call must come first.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class PayManager {
    /**
     * Created lazily in getInstance, which is synchronized, so concurrent first calls still create
     * only one instance; the other methods take no lock.
     */
    private static PayManager instance;

    /**
     * True from the moment a payment URL is opened until finishPay calls reset; isPaying exposes
     * it.
     */
    private boolean paying;
    /**
     * Set by setPayResult; if it is still null when finishPay runs, finishPay builds a result with
     * code -1.
     */
    private OrderResultInfo orderResult;

    /**
     * reset does not clear this; the next pay or payWithType call replaces it.
     */
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    /**
     * The full URL with its query string, kept so reloadPayPage can open the same page again
     * without rebuilding the parameters.
     */
    private String payUrl;
    // 重新打开支付页时累加, finishPay 时逐次抵消
    private int skipCount;

    // session
    private AccountInfo session;

    /**
     * Read only when a URL is being built, so setSandboxMode must run before pay or payWithType to
     * affect that payment.
     */
    private boolean sandboxMode;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears everything tied to one payment but keeps session, payCallback and sandboxMode, so
     * later payments reuse the same account and mode.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        skipCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Unlike reset, this also drops the session, so later URLs carry no session entries until
     * setSession or setSessionInfo runs again.
     */
    public void release() {
        reset();
        session = null;
    }

    /**
     * Sends one stat event with a one-element value array; pay and payWithType call it after the
     * payment page has been opened.
     */
    private void reportEvent(Context context) {
        String params = HexDecryptUtils.decrypt(new byte[]{}, 112);
        String eventId = Base64DecryptUtils.decrypt(new byte[]{}, 14);
        String[] eventMap = {params};
        StatReporter.sendReport(context, eventId, eventMap);
    }

    /**
     * Whatever CookieHelper returns replaces the current session; if that is null,
     * addSessionParams adds no session entries.
     */
    public void setSession(String session) {
        this.session = CookieHelper.parseAccountInfo(session);
    }

    /**
     * 设置session值
     *
     * @param adInfoExt 账号信息
     */
    public void setSessionInfo(AdInfoExt adInfoExt) {
        if (adInfoExt == null) {
            return;
        }
        // The open id is passed as both of the first two constructor arguments; when adInfoExt is
        // null, the old session stays in place.
        session = new AccountInfo(adInfoExt.getOpenId(), adInfoExt.getOpenId(),
                adInfoExt.getToken());
        // 保存到账号管理
        AccountManager.getInstance().setAccountInfo(adInfoExt);
    }

    /**
     * reset runs first so a result or skip count left over from an earlier payment cannot reach
     * this one. payUrl and paying are set before jumpToUrl so reloadPayPage and isPaying already
     * see the new payment.
     */
    public void pay(Activity context, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        StatReporter.submitPayInfo(context, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        String appID = Base64DecryptUtils.decrypt(new byte[]{}, 217);
        String appKeyStr = HexDecryptUtils.decrypt(new byte[]{}, 183);
        params.put(appID, appKeyStr);
        String amount = payInfo.getOrderAmount();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), amount);
        String desc = payInfo.getProductDesc();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 48), desc);
        String showWechat = Base64DecryptUtils.decrypt(new byte[]{}, 131);
        String showWechatVal = HexDecryptUtils.decrypt(new byte[]{}, 29);
        params.put(showWechat, showWechatVal);
        // 根据是否有 transNo 传不同参数
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            // Exactly one of the two branch entries is added: this one when the trans number is
            // null or empty, the other otherwise.
            String orderNo = HexDecryptUtils.decrypt(new byte[]{}, 56);
            String orderNoVal = Base64DecryptUtils.decrypt(new byte[]{}, 50);
            params.put(orderNo, orderNoVal);
        } else {
            String transNo = HexDecryptUtils.decrypt(new byte[]{}, 222);
            String transNoVal = Base64DecryptUtils.decrypt(new byte[]{}, 202);
            params.put(transNo, transNoVal);
        }
        // session
        addSessionParams(params);
        // 版本号
        String platformVersion = Helpers.formatPackageVersion(context);
        String version = Base64DecryptUtils.decrypt(new byte[]{}, 75);
        params.put(version, platformVersion);
        // form
        String formType = HexDecryptUtils.decrypt(new byte[]{}, 166);
        String formTypeVal = HexDecryptUtils.decrypt(new byte[]{}, 61);
        params.put(formType, formTypeVal);
        // 按 sandboxMode 选取取值
        String payEntry = Base64DecryptUtils.decrypt(new byte[]{}, 88);
        String payEntryPramas = sandboxMode ? Base64DecryptUtils.decrypt(new byte[]{}, 70)
                : HexDecryptUtils.decrypt(new byte[]{}, 80);
        params.put(payEntry, payEntryPramas);
        // playerId
        Map<String, String> extraMap = payInfo.getExtraMap();
        // The open-id entry is added only when the extra map exists and contains the checked key;
        // otherwise that entry is left out of the URL.
        if (null != extraMap
                && extraMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
            String playId = Base64DecryptUtils.decrypt(new byte[]{}, 235);
            String playerId = extraMap.get(playId);
            String openId = Base64DecryptUtils.decrypt(new byte[]{}, 93);
            params.put(openId, playerId);
        }
        // The map holds the pay info's own parameters plus every entry put above; a later put with
        // the same key overwrites the earlier value.
        String result = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 141), params);
        this.payUrl = result;
        paying = true;
        // 跳转到支付页
        AccountManager.getInstance().jumpToUrl(context, payUrl, 1);
        // Gets the application context rather than the activity.
        reportEvent(context.getApplicationContext());
    }

    /**
     * Adds the session's package name, label and session id. It does nothing when either argument
     * is null, so a payment without a session still proceeds, just without these entries.
     */
    private void addSessionParams(Map<String, String> params) {
        if (params == null || session == null) {
            return;
        }
        String packageName = session.getPackageName();
        String openId = Base64DecryptUtils.decrypt(new byte[]{}, 206);
        params.put(openId, packageName);
        String label = session.getLabel();
        String openLabel = Base64DecryptUtils.decrypt(new byte[]{}, 24);
        params.put(openLabel, label);
        String sessionValue = session.getSessionId();
        String sessionId = Base64DecryptUtils.decrypt(new byte[]{}, 242);
        params.put(sessionId, sessionValue);
    }

    /**
     * Follows the same steps as pay but also sends the type as text, so type 2 becomes "2". It
     * adds no player-id entry.
     */
    public void payWithType(Activity context, VivoPayInfo payInfo,
                            VivoPayCallback payCallback, int type) {
        reset();
        this.payCallback = payCallback;
        this.payInfo = payInfo;
        StatReporter.submitPayInfo(context, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        String appID = HexDecryptUtils.decrypt(new byte[]{}, 111);
        String appKeyStr = Base64DecryptUtils.decrypt(new byte[]{}, 86);
        params.put(appID, appKeyStr);
        String typeStr = String.valueOf(type);
        String payMethod = HexDecryptUtils.decrypt(new byte[]{}, 55);
        params.put(payMethod, typeStr);
        String amountVal = payInfo.getOrderAmount();
        String amount = Base64DecryptUtils.decrypt(new byte[]{}, 185);
        params.put(amount, amountVal);
        String desVal = payInfo.getProductDesc();
        String desc = HexDecryptUtils.decrypt(new byte[]{}, 89);
        params.put(desc, desVal);
        String showWeChat = Base64DecryptUtils.decrypt(new byte[]{}, 141);
        String weChatVal = HexDecryptUtils.decrypt(new byte[]{}, 193);
        params.put(showWeChat, weChatVal);
        // 根据是否有 transNo 传不同参数
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            String orderNo = HexDecryptUtils.decrypt(new byte[]{}, 86);
            String orderNoVal = HexDecryptUtils.decrypt(new byte[]{}, 127);
            params.put(orderNo, orderNoVal);
        } else {
            String transNo = HexDecryptUtils.decrypt(new byte[]{}, 190);
            String transNoVal = Base64DecryptUtils.decrypt(new byte[]{}, 168);
            params.put(transNo, transNoVal);
        }
        // session
        addSessionParams(params);

        // 版本号
        String platformVersion = Helpers.formatPackageVersion(context);
        String version = HexDecryptUtils.decrypt(new byte[]{}, 48);
        params.put(version, platformVersion);

        // form
        String keyNameOrigin = Base64DecryptUtils.decrypt(new byte[]{}, 211);
        String valueNameOrigin = HexDecryptUtils.decrypt(new byte[]{}, 252);
        params.put(keyNameOrigin, valueNameOrigin);

        // 按 sandboxMode 选取取值
        String vivoOriginSourceKey = Base64DecryptUtils.decrypt(new byte[]{}, 91);
        String payEntryPramas = sandboxMode ? Base64DecryptUtils.decrypt(new byte[]{}, 51)
                : Base64DecryptUtils.decrypt(new byte[]{}, 108);
        params.put(vivoOriginSourceKey, payEntryPramas);

        String basicUrl = Base64DecryptUtils.decrypt(new byte[]{}, 148);
        String result = UrlHelpers.appendParams(basicUrl, params);
        this.payUrl = result;
        paying = true;
        // 跳转到支付页
        AccountManager.getInstance().jumpToUrl(context, payUrl, 1);
        reportEvent(context.getApplicationContext());
    }

    /**
     * Each reopen increases skipCount so that finishPay ignores the close of the page it replaces.
     * For example, with pay, one reload and then two finishPay calls, the first call lowers
     * skipCount from 1 to 0 and returns, and the second delivers the result.
     */
    public void reloadPayPage(Activity context) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            skipCount++;
            AccountManager.getInstance().jumpToUrl(context, payUrl, 1);
        }
    }

    /**
     * Does nothing unless a payment with a callback is stored. Otherwise it replaces any earlier
     * result with one built from the given codes and the stored amount; the callback itself is
     * called only in finishPay.
     */
    public void setPayResult(int resultCode, String cpOrderNo, String transNo) {
        if (payInfo == null || payCallback == null) {
            return;
        }
        String message = HexDecryptUtils.decrypt(new byte[]{}, 125) + resultCode
                + HexDecryptUtils.decrypt(new byte[]{}, 140) + cpOrderNo
                + Base64DecryptUtils.decrypt(new byte[]{}, 179) + transNo;
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 26);
        LOG.d(tag, message);
        orderResult = new OrderResultInfo.Builder().transNo(transNo)
                .cpOrderNumber(cpOrderNo).productPrice(payInfo.getOrderAmount())
                .resultCode(resultCode).build();
    }

    public void finishPay(Context context) {
        if (skipCount > 0) {
            skipCount--;
            return;
        }

        // 没有收到支付结果时按 -1 回调
        if (orderResult == null) {
            // When no result has arrived, a result is built from the stored pay info's trans
            // number, order number and amount, with code -1.
            orderResult = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo()).
                            cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        }
        // The callback receives the result code both as its own argument and inside orderResult.
        payCallback.onVivoPayResult(orderResult.getResultCode(), orderResult);
        // 统计
        reportResult(context, orderResult.getResultCode(), payInfo.getTransNo());

        // Logged after the callback, using the same orderResult the callback saw.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 227) + orderResult.getResultCode()
                + Base64DecryptUtils.decrypt(new byte[]{}, 65) + orderResult.getTransNo();
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 68);
        LOG.d(tag, message);

        // Runs last because the callback, the report and the log above still read orderResult and
        // payInfo.
        reset();
    }

    /**
     * Sends a three-element array: an element from the decrypt helper, the result code as text,
     * and the given number, which finishPay takes from the trans number and which may be empty.
     */
    private void reportResult(Context context, int resultCode, String orderNumber) {
        String resultStr = HexDecryptUtils.decrypt(new byte[]{}, 25);
        String[] eventMap = {resultStr, String.valueOf(resultCode),
                orderNumber};
        String payFinishResultKey = Base64DecryptUtils.decrypt(new byte[]{}, 103);
        StatReporter.sendReport(context, payFinishResultKey, eventMap);
    }

    /**
     * Affects only the next URL built; a URL already stored for reloadPayPage keeps the value it
     * was built with.
     */
    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }
}
