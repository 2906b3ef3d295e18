/*
 * Serves as the Unity game's Android activity and as the bridge between game script and the
 * AdManager singleton. Most public methods are entry points that forward their arguments to
 * AdManager.getInstance(), and many hand that call to MainThreadRunner instead of making it on the
 * calling thread. Results travel back on a separate path: AdManager callbacks post EventData2 or
 * String events to EventBus, the @Subscribe methods receive them on the main thread, and the
 * matching *CallUnity method builds a delimited string and passes it to
 * UnityPlayer.UnitySendMessage. Lifecycle callbacks are forwarded to ActivityLifecycleDelegate,
 * while payList, tradeList and tradeInfoList keep finished pay results until the game reads and
 * clears them. onCreate must run first, because it registers with EventBus and assigns gameManager
 * through init().
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IStart;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ads.config.AdConfig;
import app.service.core.runtime.config.AdListener;
import app.env.display.insets.modules.AdDelegates;
import app.util.Logger;
import app.util.MainThreadRunner;
import app.util.StringCodec;
import app.util.toast.DensityUtils;
import app.cdkey.ui.ActivityLifecycleDelegate;
import app.cdkey.ui.AdManager;
import app.cdkey.ui.CdKeyRecord;
import app.cdkey.ui.EventData2;
import app.ad.banner.ActivityHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Receives every lifecycle callback this activity overrides, and its getLifecycle() is what
     * getLifecycle() returns, so it backs the LifecycleOwner contract and the observer that init()
     * adds.
     */
    public  ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);
    /**
     * Log tag passed to every Logger call made with TAG; the value comes from the decrypt helper,
     * not from a literal.
     */
    private String TAG = HexDecryptUtils.decrypt(new byte[]{},26);
    /**
     * Assigned only in init(), which onCreate calls, so it is null before onCreate. onKeyDown,
     * onKeyUp, onPause, onResume and isExistModule dereference it directly, while most other
     * methods go through AdManager.getInstance() instead.
     */
    public AdManager gameManager;
    /**
     * Time in milliseconds of the first tap in the current burst on the corner view that test()
     * adds; 0 means no burst is open. Reset in onCreate and after a burst completes.
     */
    private long clickStartTime;
    /**
     * Count of taps in the current burst; the tap handler acts when this reaches 5 and then resets
     * it to 0.
     */
    private int clickTime;
    /**
     * Static, so it can be called without an activity instance; it goes straight to the AdManager
     * singleton.
     */
    public static void contentLayoutMoveUp(){
        AdManager.getInstance().contentLayoutMoveUp();
    }

    /**
     * Reports a permission result to the game as one JSON string. For each index it builds a JSON
     * text by joining helper constants around the permission name and its grant code, then parses
     * that text into an object. It reads grantResults[i] for every i of permissions, so
     * grantResults must be at least as long as permissions. type is the outcome code chosen by
     * onRequestPermissionsResult (0 to 3).
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[]
            grantResults, int type) {
        try {
            JSONObject js = new JSONObject();
            JSONArray ja = new JSONArray();
            // For an empty permissions array the loop does not run and the array sent to the game
            // is empty, while requestCode and type are still sent.
            for (int i = 0; i < permissions.length; i++) {
                String permission = Base64DecryptUtils.decrypt(new byte[]{}, 237)
                        + permissions[i]
                        + HexDecryptUtils.decrypt(new byte[]{}, 111)
                        + grantResults[i]
                        + HexDecryptUtils.decrypt(new byte[]{}, 168);
                // The joined text must parse as a JSON object. If it does not, JSONException jumps
                // to the catch below and nothing at all is sent to the game for this result.
                JSONObject j = new JSONObject(permission);
                ja.put(j);
            }
            // The code, the outcome type and the array are stored under three keys taken from the
            // helpers; the game side reads the result by these keys.
            js.put(Base64DecryptUtils.decrypt(new byte[]{},
                    77), requestCode);
            js.put(Base64DecryptUtils.decrypt(new byte[]{}, 49),
                    type);
            js.put(HexDecryptUtils.decrypt(new byte[]{}, 29), ja);
            Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 13) + js.toString());
            // The whole object goes to the game as a single serialized string through
            // UnitySendMessage.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 149),
                    HexDecryptUtils.decrypt(new byte[]{}, 219), js.toString());
        } catch (Exception e) {
            // Any failure, whether a parse error or an index out of range, is only printed, so the
            // game gets no reply in that case.
            e.printStackTrace();
        }
    }

    /**
     * Tells the game that an ad was clicked and passes the id unchanged. adevent calls it when the
     * record's amount is 0.
     */
    public void AdClickedCall(String id) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 190),
                HexDecryptUtils.decrypt(new byte[]{}, 191), id);
    }

    /**
     * Sends two messages in order: a formatted summary, then record.toString(). The format string
     * comes from the helper, and its eight arguments go in this order: cdKey, the flag b, type,
     * title, subtitle, expireTime, label and isAvailable. adevent passes b as true when the
     * record's stage is 0.
     */
    public void AdResultCall(boolean b, CdKeyRecord record) {
        String info = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                record.getCdKey(), b, record.getType(), record.getTitle(), record.getSubtitle(),
                record.getExpireTime(), record.getLabel(), record.isAvailable());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                Base64DecryptUtils.decrypt(new byte[]{}, 252), info);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                HexDecryptUtils.decrypt(new byte[]{}, 20), record.toString());
    }

    /**
     * Tells the game whether CD-key redemption is supported, as reported by AdManager.
     */
    public boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first element equal to payId and then stops, so a code added twice by
     * PayResultCallUnity needs two calls to clear. The Integer element is unboxed for the == test,
     * so the comparison is by value. An absent id leaves the list unchanged.
     */
    public void ClearPayList(int payId) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i) == payId) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matches with contains rather than equality, so it removes the first entry whose text
     * includes id anywhere. Because entries are stored as tradeId + separator + code, passing the
     * bare tradeId finds them.
     */
    public void ClearTradeIdList(String id) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(id)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Uses the same first-substring-match removal as ClearTradeIdList; the entries here are
     * tradeId, code and payInfoId joined by separators.
     */
    public void ClearTradeInfoList(String tradeId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(tradeId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies tradeList into a new array of the same size, logging each entry, so later changes to
     * the list do not affect the returned array. An empty list gives an empty array.
     */
    public String[] GetLostTradeIdList() {
        String[] ls = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 205) + tradeList.get(i));
            ls[i] = tradeList.get(i);
        }
        return ls;
    }

    /**
     * Copies tradeInfoList in order without logging; the list itself is not changed, so entries
     * stay until ClearTradeInfoList removes them.
     */
    public String[] GetLostTradeInfoList() {
        String[] ls = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            ls[i] = tradeInfoList.get(i);
        }
        return ls;
    }

    /**
     * Unboxes each stored pay code into a new int array in insertion order.
     */
    public int[] GetPayList() {
        int[] ls = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            ls[i] = payList.get(i);
        }
        return ls;
    }

    /**
     * Asks AdManager to open the given URL as a WebGL game.
     */
    public void OpenWebGLGame(String url) {
        AdManager.getInstance().OpenWebGLGame(url);
    }

    /**
     * Turns a pay result into the message the game reads and, for the first recognized type only,
     * records it in the three lost-order lists. For example, tradeId "T1", code "5" and payInfoId
     * "P9" add 5 to payList, "T1"+sep+"5" to tradeList and "T1"+sep+"5"+sep+"P9" to tradeInfoList.
     * The second and third types only build the message. The event dispatcher calls this for code
     * 11.
     */
    public void PayResultCallUnity(String type, String code, String payInfoId, String
            tradeId) {
        String payInfo = "";
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
            // A code that is not a number is logged and left out of payList, but the trade entries
            // below are still added, so the lists can differ in length.
            try {
                int c = Integer.parseInt(code);
                payList.add(c);
            } catch (NumberFormatException e) {
                Logger.logDebugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 139) + code);
            }
            tradeList.add(tradeId + HexDecryptUtils.decrypt(new byte[]{}, 106) + code);
            tradeInfoList.add(tradeId + Base64DecryptUtils.decrypt(new byte[]{}, 151) + code
                    + Base64DecryptUtils.decrypt(new byte[]{}, 25) + payInfoId);
            Logger.logDebugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 167) + tradeId
                    + HexDecryptUtils.decrypt(new byte[]{}, 102) + code
                    + Base64DecryptUtils.decrypt(new byte[]{}, 147) + payInfoId);
            // Each recognized type builds code, a separator and payInfoId; the three branches use
            // their own separator constants.
            payInfo = code + Base64DecryptUtils.decrypt(new byte[]{}, 169) + payInfoId;
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
            payInfo = code + Base64DecryptUtils.decrypt(new byte[]{}, 211) + payInfoId;
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
            payInfo = code + Base64DecryptUtils.decrypt(new byte[]{}, 145) + payInfoId;
        }
        // Runs for every type. When type matches none of the three, payInfo is still "" here, so
        // the game receives only the separator followed by tradeId.
        payInfo = payInfo + Base64DecryptUtils.decrypt(new byte[]{}, 211) + tradeId;
        Logger.logDebugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 250) + payInfo);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 165),
                Base64DecryptUtils.decrypt(new byte[]{}, 70), payInfo);
    }

    /**
     * Each TJ* method passes its arguments unchanged to the AdManager reporting call of the same
     * purpose; no checks or conversions happen here.
     */
    public void TJBonus(double virtualCurrencyAmount, int reason) {
        AdManager.getInstance().bonus(virtualCurrencyAmount, reason);
    }

    public void TJBuy(String item, int itemNumber, double priceInVirtualCurrency) {
        AdManager.getInstance().buy(item, itemNumber,
                priceInVirtualCurrency);
    }

    public void TJChargeResult(String result) {
        AdManager.getInstance().TJChargeResult(result);
    }

    public void TJCustomEvent(String event) {
        AdManager.getInstance().TJCustomEvent(event);
    }

    public void TJEventValue(String event, 
                             HashMap<String, String> kv, 
                             int durationMillis) {
        AdManager.getInstance().TJEventValue(event, kv, durationMillis);
    }

    public void TJPay(double ammount, double coinAmount, int payChannel) {
        AdManager.getInstance().TJPay(ammount, coinAmount, payChannel);
    }

    public void TJPayAndBuy(double cost, String item, int itemNumber, double priceInVirtualCurrency, int currencyAmount) {
        AdManager.getInstance().TJPayAndBuy(cost, item, itemNumber, priceInVirtualCurrency, currencyAmount);
    }

    /**
     * Fills in the pay type from AdManager.getDefaultPayType(), so the game only supplies the
     * trade id, price and count.
     */
    public void TJPayCharge(String tradeId, int price, int count) {
        AdManager.getInstance().reportPayResult(tradeId, AdManager.getInstance().getDefaultPayType(), price, count);
    }

    public void TJProfileSignIn(String puid, String provider) {
        AdManager.getInstance().profileSignIn(puid, provider);
    }

    public void TJProfileSignOff() {
        AdManager.getInstance().profileSignOff();
    }

    public void TJUse(String item, int itemNumber, double priceInVirtualCurrency) {
        AdManager.getInstance().use(item, itemNumber, priceInVirtualCurrency);
    }

    /**
     * If url equals one helper constant, the URL is not passed to the game. Instead the AB config
     * is requested through ohayooGetAbConfig with another constant. Any other url is sent to the
     * game unchanged. A null url throws a NullPointerException at the equals call. The event
     * dispatcher calls this for code 30.
     */
    public void abConfigCallUnity(String url) {
        Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 1) + url);
        if(url.equals(HexDecryptUtils.decrypt(new byte[]{}, 214))) {
            Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 250));
            ohayooGetAbConfig(HexDecryptUtils.decrypt(new byte[]{}, 28));
        }else{
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 135),
                    HexDecryptUtils.decrypt(new byte[]{}, 35), url);
        }
    }

    /**
     * Sends the level text to the game; joining it with "" turns a null level into the text "null"
     * instead of a null payload.
     */
    public void accountLevelUnity(String level) {
        Logger.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 34) + level);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 72),
                HexDecryptUtils.decrypt(new byte[]{}, 28), "" + level);
    }

    /**
     * Runs on the main thread for each CdKeyRecord posted to EventBus. An amount of 0 reports a
     * click. An amount of 3 reports a result unless the category equals the helper constant; stage
     * 0 sends true and any other stage sends false. Any other amount is logged and otherwise
     * ignored. A null record is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void adevent(CdKeyRecord cdKeyRecord) {
        if (cdKeyRecord != null) {
            String c = cdKeyRecord.getCdKey();
            String adevent = cdKeyRecord.getCategory();
            int res = cdKeyRecord.getStage();
            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 197),
                    HexDecryptUtils.decrypt(new byte[]{}, 38)
                    + cdKeyRecord.getAmount()+ Base64DecryptUtils.decrypt(new byte[]{}, 51) + c);
            if(cdKeyRecord.getAmount() == 0){
                AdClickedCall(c);
            }else if(cdKeyRecord.getAmount() == 3){
                // With amount 3, a null category throws a NullPointerException here, because
                // equals is called on it.
                if(!adevent.equals(HexDecryptUtils.decrypt(new byte[]{}, 93))){
                    Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 148),
                            Base64DecryptUtils.decrypt(new byte[]{}, 73)+res);
                    if(res == 0){
                        AdResultCall(true,cdKeyRecord);
                    }else{
                        AdResultCall(false,cdKeyRecord);
                    }
                }
            }
        }
    }

    /**
     * Hands the exit call to MainThreadRunner, so AdManager.applicationExit does not run on the
     * game's calling thread.
     */
    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * Parses an auth-certify result and sends the game reCode, result and age joined by
     * separators. reCode starts at 1 and age at 0. They change only if the JSON has the code key,
     * and age is read only when reCode is 0 and the data key exists. For example, reCode 0 with
     * age 18 sends "0" + sep + result + sep + "18". The dispatcher calls this for code 24.
     */
    public void authCertifyCallUnity(String result) {
        Logger.logDebug(TAG, result);
        if (!TextUtils.isEmpty(result)){
            int age = 0;
            int reCode = 1;
            String unitySendObjectName;
            String unitySendMethodName;
            StringBuilder unitySendParam = new StringBuilder();
            try {
                // Set only by a JSONException. It switches the reply to a second target object and
                // method, while keeping the same layout of code, result and age.
                boolean parseFailed = false;
                try {
                    JSONObject js = new JSONObject(result);
                    if (js.has(HexDecryptUtils.decrypt(new byte[]{}, 212))) {
                        reCode = js.getInt(HexDecryptUtils.decrypt(new byte[]{}, 55));
                        if (reCode == 0 && js.has(HexDecryptUtils.decrypt(new byte[]{}, 24))) {
                            // The data field is first passed through StringCodec.decode, and the
                            // decoded text must be a JSON object holding the age key. If it is
                            // not, parsing fails and the reply takes the parseFailed path.
                            String dateInfoStr = StringCodec.decode(js.getString(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 205)));
                            JSONObject su = new JSONObject(dateInfoStr);
                            if (su.has(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
                                age = su.getInt(HexDecryptUtils.decrypt(new byte[]{}, 47));
                            }
                        }
                    }
                } catch (JSONException ignored) {
                    parseFailed = true;
                }
                // On a parse failure, reCode keeps whatever value was read before the failure: 1
                // if nothing was read, or the parsed code if the failure came later.
                if (parseFailed) {
                    Logger.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 218));
                    unitySendObjectName = HexDecryptUtils.decrypt(new byte[]{}, 121);
                    unitySendMethodName = HexDecryptUtils.decrypt(new byte[]{}, 108);
                    unitySendParam.append(reCode);
                    unitySendParam.append(Base64DecryptUtils.decrypt(new byte[]{}, 91));
                    unitySendParam.append(result);
                    unitySendParam.append(Base64DecryptUtils.decrypt(new byte[]{}, 217));
                } else {
                    unitySendObjectName = Base64DecryptUtils.decrypt(new byte[]{}, 160);
                    unitySendMethodName = HexDecryptUtils.decrypt(new byte[]{}, 62);
                    unitySendParam.append(reCode);
                    unitySendParam.append(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                    unitySendParam.append(result);
                    unitySendParam.append(Base64DecryptUtils.decrypt(new byte[]{}, 242));
                }
            } catch (Throwable e) {
                // unexpected failure: report with age 0, then rethrow
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 162),
                        HexDecryptUtils.decrypt(new byte[]{}, 55), reCode
                                + HexDecryptUtils.decrypt(new byte[]{}, 243)
                                + result
                                + HexDecryptUtils.decrypt(new byte[]{}, 6)
                                + "0");
                throw e;
            }
            // age is appended last, after the builder from either branch, so both the success and
            // the parse-failure replies end with the age (0 when it was never read).
            UnityPlayer.UnitySendMessage(unitySendObjectName,
                    unitySendMethodName, unitySendParam.append(age).toString());
        } else {
            // A null or empty result skips parsing entirely and sends only the result wrapped in
            // two helper constants, with no code and no age.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},  57),
                    Base64DecryptUtils.decrypt(new byte[]{}, 189),
                    Base64DecryptUtils.decrypt(new byte[]{}, 246) +
                            result + Base64DecryptUtils.decrypt(new byte[]{},215));
        }
    }

    /**
     * Forwards straight to AdManager, which decides the returned auth state.
     */
    public int authState() {
        return AdManager.getInstance().authState();
    }

    /**
     * Passes the cash-out parameters unchanged to AdManager.
     */
    public void cashMoney(int type,String orderId,String num,float price,int cofig ){
        AdManager.getInstance().cashMoney(type, orderId, num, price, cofig);
    }

    public void certification(String name,String id){
        AdManager.getInstance().certification(name, id);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    /**
     * The reflection exceptions declared here are the ones AdManager.checkHasCutout declares; they
     * reach the caller without being handled.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException{
        return AdManager.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        AdManager.getInstance().checkOrderId(orderId);
    }

    /**
     * closeAccount and closeAd both hand their AdManager call to MainThreadRunner, so the call
     * returns before knowing whether the work has run.
     */
    public void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(String position) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(position);
            }
        });
    }

    /**
     * Unlike closeAd, these two calls go to AdManager directly on the caller's thread.
     */
    public void closeAutoPos(String adType) {
        AdManager.getInstance().closeAutoPos(adType);
    }

    public void closeMSGAD(String position) {
        AdManager.getInstance().closeMSGAD(position);
    }

    /**
     * Returns AdManager's reply for consuming the order unchanged.
     */
    public String consumePayOrder(String orderId) {
        return AdManager.getInstance().consumePayOrder(orderId);
    }


    /**
     * Sends orderCode and createTime to the game joined by one separator; the dispatcher calls
     * this for code 25.
     */
    public void coolSplashCallUnity(String orderCode, String createTime) {
        Logger.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 38) + orderCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 146) + createTime);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                HexDecryptUtils.decrypt(new byte[]{}, 140), orderCode + Base64DecryptUtils.decrypt(
                        new byte[]{},169) +
                        createTime);
    }

    /**
     * A single-letter logging forward; it sends tag and message to AdManager.d.
     */
    public void d(String tag, String message) {
        AdManager.getInstance().d(tag, message);
    }

    public void downloadApp(String url) {
        AdManager.getInstance().downloadApp(url);
    }


    /**
     * Main-thread dispatcher for EventData2. getCode() picks the *CallUnity handler, and getArgs()
     * supplies its arguments by position through casts. An arg that is missing or of the wrong
     * type throws ArrayIndexOutOfBoundsException or ClassCastException on the main thread. Codes
     * with no case, such as 10 and 19, are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void event(EventData2 data) {
        if (data != null){
            Object[] objs = data.getArgs();
            switch (data.getCode()) {
                case 0:
                    // Code 0 is posted by login() with only the success flag, so only objs[0] is
                    // read. Casting to boolean unboxes a Boolean, and a null there throws.
                    this.loginResultCallUnity((boolean) objs[0]);
                    break;
                // Codes 1 and 2 share one handler: getUserInfo posts 1, loginAndGetUserInfo posts
                // 2, and both post (success, result).
                case 1:
                case 2:
                    this.getUserInfoResultCallUnity((boolean) objs[0], (String) objs[1]);
                    break;
                case 3:
                    this.requestPushInfoCallUnity((boolean) objs[0]);
                    break;
                case 4:
                    this.requestGameParamCallUnity((String) objs[0], (Integer) objs[1]);
                    break;
                case 5:
                    this.requestCashInfoCallUnity((Integer) objs[0], (Integer) objs[1],
                            (String) objs[2]);
                    break;
                case 6:
                    this.requestIntegralDataCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 7:
                    this.requestNetCashInfoCallUnity((Integer) objs[0], (String) objs[1],
                            (String) objs[2]);
                    break;
                case 8:
                    this.requestInviteInfoCallUnity((Integer) objs[0], (String) objs[1],
                            (String) objs[2]);
                    break;
                case 9:
                    this.requestGetSceneNameCallUnity();
                    break;
                // Code 11 carries the four pay-result strings. PayResultCallUnity is the only
                // place that fills payList, tradeList and tradeInfoList.
                case 11:
                    this.PayResultCallUnity((String) objs[0], (String) objs[1],
                            (String) objs[2], (String) objs[3]);
                    break;
                case 12:
                    this.requestHbGroupInfoCallUnity((Integer) objs[0], (String) objs[1],
                            (String) objs[2]);
                    break;
                case 13:
                    this.requestQuestionCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 14:
                    this.requestCDKeyCallUnity((String) objs[0], (String) objs[1]
                            , (String) objs[2]);
                    break;
                case 15:
                    this.requestPvpInfoCallUnity((Integer) objs[0], (String) objs[1],
                            (String) objs[2]);
                    break;
                case 16:
                    this.requestSurveyCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 17:
                    this.requestApkUpdateCallUnity((String) objs[0]);
                    break;
                case 18:
                    this.requestGetNodeInfoCallUnity();
                    break;
                case 20:
                    this.onAdStart((boolean) objs[0], (String) objs[1]);
                    break;
                case 21:
                    this.msgAdResultCall((String) objs[0]);
                    break;
                // Code 22 is posted by openWxCustomer's callback with the two fields parsed from
                // its JSON, or with empty strings if parsing failed.
                case 22:
                    this.openWxCustomerResultCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 23:
                    this.reportUserDataCallUnity((String) objs[0], (Integer) objs[1],
                            (String) objs[2]);
                    break;
                case 24:
                    this.authCertifyCallUnity((String) objs[0]);
                    break;
                case 25:
                    this.coolSplashCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 26:
                    this.unshippedCallUnity((String) objs[0], (String) objs[1]);
                    break;
                case 27:
                    this.questionnaireUnity((boolean) objs[0]);
                    break;
                // Codes 28 and 29 both go to accountLevelUnity with the same single string
                // argument.
                case 28:
                    this.accountLevelUnity((String) objs[0]);
                    break;
                case 29:
                    this.accountLevelUnity((String) objs[0]);
                    break;
                case 30:
                    this.abConfigCallUnity((String) objs[0]);
                    break;
                // Code 31 compares objs[0] with four helper constants. The middle pair passes ""
                // for the last two arguments, so those events need only three args. The first pair
                // and every other value read all five args.
                case 31:
                    String init = (String) objs[0];
                    if(init.equals(Base64DecryptUtils.decrypt(new byte[]{}, 189))
                            || init.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))){
                        this.ohayooInitCallBack((String) objs[0],
                                (String) objs[1], (String) objs[2],
                                (String) objs[3], (String) objs[4]);
                    }else if(init.equals(HexDecryptUtils.decrypt(new byte[]{}, 164))
                            ||init.equals(Base64DecryptUtils.decrypt(new byte[]{}, 108))){
                        this.ohayooInitCallBack((String) objs[0],
                                (String) objs[1], (String) objs[2],
                                "", "");
                    }else {
                        this.ohayooInitCallBack((String) objs[0],
                                (String) objs[1], (String) objs[2],
                                (String) objs[3], (String) objs[4]);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports an ad exposure to AdManager with the type and identification given.
     */
    public void exposure(String adType, String identification) {
        AdManager.getInstance().exposure(adType, identification);
    }

    /**
     * failLevel and finishLevel hand level reporting to MainThreadRunner, and the parameters are
     * captured by the Runnable.
     */
    public void failLevel(String levelName, String reason) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(levelName, reason);
            }
        });
    }

    public void finishLevel(String levelName, String reason) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(levelName, reason);
            }
        });
    }

    /**
     * Forwards straight to AdManager.gameHolidays; nothing is returned.
     */
    public void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    /**
     * Passes the bind details and auth flag unchanged to AdManager.
     */
    public void gameSystemBind(String userName, String index,
                               String version, String type, String desc, int auth) {
        AdManager.getInstance().gameSystemBind(userName, index, version, type, desc, auth);
    }

    /**
     * Every gameSystem* entry goes to one AdManager.gameSystemLogin method, with a leading code
     * picking the operation: 1001 here and for register, 1002 for query. gameSystemReport uses
     * gameSystemReport with 2001.
     */
    public void gameSystemLogin(String userId, String userName, String index,
                                String version,int auth,int first,int age, int pay, HashMap<String, String> kv,
                                String dnid, String lsn, String qrUrl) {
        AdManager.getInstance().gameSystemLogin(1001,
                userId, userName, index, version,auth, first, age, pay, kv, dnid, lsn, qrUrl);
    }

    public void gameSystemQuery(String userId, String userName, String index,
                                String version,int auth,int first,int age,int pay,HashMap<String, String> kv,
                                String dnid, String lsn, String qrUrl) {
        AdManager.getInstance().gameSystemLogin(1002,
                userId, userName, index, version, auth, first, age, pay, kv, dnid, lsn, qrUrl);
    }

    /**
     * Registration reuses code 1001 with an empty userId in place of an id, and passes the rest
     * unchanged.
     */
    public void gameSystemRegister(String userName, String index,
                                   String version,int auth,int first,int age,int pay,HashMap<String, String> kv,
                                   String dnid, String lsn, String qrUrl) {
        AdManager.getInstance().gameSystemLogin(1001, "",
                userName, index, version, auth,first, age,pay,kv, dnid, lsn, qrUrl);
    }

    /**
     * The report call uses code 2001 and passes the order, price and game fields unchanged.
     */
    public void gameSystemReport(String data, int orderId, int price, int gameId,
                                 HashMap<String, String> kv, String dnid, String lsn){
        AdManager.getInstance().gameSystemReport(2001, data,
                orderId, price, gameId, kv, dnid, lsn);
    }

    /**
     * From here on, each get* method returns or triggers AdManager's method of the same name with
     * its arguments unchanged. Methods returning void only start a request, and any result comes
     * back later through EventBus or AdManager.
     */
    public void getAccountInfo() {
        AdManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String adType, String adPositionId) {
        return AdManager.getInstance().getAdPositionParam(adType, adPositionId);
    }

    public String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    public String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    public String getAssetsFileData(String name) {
        return AdManager.getInstance().getAssetsFileData(name);
    }

    public boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String position) {
        return AdManager.getInstance().getBannerHeight(position);
    }

    public void getBlackConfig(String extraParam) {
        AdManager.getInstance().getBlackConfig(extraParam);
    }

    public int getButtonType(int id) {
        return AdManager.getInstance().getButtonType(id);
    }

    public String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    public void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AdManager.getInstance().getChatList();
    }

    public String getCity() {
        return AdManager.getInstance().getCity();
    }

    public String getConfigValue(String configKey) {
        return AdManager.getInstance().getConfigValue(configKey);
    }

    public String getConfigVigameValue(String configKey) {
        return AdManager.getInstance().getConfigVigameValue(configKey);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    public String getCountry() {
        return AdManager.getInstance().getCountry();
    }

    public int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String type) {
        return AdManager.getInstance().getCustomSwitch(type);
    }

    public String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int index) {
        return AdManager.getInstance().getDefaultFeeItem(index);
    }

    public int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String url) {
        AdManager.getInstance().getDhmInfo(url);
    }

    public String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return AdManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return AdManager.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int id) {
        return AdManager.getInstance().getGiftCtrlFlagUse(id);
    }

    public void getHbGroupMsg(int count, String pageInfo) {
        AdManager.getInstance().getHbGroupMsg(count, pageInfo);
    }

    public int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String defaultUrl, String type) {
        return AdManager.getInstance().getHostUrl(defaultUrl, type);
    }

    public String getImei() {
        return AdManager.getInstance().getImei();
    }

    public String getImsi() {
        return AdManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdManager.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int pageNum, int pageSize) {
        AdManager.getInstance().getInviteDevoteList(pageNum, pageSize);
    }

    public void getInviteDrawList(int pageNum, int pageSize) {
        AdManager.getInstance().getInviteDrawList(pageNum, pageSize);
    }

    public void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    public String getLanguage() {
        return AdManager.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    /**
     * Backs LifecycleOwner with the delegate's Lifecycle, so observers added through
     * getLifecycle(), including AdManager in init(), follow the delegate rather than the activity.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    /**
     * The V3 variant goes to a separately named AdManager method; neither takes arguments here.
     */
    public void getLostOrderData(){
        AdManager.getInstance().getLostOrderData();
    }
    public void getLostOrderDataV3(){
        AdManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdManager.getInstance().getLsn();
    }

    public void getMailConfig(String extraParam) {
        AdManager.getInstance().getMailConfig(extraParam);
    }

    public int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String cacheKey) {
        return AdManager.getInstance().getNativeData(cacheKey);
    }

    public int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    public String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String tradeId) {
        AdManager.getInstance().getOrderData(tradeId);
    }

    public void getOrderDataV3(String tradeId) {
        AdManager.getInstance().getOrderDataV3(tradeId);
    }

    public String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    /**
     * Like checkHasCutout, the reflection exceptions come from AdManager and are passed on to the
     * caller.
     */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }
    public String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    /**
     * The callback does not reply to the game directly. It posts EventData2 code 1 with (success,
     * result), and the main-thread dispatcher then calls getUserInfoResultCallUnity.
     */
    public void getUserInfo(int updateTime) {
        AdManager.getInstance().getUserInfo(updateTime, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                EventBus.getDefault().post(new EventData2(1,
                        success, result));
            }
        });
    }

    /**
     * Appends one of two helper suffixes to result, depending on isOk. The game tells success from
     * failure by the suffix, since the target and method are the same either way.
     */
    public void getUserInfoResultCallUnity(boolean isOk, String result) {
        StringBuilder callBackUnity = new StringBuilder();
        if (isOk) {
            callBackUnity.append(result
                    + HexDecryptUtils.decrypt(new byte[]{}, 82));
        } else {
            callBackUnity.append(result
                    + Base64DecryptUtils.decrypt(new byte[]{}, 184));
        }
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 104),
                Base64DecryptUtils.decrypt(new byte[]{}, 78) + callBackUnity);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},18),
                Base64DecryptUtils.decrypt(new byte[]{},15), callBackUnity.toString());
    }

    public void getUserSysInfo(String extraParam) {
        AdManager.getInstance().getUserSysInfo(extraParam);
    }

    public String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int updateTime) {
        AdManager.getInstance().getWeChatInfo(updateTime);
    }

    public String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AdManager.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permission) {
        return AdManager.getInstance().grantedPermission(permission);
    }


    public void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    /**
     * Returns AdManager's verdict on the file at filePath unchanged.
     */
    public boolean identityCardVerification(String filePath) {
        return AdManager.getInstance().identityCardVerification(filePath);
    }

    /**
     * Called from onCreate after super.onCreate and EventBus registration, and before
     * gameLifecycle.onCreate. It stores this activity in ActivityHolder, assigns gameManager,
     * gives AdManager its context, and only then adds AdManager as an observer of the delegate's
     * Lifecycle.
     */
    public void init() {
        ActivityHolder.getInstance().setActivity(this);
        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        this.getLifecycle().addObserver(gameManager);
    }

    /**
     * Passes the generation number to AdManager's config initialisation.
     */
    public void initGameConfig(int generation) {
        AdManager.getInstance().initGameConfig(generation);
    }

    public void inviteADReport(int count) {
        AdManager.getInstance().inviteADReport(count);
    }

    /**
     * Each invite* method forwards to the AdManager method of the same name with its arguments
     * unchanged.
     */
    public void inviteBindWX(String userName, String userHead, String openId,
                             String code) {
        AdManager.getInstance().inviteBindWX(userName, userHead, openId, code);
    }

    public void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int index) {
        AdManager.getInstance().invitePassReport(index);
    }

    public void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int userId, float amount) {
        AdManager.getInstance().inviteWithDraw(userId, amount);
    }

    public boolean isAdBeOpenInLevel(String position, int awardNum) {
        return AdManager.getInstance().isAdBeOpenInLevel(position, awardNum);
    }

    public boolean isAdReady(String adType) {
        return AdManager.getInstance().isAdReady(adType);
    }

    public boolean isAdTypeExist(String adType) {
        return AdManager.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String componentName) {
        return AdManager.getInstance().isBillingPointExist(componentName);
    }

    /**
     * Uses the gameManager field rather than getInstance(), so calling it before onCreate throws a
     * NullPointerException.
     */
    public boolean isExistModule(String module) {
        return gameManager.isExistModule(module);
    }

    public boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int update) {
        return AdManager.getInstance().isSupportSocialAgent(update);
    }

    /**
     * Passes the report type and redirect URL to AdManager unchanged.
     */
    public void kafkaReport(int reportType, String redirectUrl) {
        AdManager.getInstance().kafkaReport(reportType, redirectUrl);
    }


    /**
     * The callback posts EventData2 code 0 with only the success flag, so result is dropped and
     * the game gets only one of two fixed strings.
     */
    public void login(int preAdId) {
        AdManager.getInstance().login(preAdId, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                EventBus.getDefault().post(new EventData2(0
                        , success));
            }
        });
    }

    /**
     * Posts code 2, which the dispatcher handles like code 1, so the game gets the user-info
     * message, including result, instead of the plain login flag.
     */
    public void loginAndGetUserInfo(int preAdId) {
        AdManager.getInstance().loginAndGetUserInfo(preAdId,
                new AdManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        EventBus.getDefault().post(new EventData2(
                                2, success, result));
                    }
                });
    }


    /**
     * Maps the flag to one of two helper strings and sends that string, not the boolean itself.
     */
    public void loginResultCallUnity(boolean b) {
        String r = b ? HexDecryptUtils.decrypt(new byte[]{}, 102)
                : HexDecryptUtils.decrypt(new byte[]{}, 145);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 185),
                Base64DecryptUtils.decrypt(new byte[]{}, 205), r);
    }

    /**
     * Passes the message-ad id to the game unchanged; the dispatcher calls this for code 21.
     */
    public void msgAdResultCall(String adId) {
        Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 226),
                Base64DecryptUtils.decrypt(new byte[]{}, 201) + adId);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 103),
                HexDecryptUtils.decrypt(new byte[]{},108), adId);
    }

    public String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    /**
     * Each netCash* method forwards to the AdManager method of the same name with its arguments
     * unchanged, except the two withdraw methods below.
     */
    public void netCashAwardCoins(int updateTime) {
        AdManager.getInstance().netCashAwardCoins(updateTime);
    }

    public void netCashBindAL(String alipayAccount) {
        AdManager.getInstance().netCashBindAL(alipayAccount);
    }

    public void netCashBindWX(String userName, String userHead, String openId,
                              String unionId) {
        AdManager.getInstance().netCashBindWX(userName, userHead, openId, unionId);
    }

    public void netCashCustomWithDraw(String userId, float amount) {
        AdManager.getInstance().netCashCustomWithDraw(userId, amount);
    }

    public void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String userId, String index, float amount) {
        AdManager.getInstance().netCashGetNewWithDraw(userId, index, amount);
    }

    public void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String index) {
        AdManager.getInstance().netCashGetRecordRequire(index);
    }

    public void netCashGetRequireWithDraw(String userId, String index, int orderId) {
        AdManager.getInstance().netCashGetRequireWithDraw(userId, index, orderId);
    }

    public void netCashGetUserInfo(String id, String openId) {
        AdManager.getInstance().netCashGetUserInfo(id, openId);
    }

    public void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * Fills the first type argument with a helper constant. The three-argument overload further
     * down lets the caller pick the type.
     */
    public void netCashLimitWithdraw(int userId, float amount) {
        AdManager.getInstance().netCashLimitWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 221), userId, amount);
    }

    public void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int userId, String awardId, int index) {
        AdManager.getInstance().netCashQuickAward(userId, awardId, index);
    }

    public void netCashWXLogin(String userName, String userHead, String openId,
                               String unionId) {
        AdManager.getInstance().netCashWXLogin(userName, userHead, openId, unionId);
    }

    public void netCashWithDrawCoins(String userId, int index, float amount) {
        AdManager.getInstance().netCashWithDrawCoins(userId, index, amount);
    }

    /**
     * Like netCashLimitWithdraw, it supplies its own type constant, and the overload taking a
     * String type passes the caller's value instead.
     */
    public void netCashWithdraw(int userId, float amount) {
        AdManager.getInstance().netCashWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 18), userId, amount);
    }

    /**
     * All five arguments are captured by the Runnable, and AdManager.notifyNotification runs
     * through MainThreadRunner.
     */
    public void notifyNotification(int i, String poolListJsonString, long extraParamLong, int type,
                                   HashMap<String, String> level) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().notifyNotification(i,poolListJsonString,extraParamLong, type, level);
            }
        });
    }

    /**
     * abConfigCallUnity also calls this for its special URL value.
     */
    public void ohayooGetAbConfig(String url) {
        AdManager.getInstance().ohayooGetAbConfig(url);
    }

    /**
     * Routes an init result by comparing s with four helper constants. The first two store all
     * five values in AdManager through ohayooSetInitCallback. The third sends s1 and s2 joined to
     * the game, the fourth sends s1 to s4 joined, and any other s is sent alone. The event
     * dispatcher calls this for code 31.
     */
    public void ohayooInitCallBack(String s, String s1, String s2, String s3,
                                   String s4) {
        Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 90) + s);
        if (s.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
            Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 71));
            Logger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 92) + s1);
            Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 233) + s2);
            Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 99) + s2);
            Logger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 123) + s2);
            AdManager.getInstance().ohayooSetInitCallback(s,s1, s2, s3, s4);
        } else if (s.equals(HexDecryptUtils.decrypt(new byte[]{}, 87))) {
            Logger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 74));
            Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 71) + s1);
            Logger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 186) + s2);
            AdManager.getInstance().ohayooSetInitCallback(s,s1, s2, s3, s4);
        } else if (s.equals(HexDecryptUtils.decrypt(new byte[]{}, 44))) {
            Logger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 41));
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 147),
                    s1 + HexDecryptUtils.decrypt(new byte[]{}, 107) + s2);
        } else if (s.equals(HexDecryptUtils.decrypt(new byte[]{}, 102))) {
            Logger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 112));
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 96),
                    Base64DecryptUtils.decrypt(new byte[]{}, 189),
                    s1 + Base64DecryptUtils.decrypt(new byte[]{},101) + s2
                            + HexDecryptUtils.decrypt(new byte[]{}, 56) + s3
                            + HexDecryptUtils.decrypt(new byte[]{}, 62) + s4);
        } else {
            Logger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 45));
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 187),
                    Base64DecryptUtils.decrypt(new byte[]{}, 178), s);
        }
    }

    /**
     * Resets the stored init callback values by passing five empty strings.
     */
    public void ohayooSetInitCallback() {
        AdManager.getInstance().ohayooSetInitCallback("","","","","");
    }

    /**
     * Calls super first so the parent activity handles the result before the delegate sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this,requestCode,resultCode, data);
    }


    /**
     * The payload is "true" or "false", a separator, then orderCode; the dispatcher calls this for
     * code 20.
     */
    public void onAdStart(boolean b, String orderCode) {
        String des = Boolean.toString(b)+ HexDecryptUtils.decrypt(new byte[]{}, 234)+orderCode;
        Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 248),
                Base64DecryptUtils.decrypt(new byte[]{}, 143) + des);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 50),
                HexDecryptUtils.decrypt(new byte[]{}, 182), des);
    }

    /**
     * Does not call super.onBackPressed(), so the parent class's back handling is skipped and only
     * the delegate's onDetach runs.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onDetach();
    }

    /**
     * Both AdDelegates hooks are static and may be null, so each is notified only when it has been
     * set.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if(AdDelegates.loadTimeout != null){
            AdDelegates.loadTimeout.refresh();
        }
        if(AdDelegates.showAdFlag != null){
            AdDelegates.showAdFlag.onConfigChanged();
        }
    }

    /**
     * Orientation is set from AdConfig before super.onCreate, and any exception there is swallowed
     * so startup continues with the default. EventBus registration comes before init(), then the
     * delegate's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            setRequestedOrientation(AdConfig.getInstance().getOrientation());
        }catch (Exception e){};
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState,this);
        // Either config lookup may throw; the exception is swallowed, and the later steps,
        // including setting the exit callback, still run.
        try {
            boolean ret = AdConfig.getInstance().shouldHideUpdateWin();
            if(ret){
                hideUpdateWin();
            }
            boolean forceUpdate = AdConfig.getInstance().isForceUpdate();
            if(forceUpdate){
                AdManager.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception ignored) {
        }
        // When AdManager signals exit, the Unity player is destroyed; mUnityPlayer is the field
        // inherited from UnityPlayerActivity.
        AdManager.getInstance().setExitCallBack(new AdManager.ExitCallback() {
            @Override
            public void onExit() {
                Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 206));
                mUnityPlayer.destroy();
            }
        });
    }

    /**
     * Unregisters the EventBus subscription taken in onCreate, so no event is delivered to this
     * activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * While AdManager reports keys as disabled, returning false skips the parent's key handling
     * for this event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean enable = gameManager.getKeyEnable();
        if(!enable){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the same key gate as onKeyDown, so key-down and key-up are blocked or passed together.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean enable = gameManager.getKeyEnable();
        if(!enable){
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Calls super first, then gives the new intent to the delegate.
     */
    @Override
    public void onNewIntent(Intent inText) {
        super.onNewIntent(inText);
        gameLifecycle.onNewIntent(this,inText);
    }

    /**
     * Page start and end events are handed to MainThreadRunner, with the page name captured by the
     * Runnable.
     */
    public void onPageEnd(String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(pageName);
            }
        });
    }

    /**
     * Disables key handling with a second argument of 0 before the delegate's onPause. onResume
     * turns it back on with isKey() and 600.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false,0);
        gameLifecycle.onPause(this);
    }

    /**
     * Maps request code 1 to an outcome for the game. Type 0 means nothing was denied. Type 1
     * means something was denied and no rationale should be shown for the first permission. Type 2
     * means something was denied and a rationale should be shown. Any other request code is sent
     * with type 3 and skips super. On SDK levels below 23, code 1 sends the game nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, 
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (requestCode == 1
                    && android.os.Build.VERSION.SDK_INT >= 23) {
                boolean denied = false;
                // One denied entry is enough to set the flag. An empty result (for example, a
                // request with no permissions) leaves it false, so type 0 is sent and
                // permissions[0] is never read.
                for (int i = 0; i < permissions.length; i++){
                    int result = grantResults[i];
                    if (result == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                    }
                }
                if (!denied) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                } else {
                    // Only the first permission's rationale is checked, even when a different
                    // permission was the one denied.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                    } else {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
        }
    }

    /**
     * After super and the delegate, focus is reported as gained by hand so maybeShowAd runs on
     * every resume. test() then adds one more corner view each time onResume runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(),600);
        gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
        test();
    }

    /**
     * Adds a transparent 10 by 60 dp view to the top-right corner of the content. The window is
     * counted from the first tap: for taps at 0, 400, 800, 1200 and 1600 ms the count goes 1 to 5
     * and the action fires, while a tap at 2100 ms starts a new burst at 1. On firing, it loads
     * the class named in the AdListener config, creates it with its no-argument constructor, and
     * calls the configured method, taking an Activity, with this activity.
     */
    public  void test(){
        FrameLayout vv = new FrameLayout(this);
        vv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // five taps within two seconds on this corner view open the configured debug entry
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                // The test is against clickStartTime, not the previous tap. A fresh burst starts
                // from 0, and since the current time minus 0 is far above 2000, the first tap
                // always takes the else branch.
                if(currentClickTime - clickStartTime < 2000){
                    clickTime++;
                    if(clickTime >= 5){
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 108));
                        String pkg = AdListener.getInstance().
                                getConfigString(Base64DecryptUtils.decrypt(
                                        new byte[]{},185));
                        Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(
                                new byte[]{},76)
                                + pkg);
                        try {
                            Class<?> as = Class.forName(pkg);
                            Object ins = as.newInstance();
                            Class<?>[] ts = new Class[]{Activity.class};
                            Object[] ps = new Object[]{GameActivity.this};
                            // The method name comes from config with a helper default, and if the
                            // config returns an empty name, a third constant is used.
                            String method = AdListener.getInstance().getConfigString(
                                    HexDecryptUtils.decrypt(new byte[]{},
                                            241),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 207));
                            if(TextUtils.isEmpty(method)){
                                method = Base64DecryptUtils.decrypt(new byte[]{},39);
                            }
                            Method ms = as.getMethod(method, ts);
                            // Any failure, from an unknown class to a missing method or an
                            // exception thrown inside the call, is caught and only logged, so the
                            // tap handler never throws.
                            ms.invoke(ins, ps);
                        }catch (Exception e){
                            Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(
                                    new byte[]{},
                                    15)+e.toString());
                        }
                    }
                }else{
                    clickTime = 1;
                    clickStartTime = currentClickTime;
                }
                Logger.logDebugMessage(TAG, HexDecryptUtils.decrypt(
                        new byte[]{},206) +
                        clickTime);
            }
        });
        // Width and height are converted from dp so the corner view is the same physical size on
        // every screen density.
        FrameLayout.LayoutParams b = new FrameLayout.LayoutParams(DensityUtils.dpToPx(this,10), DensityUtils.dpToPx(this,60));
        b.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(vv,b);
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    /**
     * Calls super, then lets the delegate decide whether an ad should be shown for this focus
     * state; onResume also calls this with true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.maybeShowAd(hasFocus);
        Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 83));
    }

    /**
     * Each open* method that touches UI hands its AdManager call to MainThreadRunner. openAuth,
     * openAutoPos, openClientCenter, openDB and openDeepLink instead call AdManager directly.
     */
    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String url, String name) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(url, name);
            }
        });
    }

    public void openAd(String position) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(position);
            }
        });
    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        AdManager.getInstance().openAuth();
    }

    public void openAutoPos(String adType) {
        AdManager.getInstance().openAutoPos(adType);
    }

    public void openClientCenter(String hbUrl, String gdtUrl, boolean hbFlag) {
        AdManager.getInstance().openClientCenter(hbUrl, gdtUrl, hbFlag);
    }

    public void openDB() {
        AdManager.getInstance().openDB();
    }

    /**
     * Returns AdManager's int result for opening the deep link unchanged.
     */
    public int openDeepLink(String id) {
        return AdManager.getInstance().openDeepLink(id);
    }

    public void openDialogWeb(String url, String id) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(url, id);
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        AdManager.getInstance().openIntegralActivity();
    }

    public void openMarket(String channel) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(channel);
            }
        });
    }

    public void openMarketPlus(String reward, String gameId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(reward, gameId);
            }
        });
    }

    public void openMiniProgram(String preAdId, String errorMsg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(preAdId, errorMsg);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String url) {
        AdManager.getInstance().openNewIntegralActivity(url);
    }

    public void openNewIntegralActivityV3(String url) {
        AdManager.getInstance().openNewIntegralActivityV3(url);
    }

    public boolean openNotificationSettings() {
        return AdManager.getInstance().openNotificationSettings();
    }
    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }
    public void openQuestionH5(String orderId) {
        AdManager.getInstance().openQuestionH5(orderId);
    }

    public void openQuestionnaire(String orderCode) {
        AdManager.getInstance().openQuestionnaire(orderCode);
    }

    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String orderId) {
        AdManager.getInstance().openSurveyH5(orderId);
    }

    public void openUrl(String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The callback reads two string fields from the JSON result. If the JSON is malformed or a
     * field is missing, the exception is printed and both values stay "". The pair is then posted
     * as EventData2 code 22, so the game's reply is sent from the main-thread dispatcher.
     */
    public void openWxCustomer(String questionListStr, String errMsg) {
        AdManager.getInstance().openWxCustomer(questionListStr, errMsg,
                new AdManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        String wxid = "";
                        String wentkey = "";
                        try {
                            JSONObject js = new JSONObject(result);
                            wxid = js.getString(HexDecryptUtils.decrypt(new byte[]{}, 119));
                            wentkey =  js.getString(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new EventData2(
                               22,wxid, wentkey));
                    }
                });
    }

    /**
     * Joins the two values with one helper separator and sends the result to the game.
     */
    public void openWxCustomerResultCallUnity(String wxid,String wenthKey) {
        StringBuilder callBackUnity = new StringBuilder();
        callBackUnity.append(wxid);
        callBackUnity.append(HexDecryptUtils.decrypt(new byte[]{}, 1));
        callBackUnity.append(wenthKey);
        Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                HexDecryptUtils.decrypt(new byte[]{},53)+ callBackUnity.toString());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},252),
                Base64DecryptUtils.decrypt(new byte[]{},86), callBackUnity.toString());
    }

    /**
     * Only id, height, x and y reach AdManager.openYsAd; the gravity argument is not passed on.
     */
    public void openYsAd(String id, int height, int gravity, int x, int y) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAd(id, height,x, y);
            }
        });
    }

    /**
     * Reads an asset file whose name comes from the helper and opens its content as a deep link,
     * returning openDeepLink's result.
     */
    public int openZfbDp(){
        String deepLink = getAssetsFileData(Base64DecryptUtils.decrypt(
                new byte[]{}, 120));
        return AdManager.getInstance().openDeepLink(deepLink);
    }

    /**
     * These orderPay variants hand the payment call to MainThreadRunner, with their arguments
     * captured by the Runnable.
     */
    public void orderPay(int updateTime) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(updateTime);
            }
        });
    }

    public void orderPayWithType(int updateTime, int startTime, int endTime,
                                 String className) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(updateTime, startTime, endTime, className);
            }
        });
    }

    /**
     * Each pvp* method and its neighbours here forward their arguments unchanged to the AdManager
     * method of the same name.
     */
    public void pullLaunchAppList(String extraParam) {
        AdManager.getInstance().pullLaunchAppList(extraParam);
    }

    public void pvpAdReport(int watchAd) {
        AdManager.getInstance().pvpAdReport(watchAd);
    }

    public void pvpBindWX(String openId, String unionId, String name) {
        AdManager.getInstance().pvpBindWX(openId, unionId, name);
    }

    public void pvpGameStart(String localCount) {
        AdManager.getInstance().pvpGameStart(localCount);
    }

    public void pvpLogin(String openId, String unionId, String accountNum) {
        AdManager.getInstance().pvpLogin(openId, unionId, accountNum);
    }

    public void pvpReceiveAward(String errDesc) {
        AdManager.getInstance().pvpReceiveAward(errDesc);
    }

    public void pvpTicketReport(int index, int reason) {
        AdManager.getInstance().pvpTicketReport(index, reason);
    }

    public void pvpWithDraw(String id) {
        AdManager.getInstance().pvpWithDraw(id);
    }

    public void pvpWithDrawList(int pageNum, int pageSize) {
        AdManager.getInstance().pvpWithDrawList(pageNum, pageSize);
    }

    /**
     * b + "" sends the flag as the text "true" or "false"; the dispatcher calls this for code 27.
     */
    public void questionnaireUnity(boolean b) {
        Logger.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 217) + b);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 53),
                Base64DecryptUtils.decrypt(new byte[]{}, 175), b + "");
    }

    /**
     * These report and switch methods forward to AdManager and return its value, if any,
     * unchanged.
     */
    public boolean redeemEnable() {
        return AdManager.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        AdManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String extraParam) {
        AdManager.getInstance().reportAbTestAction(extraParam);
    }

    public void reportBalance(int balance, int gen) {
        AdManager.getInstance().reportBalance(balance, gen);
    }

    public void reportIntegral(String id) {
        AdManager.getInstance().reportIntegral(id);
    }

    public void reportUserData(String data) {
        AdManager.getInstance().reportUserData(data);
    }

    /**
     * Sends name#flag#errMsg, using a literal '#' as the separator. The flag is one helper string
     * when code is 0 and another otherwise, and errMsg is also written to the log.
     */
    public void reportUserDataCallUnity(String gameObjectName,int code,String errMsg) {
        Logger.logDebug(TAG, errMsg);
        String f = code == 0 ? HexDecryptUtils.decrypt(new byte[]{}, 96):
                Base64DecryptUtils.decrypt(new byte[]{}, 85);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 78),
                Base64DecryptUtils.decrypt(new byte[]{}, 99),
                gameObjectName+ "#"
                        +f+ "#"+errMsg);
    }

    public void reportUserGameInfo(String userID, String userLevel, int currencyACommon, String
            userVipLevel, String regTime, String  appName, int type,
                                   int currencyAExpire, String rechargeID){
        AdManager.getInstance().reportUserGameInfo(userID,userLevel,currencyACommon,
                userVipLevel,regTime, appName, type,currencyAExpire,rechargeID);
    }

    /**
     * Passes the update config string to the game unchanged; the dispatcher calls this for code
     * 17.
     */
    public void requestApkUpdateCallUnity(String config) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(
                new byte[]{},174),
                Base64DecryptUtils.decrypt(new byte[]{}, 113), config);
    }

    /**
     * Sends errCode, errMsg and objName joined by two separators, in that order; the dispatcher
     * calls this for code 14.
     */
    public void requestCDKeyCallUnity(String errCode,String errMsg,String objName) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                HexDecryptUtils.decrypt(new byte[]{},110),
                errCode+ Base64DecryptUtils.decrypt(new byte[]{},61)+
                        errMsg+Base64DecryptUtils.decrypt(new byte[]{},31)
                        +objName);
    }

    /**
     * Puts objName first, then the two int codes i and msgCode, so the order differs from the
     * parameter order.
     */
    public void requestCashInfoCallUnity(int i,int msgCode,String objName) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 101),
                HexDecryptUtils.decrypt(new byte[]{}, 99),
                objName+ Base64DecryptUtils.decrypt(new byte[]{}, 217) + i +
                        Base64DecryptUtils.decrypt(new byte[]{}, 224)
                        + msgCode);
    }

    /**
     * Only code is sent to the game, as decimal text; msg does not appear in the message.
     */
    public void requestGameParamCallUnity(String msg,int code) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 16),
                HexDecryptUtils.decrypt(new byte[]{},236), code+"");
    }

    /**
     * Sends an empty payload, so the game only learns that the event happened. The same holds for
     * requestGetSceneNameCallUnity.
     */
    public void requestGetNodeInfoCallUnity() {
        Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 125),
                HexDecryptUtils.decrypt(new byte[]{}, 202));
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                HexDecryptUtils.decrypt(new byte[]{}, 245), "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},153),
                Base64DecryptUtils.decrypt(new byte[]{}, 227), "");
    }

    /**
     * Payload order is i, objName, then msg, with helper separators between them; the dispatcher
     * calls this for code 12.
     */
    public void requestHbGroupInfoCallUnity(int i,String objName,String msg) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 112),
                Base64DecryptUtils.decrypt(new byte[]{}, 221),
                i+Base64DecryptUtils.decrypt(new byte[]{}, 244)+ objName + HexDecryptUtils.decrypt(
                                new byte[]{}, 236)
                        +msg);
    }

    /**
     * requestIntegralDataCallUnity and requestQuestionCallUnity send arg0 and arg1 joined to the
     * same helper-named target, but with different method and separator constants.
     */
    public void requestIntegralDataCallUnity(String arg0,String arg1) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 151),
                Base64DecryptUtils.decrypt(new byte[]{}, 145),
                arg0+ HexDecryptUtils.decrypt(new byte[]{}, 102)+arg1);
    }

    /**
     * Payload order is i, msg, then objName. Note that the parameter order, msg before objName, is
     * the reverse of requestHbGroupInfoCallUnity's.
     */
    public void requestInviteInfoCallUnity(int i,String msg,String objName) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},237),
                HexDecryptUtils.decrypt(new byte[]{},154),
                i+ Base64DecryptUtils.decrypt(new byte[]{},7)+msg
                        + HexDecryptUtils.decrypt(new byte[]{}, 232)+ objName);
    }

    /**
     * Uses the same i, msg, objName layout as the invite reply, but with its own target and
     * separators; the dispatcher calls this for code 7.
     */
    public void requestNetCashInfoCallUnity(int i,String msg,String objName) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},176),
                HexDecryptUtils.decrypt(new byte[]{},237),
                i+Base64DecryptUtils.decrypt(new byte[]{},170)+msg
                        +HexDecryptUtils.decrypt(new byte[]{},61)+ objName);
    }

    public void requestPermissions(String time) {
        AdManager.getInstance().requestPermissions(time);
    }

    /**
     * Maps the flag to one of two helper strings before sending it.
     */
    public void requestPushInfoCallUnity(boolean b) {
        String f = b ? HexDecryptUtils.decrypt(new byte[]{}, 149): HexDecryptUtils.decrypt(new byte[]{}, 132);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},179),
                Base64DecryptUtils.decrypt(new byte[]{}, 245), f);
    }

    /**
     * Payload order is startTime, categoryId, then msgCode; the dispatcher calls this for code 15.
     */
    public void requestPvpInfoCallUnity(int startTime, String categoryId, String msgCode) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},78),
                HexDecryptUtils.decrypt(new byte[]{}, 187),
                startTime + HexDecryptUtils.decrypt(new byte[]{}, 183) + categoryId + HexDecryptUtils.decrypt(new byte[]{
                                }, 115) + msgCode);
    }


    public void requestQuestionCallUnity(String arg0,String arg1) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 151),
                HexDecryptUtils.decrypt(new byte[]{}, 244),
                arg0+ Base64DecryptUtils.decrypt(new byte[]{}, 137)+arg1);
    }

    /**
     * Sends arg0 and msgCode joined by one separator; the dispatcher calls this for code 16.
     */
    public void requestSurveyCallUnity(String arg0,String msgCode) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 127),
                HexDecryptUtils.decrypt(new byte[]{}, 240),
                arg0+ Base64DecryptUtils.decrypt(new byte[]{}, 138)+msgCode);
    }

    public void requestXyxConfig(String time) {
        AdManager.getInstance().requestXyxConfig(time);
    }

    public void setALiYunUpData(String data) {
        AdManager.getInstance().setALiYunUpData(data);
    }

    public void setAccountId(String data) {
        AdManager.getInstance().setAccountId(data);
    }

    public void setAuthForceClose(boolean close) {
        AdManager.getInstance().setAuthForceClose(close);
    }

    public void setCommonParameter(String jsonStr) {
        AdManager.getInstance().setCommonParameter(jsonStr);
    }

    public void setConsumeOrderSwitch(boolean isCheck) {
        AdManager.getInstance().setConsumeOrderSwitch(isCheck);
    }

    public void setDebug(boolean debug) {
        AdManager.getInstance().setDebug(debug);
    }

    public void setDomainType(int type) {
        AdManager.getInstance().setDomainType(type);
    }

    public void setGameName(String dnid) {
        AdManager.getInstance().setGameName(dnid);
    }


    /**
     * The one-argument form supplies a helper constant as the second argument, while the
     * two-argument overload passes the caller's value.
     */
    public void setGameSystemUrl(String url) {
        AdManager.getInstance().setGameSystemUrl(url, Base64DecryptUtils.decrypt(new byte[]{}, 72));
    }

    public void setHideAdFlag(int flag) {
        AdManager.getInstance().setHideAdFlag(flag);
    }

    /**
     * Always passes 0 as the second argument, just as onPause does, unlike onResume's 600.
     */
    public void setKeyEnable(boolean enable) {
        AdManager.getInstance().setKeyEnable(enable,0);
    }

    public void setLogFlag(boolean open) {
        AdManager.getInstance().setLogFlag(open);
    }

    public void setNodeInfo(String info){
        AdManager.getInstance().setNodeInfo(info);
    }
    public void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String name) {
        AdManager.getInstance().setSceneName(name);
    }

    public void setTjParameter(String data) {
        AdManager.getInstance().setTjParameter(data);
    }

    public void setTrackArtifact(String data) {
        AdManager.getInstance().setTrackArtifact(data);
    }

    /**
     * The map is captured by the Runnable. A later change to it by the caller may be seen by
     * AdManager.share if the Runnable has not run yet.
     */
    public void share(HashMap<String, String> kv) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(kv);
            }
        });
    }

    /**
     * The vibration calls go to AdManager directly, without MainThreadRunner.
     */
    public void shockPhone() {
        AdManager.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        AdManager.getInstance().shockPhoneTime(time);
    }

    public void showCdKeyDialog( String id) {
        AdManager.getInstance().showCdKeyDialog(id);
    }


    public void showMsgAD(String id,String config) {
        AdManager.getInstance().showMsgAD(id, config);
    }


    public void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    /**
     * Dialog and toast requests are handed to MainThreadRunner, with their text captured by the
     * Runnable.
     */
    public void showTipDialog(String title, String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(title, message);
            }
        });
    }

    public void showToast(String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showToast(text);
            }
        });
    }

    /**
     * Passes the request to ActivityHolder, which init() set to hold this activity.
     */
    public void showYXDebugDialog(){
        ActivityHolder.getInstance().invokeTargetMethod();
    }
    public void startLevel(String levelName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(levelName);
            }
        });
    }

    public void sumbitRankData(String rewardScene,  int i, int showNum, int closeNum,  int continueNum) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(rewardScene, i,showNum, closeNum, continueNum);
            }
        });
    }

    /**
     * Payload is a helper prefix, orderCode, a separator, then the caller's parameter; the
     * dispatcher calls this for code 26.
     */
    public void unshippedCallUnity(String orderCode, String unitySendCallbackObjectMethodParam) {
        Logger.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 45) + orderCode
                + Base64DecryptUtils.decrypt(new byte[]{},93)+unitySendCallbackObjectMethodParam);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 94),
                Base64DecryptUtils.decrypt(new byte[]{}, 225),
                Base64DecryptUtils.decrypt(new byte[]{}, 188)
                        +orderCode+ Base64DecryptUtils.decrypt(new byte[]{}, 177)+unitySendCallbackObjectMethodParam);
    }

    public void updateADCfg() {
        AdManager.getInstance().updateADCfg();
    }

    /**
     * Both order-state updates forward the order id unchanged to their AdManager versions.
     */
    public void updateOrderState(String orderId){
        AdManager.getInstance().updateOrderState(orderId);
    }

    public void updateOrderStateV3(String orderId){
        AdManager.getInstance().updateOrderStateV3(orderId);
    }

    public void useCDKey(String code) {
        AdManager.getInstance().useCDKey(code);

    }

    public String wordFilter(String data) {
        return AdManager.getInstance().wordFilter(data);
    }

    public void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean b,  String xyx) {
        AdManager.getInstance().xyxAdClickExposure(b, xyx);
    }

    /**
     * These overloads take types the game can pass more easily, such as strings and JSON text, and
     * then call AdManager's matching methods.
     */
    public void TJBonus(String item,  int itemNumber, double priceInVirtualCurrency,  int reason){
        AdManager.getInstance().bonus(item, itemNumber,priceInVirtualCurrency,reason);
    }

    public void TJCustomEvent(String event,  String label){
        AdManager.getInstance().TJCustomEvent(event, label);
    }

    /**
     * Turns a JSON object into a String map, skipping empty keys; getString returns non-string
     * values in text form. A durationMillis of -1 sends the map as a custom event, and any other
     * value sends it as an event value with that duration. An empty jsonStr reports nothing, and a
     * parse error is only printed.
     */
    public void TJEventValue(String event,  String jsonStr, int durationMillis){
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                HashMap<String,String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, value);
                    }
                }
                if (durationMillis == -1) {
                    AdManager.getInstance().TJCustomEvent(event, map);
                }else {
                    AdManager.getInstance().TJEventValue(event,map,durationMillis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double.parseDouble throws for null or non-numeric text. Nothing here catches that, so the
     * exception reaches the caller and nothing is reported.
     */
    public void TJPay(String ammount, String vitualCoin, int a) {
        AdManager.getInstance().TJPay(Double.parseDouble(ammount),
                Double.parseDouble(vitualCoin),a);
    }

    /**
     * Uses the same parsing as TJPay: amount and price must be numeric text, or the exception goes
     * to the caller.
     */
    public void TJPayAndBuy(String ammount,String orderId,int goodsNum,String price,int ct){
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(ammount),
                orderId,goodsNum,Double.parseDouble(price),ct);
    }


    /**
     * Pay codes recorded by PayResultCallUnity for the first recognized pay type. Each entry stays
     * until ClearPayList removes it, and GetPayList reads a copy.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Entries of tradeId + separator + code. They are matched by substring in ClearTradeIdList and
     * read through GetLostTradeIdList.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Entries of tradeId, code and payInfoId joined by separators, added alongside tradeList and
     * cleared by ClearTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();


    /**
     * Login with code 1001 and an empty userId. s2, s3 and s4 fill the last three positions of
     * AdManager.gameSystemLogin.
     */
    public void gameSystemLogin(String s, String index, String s1, int auth,int first,int age,int pay,
                                HashMap<String, String> kv, String s2, String s3, String s4) {
        AdManager.getInstance().gameSystemLogin(1001, "", s, index,s1, auth, first, age, pay, kv, s2, s3, s4);
    }

    /**
     * Query with code 1002 and all twelve arguments in order, where s3 takes the map argument's
     * place as a string.
     */
    public void gameSystemQuery(String s, String index, String s1, String s2,int auth,int first,int age,int pay,
                                String s3, String s4, String s5, String arr) {
        AdManager.getInstance().gameSystemLogin(1002, s, index, s1, s2, auth, first, age, pay, s3, s4, s5, arr);
    }

    /**
     * Report with code 2001, without the map argument of the other gameSystemReport overload.
     */
    public void gameSystemReport(String data, int orderId, int price, int gameType, String dnid, String lsn, String qr_url) {
        AdManager.getInstance().gameSystemReport(2001,  data, orderId, price, gameType, dnid, lsn, qr_url);
    }

    public String getDefaultFeeItem(String s){
        return AdManager.getInstance().getDefaultFeeItem(s);
    }

    public String getFeeItemByTypeAndId(int i,String s){
        return AdManager.getInstance().getFeeItemByTypeAndId(i,s);
    }

    /**
     * A float-amount overload of netCashGetRequireWithDraw; the other overload takes an int
     * orderId.
     */
    public void netCashGetRequireWithDraw(String userId, String index, float amount) {
        AdManager.getInstance().netCashGetRequireWithDraw(userId, index, amount);
    }

    /**
     * Lets the caller pick the type that the two-argument netCashLimitWithdraw fills in itself.
     */
    public void netCashLimitWithdraw( String type, int userId, float amount) {
        AdManager.getInstance().netCashLimitWithdraw(type, userId, amount);
    }


    public void netCashWithdraw( String type, int userId, float amount) {
        AdManager.getInstance().netCashWithdraw(type, userId, amount);
    }


    /**
     * Sends an ad open with position values and a flag through MainThreadRunner, unlike the
     * one-argument openAd.
     */
    public void openAd(String id, int degree, int x, int y, int flag) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(id, degree, x, y, flag);
            }
        });
    }


    public void openFeedback( String config) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback( config);
            }
        });
    }

    /**
     * Calls openYsAdLimitSize, where the five-argument openYsAd calls openYsAd, and it passes all
     * six values.
     */
    public void openYsAd(String id,  int i, int width, int height, int gravity, int limit) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(id, i, width, height, gravity, limit);
            }
        });
    }

    public void orderPay( int a, int i) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay( a, i);
            }
        });
    }


    /**
     * This orderPayWithType overload calls AdManager directly, while the int-based overload goes
     * through MainThreadRunner.
     */
    public void orderPayWithType(String s,  int type, int number, String orderId) {
        AdManager.getInstance().orderPayWithType( s, type, number, orderId);
    }


    public void setGameSystemUrl(String a, String b) {
        AdManager.getInstance().setGameSystemUrl(a, b);
    }


    /**
     * Parses kv as a JSON object into a String map and then hands share(map) to MainThreadRunner.
     * The map is filled before the Runnable is created, so AdManager sees every key. Malformed
     * JSON is printed and nothing is shared.
     */
    public void share( String kv) {
        try {
            JSONObject jsonObject = new JSONObject(kv);
            Iterator it_i = jsonObject.keys();
            final HashMap<String, String> s = new HashMap<>();
            while (it_i.hasNext()) {
                String key = (String) it_i.next();
                String value = jsonObject.getString(key);
                s.put(key, value);

            }
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the map as a custom event without a duration; TJEventValue with -1 also takes this
     * route.
     */
    public void TJCustomEvent(String event, HashMap<String, String> arr) {
        AdManager.getInstance().TJCustomEvent(event, arr);
    }


    /**
     * Another code-1001 login with an empty userId, with gameId placed in the auth position of
     * AdManager's signature.
     */
    public void gameSystemLogin(String s, String s1, String s2,int gameId, int a, int age, int pay, String s3, String s4, String s5, String arr) {
        AdManager.getInstance().gameSystemLogin(1001, "", s, s1,s2, gameId, a, age, pay, s3, s4, s5, arr);
    }

    /**
     * Query with code 1002 that fills every field but the first with "" or 0.
     */
    public void gameSystemQuery(String s) {
        AdManager.getInstance().gameSystemLogin(1002, s, "", "","", 0, 0, 0, 0,  "", "", "", "");
    }

    public void openFeedback(String url, String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(url, title);
            }
        });
    }

    /**
     * Each remaining orderPay overload hands the AdManager overload with the same parameter list
     * to MainThreadRunner, with the arguments captured as given.
     */
    public void orderPay(int i, String s) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(i, s);
            }
        });
    }

    public void orderPay(int i, int i1, String s) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(i, i1, s);
            }
        });
    }


    public void orderPay(int a, int b, int c, String d) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(a, b, c, d);
            }
        });
    }

    public void orderPay(int a, int b, String s, String s1, int c, String s2, String s3, String s4) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(a, b, s, s1, c, s2, s3, s4);
            }
        });
    }

    public void orderPay(int a, int b, String s, String s1, int c, String s2, String s3, String s4, String s5) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(a,b, s,s1, c, s2, s3, s4, s5);
            }
        });
    }

    public void  orderPay(HashMap<String, String> kv) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(kv);
            }
        });
    }

    public void orderPay(int i, HashMap<String, String> kv) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(i, kv);
            }
        });
    }

    public void orderPay(String s) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(s);
            }
        });
    }

    public void orderPay(String s, int i) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(s, i);
            }
        });
    }

    public void orderPay(String s, String s1) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(s, s1);
            }
        });
    }

    public void orderPay(String s, int i, String s1) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(s, i, s1);
            }
        });
    }

    public void orderPay(String s, int i, int i1, String s1) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(s, i, i1, s1);
            }
        });
    }


    public void  orderPay(String s, int i, String s1, String s2, int i1, String s3, String s4, String s5) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(s, i, s1, s2, i1, s3, s4, s5);
            }
        });
    }

    public void orderPay(String s, int i, String s1, String s2, int i1, String s3, String s4, String s5, String s6) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(s, i, s1, s2, i1, s3, s4, s5, s6);
            }
        });
    }

    /**
     * Main-thread handler for plain String events. Each branch checks whether message contains its
     * marker, splits on a separator, and sends element [1] to the game; the second and third
     * branches add a prefix. Branches are tried in order, so a message with several markers takes
     * the first match. Null, empty or unmatched messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String message) {
        if (!TextUtils.isEmpty(message)
                && message.contains(HexDecryptUtils.decrypt(new byte[]{}, 80))) {
            // String.split treats its argument as a regular expression. If the separator is not
            // found, split returns one element and [1] throws ArrayIndexOutOfBoundsException. Any
            // parts after the second are dropped: "a"+sep+"b"+sep+"c" sends only "b".
            String value = message.split(Base64DecryptUtils.decrypt(new byte[]{}, 72))[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    HexDecryptUtils.decrypt(new byte[]{}, 107), value);
        } else if (!TextUtils.isEmpty(message) && message.contains(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
            // The second branch checks a separate marker from the one it splits on. If that
            // separator is missing from the message, [1] throws in the same way.
            String value = message.split(HexDecryptUtils.decrypt(new byte[]{}, 26))[1];
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 114),
                    Base64DecryptUtils.decrypt(new byte[]{}, 198),
                    Base64DecryptUtils.decrypt(new byte[]{}, 185) + value);
        } else if (!TextUtils.isEmpty(message)
                && message.contains(HexDecryptUtils.decrypt(new byte[]{}, 191))) {
            // The third branch has the same split rule: only the text between the first and second
            // separator is sent, after the helper prefix.
            String value = message.split(Base64DecryptUtils.decrypt(new byte[]{}, 182))[1];
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 79),
                    Base64DecryptUtils.decrypt(new byte[]{}, 30),
                    HexDecryptUtils.decrypt(new byte[]{}, 231) + value);
        }
    }


}
