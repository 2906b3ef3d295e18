/*
 * Wraps the vivo union SDK for account and missed-order handling around one shared instance.
 * loginWithCallback queues result callbacks and then either delivers the user name at once or
 * after a two-second delay, depending on a stored flag; onLoginResult fills in a stored name when
 * none is held and drains the queue. startLogin registers the SDK account callback, which forwards
 * login, cancel and logout to both the passed listener and the eventListener field.
 * registerMissOrderHandler reports completed orders the SDK re-sends, and checkPrivacyAgreement
 * tells the SDK once that privacy terms are agreed.
 */
package sdk.vivo.account.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.Logger;
import app.util.MmkvStore;
import app.util.HandlerUtils;
import app.sdk.common.base.module.account.callback.AccountResultCallback;
import app.sdk.common.base.module.account.callback.AccountEventListener;
import app.boot.AppLauncher;

/**
 * vivo 账号管理
 */
public class VivoAccountManager {

    /**
     * Created on the first getInstance call and returned by later ones.
     */
    public static VivoAccountManager instance;

    /**
     * Name handed to queued callbacks; onLoginResult overwrites it and replaces a null or empty
     * value with a stored string.
     */
    public String userName;

    /**
     * When non-null, it receives every login, cancel and logout event after the listener passed to
     * startLogin.
     */
    public AccountEventListener eventListener;

    /**
     * Callbacks waiting for a user name; copy-on-write lets onLoginResult remove entries while it
     * loops over a snapshot of the list.
     */
    public CopyOnWriteArrayList<AccountResultCallback> pendingCallbacks
            = new CopyOnWriteArrayList<>();

    /**
     * Set once onPrivacyAgreed has been sent, so later checkPrivacyAgreement calls return early.
     */
    public boolean privacyAgreed;

    public static VivoAccountManager getInstance() {
        if (instance == null) {
            synchronized (VivoAccountManager.class) {
                instance = new VivoAccountManager();
            }
        }
        return instance;
    }

    /**
     * The contains check keeps one entry per callback, so registering it twice still yields a
     * single result per drain.
     */
    public void loginWithCallback(AccountResultCallback callback) {
        if (!pendingCallbacks.contains(callback)) {
            pendingCallbacks.add(callback);
        }


        // Reads a stored boolean with a default of false, so a missing key takes the delayed path.
        final boolean isAccountStatusReady = MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{},74), false);
        if (!isAccountStatusReady) {
            // The delayed task reads userName only when it runs, 2000 ms later, so a name set in
            // between is what gets delivered.
            HandlerUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延迟2秒后回调
                    onLoginResult(getUserName(VivoAccountManager.this));
                }
            }, 2000L);// 2秒
            return;
        }

        // Flag is set, so the current name is delivered without waiting.
        onLoginResult(userName);
    }

    /**
     * Returns the given object as it is, without keeping a reference.
     */
    public static AccountInfo cacheAccountInfo(AccountInfo userInfo) {
        return userInfo;
    }

    /**
     * Static accessors let the anonymous callback classes read this instance's fields.
     */
    public static AccountEventListener getLoginCallback(VivoAccountManager vivoAccountManager) {
        return vivoAccountManager.eventListener;
    }

    public static String getUserName(VivoAccountManager vivoAccountManager) {
        return vivoAccountManager.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 注册vivo账号回调
     */
    public void startLogin(final Activity activity, final AccountEventListener loginCallback) {
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},181)
                , HexDecryptUtils.decrypt(new byte[]{},134));

        // Each call registers a new SDK callback bound to the given activity and listener.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            //vivo 账号登录回调
            @Override
            public void onVivoAccountLogin(String openid, String authToken, String username) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 41)
                        + authToken;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 62),
                        msg);

                // setUserName writes the token field and setToken writes userName, so this call
                // order leaves token = authToken and userName = username.
                AccountInfo mCurrentAccount = new AccountInfo();
                mCurrentAccount.setUserName(authToken);
                mCurrentAccount.setToken(username);
                mCurrentAccount.setOpenId(openid);
                cacheAccountInfo(mCurrentAccount);

                // The passed listener is notified first, then the field listener, and each is
                // skipped when null.
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(openid, authToken, username);
                }
                if (getLoginCallback(VivoAccountManager.this) != null) {
                    getLoginCallback(VivoAccountManager.this).onLoginSuccess(openid, authToken, username);
                }

            }

            //用户登录取消的回调
            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 243),
                        Base64DecryptUtils.decrypt(new byte[]{},209));
                if (loginCallback != null) {
                    loginCallback.onLoginCancel();
                }
                if (getLoginCallback(VivoAccountManager.this) != null) {
                    getLoginCallback(VivoAccountManager.this).onLoginCancel();
                }
            }

            //注销
            @Override
            public void onVivoAccountLogout(int i) {
                // The logout code is logged and forwarded unchanged to both listeners.
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 234)
                        + i;
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 156),
                        msg);
                if (loginCallback != null) {
                    loginCallback.onLogout(i);
                }

                if (getLoginCallback(VivoAccountManager.this) != null) {
                    getLoginCallback(VivoAccountManager.this).onLogout(i);
                }

            }
        });


    }


    /**
     * The whole registration sits in a try, so any Throwable is logged instead of propagating to
     * the caller.
     */
    public void registerMissOrderHandler(Context application) {
        try {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 146),
                    HexDecryptUtils.decrypt(new byte[]{}, 114));
            //注册历史订单补发通知回调
            VivoUnionSDK.registerMissOrderEventHandler(application, new MissOrderEventHandler() {
                /**
                 * @param orderInfoList 漏单的订单信息
                 */
                @Override
                public void process(List orderInfoList) {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{},76) + orderInfoList;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},90),
                            msg);
                    // A null or empty list returns before anything is reported.
                    if (orderInfoList == null || orderInfoList.size() == 0) {
                        //补发订单为空
                        return;
                    }
                    // Only transaction numbers of orders with a non-empty product price are
                    // collected.
                    List<String> transOrderList = new ArrayList<String>();
                    // Example: entries [null, A with price, B with empty price] skip null, log A
                    // and B, and report only A's transaction number.
                    for (int i = 0; i < orderInfoList.size(); i++) {
                        if (orderInfoList.get(i) == null) {
                            continue;
                        }
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},239),
                                Base64DecryptUtils.decrypt(new byte[]{},195)
                                        + ((OrderResultInfo) orderInfoList.get(i)).getCpOrderNumber());
                        //商品价格不为空时记录交易号
                        if (!TextUtils.isEmpty(((OrderResultInfo) orderInfoList.get(i)).getProductPrice())) {
                            transOrderList.add(((OrderResultInfo) orderInfoList.get(i)).getTransNo());
                        }
                    }
                    //上报订单完成
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},130),
                            Base64DecryptUtils.decrypt(new byte[]{},76) + transOrderList.size());
                    // Called even when filtering left the list empty, for example when every entry
                    // was null.
                    VivoUnionSDK.reportOrderComplete(transOrderList);
                }
            });
        } catch (Throwable e) {
            // The exception's text is appended to the log message.
            String msg = Base64DecryptUtils.decrypt(new byte[]{},226) + e;
            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{},188),
                    msg);
        }
    }

    /**
     * Stores the given name first; a null or empty one is then replaced by a stored string, or by
     * "" when none is stored.
     */
    public void onLoginResult(String account) {
        this.userName = account;

        if (account == null || account.isEmpty()) {
            userName = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},173), "");
        }


        if (pendingCallbacks == null) {
            return;
        }
        // Each callback present when the loop starts gets the name once and is removed, even if it
        // is null; one added during the loop waits for the next call.
        for (AccountResultCallback callback : pendingCallbacks) {
            if (callback != null) {
                callback.onResult(userName);
            }
            pendingCallbacks.remove(callback);
        }
    }


    // 满足条件时通知vivo SDK已同意隐私政策，只执行一次
    public void checkPrivacyAgreement(Context application) {
        // Returns early once the SDK has already been told, which keeps onPrivacyAgreed to a
        // single call.
        if (privacyAgreed) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},241),
                    HexDecryptUtils.decrypt(new byte[]{},119));
            return;
        }

        // Agreement comes only from the launcher's debug-mode flag; when it is false nothing is
        // sent and a later call checks again.
        boolean isAgreed = AppLauncher.shared().isDebugMode();
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 94) + isAgreed;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},147), msg);

        if (isAgreed) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},152),
                    Base64DecryptUtils.decrypt(new byte[]{},210));
            // The flag is set before the SDK call, so a repeat call returns early even if this SDK
            // call throws.
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(application);

        }
    }

}
