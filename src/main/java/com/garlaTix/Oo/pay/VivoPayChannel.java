/*
 * VivoPayChannel connects the VivoUnionSDK to the PayChannel framework. When init gets an IInApp
 * context, it registers an order listener, starts login, reads channel info, wires exit and
 * settings callbacks, and starts a polling task whose cancellation leads to checkLoginState. pay
 * stores the order in payResult and runs a PayTask, which first makes sure an open id is saved
 * (logging in if not), then builds, signs and submits the order through payV2. Results come back
 * through vivoPayCallback or onActivityResult and end in onPayFinish, which clears paying. The
 * fields paying, payResult, loginPending and loginCompleted are shared between these callbacks and
 * must be read in that light.
 */
package com.garlaTix.Oo.pay;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.hub.AnalyticsDispatcher;
import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sdk.pay.channel.PayChannel;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.util.SharedPrefs;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.ProcessUtils;
import app.util.process.AppUtil;
import app.env.display.insets.MessageDispatcher;
import app.sdk.common.base.module.account.callback.AccountEventListener;
import app.boot.AppLauncher;
import ads.config.AdConfig;
import app.config.xml.AppHolder;
import app.config.xml.ListenerRegistry;
import app.config.xml.PayParams;
import app.config.xml.SyncManager;
import app.config.model.Detail;
import app.config.model.Request2;
import app.config.model.Response2;
import app.config.model.NameCount;
import app.hook.dialog.PollTask;
import app.hook.dialog.LoginTipDialog;
import app.hook.dialog.SignUtils;
import app.listener.LogEventListener;
import sdk.vivo.account.listener.AccountStatusListener;
import sdk.vivo.account.core.VivoAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPayChannel extends PayChannel {

    public static final String TAG = null;
    public static final int PAY_TYPE_CODE = 107;
    public static final String EVENT_TAG = null;

    public LoginTipDialog dialog;
    /**
     * Set to true at the start of pay and cleared only in onPayFinish, so it stays true while an
     * order is open; onResume uses it to spot a return to the app with no result.
     */
    public Boolean paying = false;
    /**
     * Set by both login success and login cancel; the 15 second retry in checkLoginState logs in
     * again only while this is still false.
     */
    public boolean loginCompleted;
    /**
     * Set by startPay when no open id is saved, so that onLoginSuccess resumes the payment with a
     * new PayTask; init resets it to false.
     */
    public boolean loginPending;
    /**
     * The order in progress, written by pay before a PayTask is built and read by buildOrderId,
     * PayTask and every result callback; it is null until the first pay on an inited channel.
     */
    public PayParams payResult = null;
    /**
     * Counts onResume calls so that the delayed missed-order query runs on the first resume only.
     */
    public int resumeCount = 0;

    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Runs on timer every 200 ms once startOrderPolling is called; resultCallback asks it to stop.
     */
    public PollTask orderPoller = new PollTask();
    public ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
    public static final int PAY_ATTRIBUTE = 3;

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE_CODE;
    }

    @Override
    public String getFeeInfoFileName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 52);
    }

    @Override
    public boolean init(Context context) {
        // Contexts that are not IInApp only load fee info; none of the SDK setup below runs for
        // them.
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            } else {
                return false;
            }
        } else {
            // mIsInited is set before any setup step, so a second call on an IInApp context
            // returns true at once and never repeats the registrations.
            if (isInited()) {
                return true;
            }
            mIsInited = true;
            loginPending = false;

            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 187));
            // Registered before any payment so that cached responses for stored orders can be
            // reported as complete by orderListener.
            SyncManager.getInstance().addGlobalListener(orderListener);
            Application application = AppLauncher.getInstance().getApplication();
            VivoAccountManager.getInstance().registerMissOrderHandler(application);

            // Starts the account login; its callbacks set loginCompleted, save the open id and
            // resume a pending payment.
            showVerifyRealNameDialog();
            initChannelInfo();
            setupSdkCallbacks(application);
            // When the poller is cancelled, its callback runs checkLoginState.
            startOrderPolling();
            // Only registers the close callback; nothing exits here.
            exitProcess();

            // Fee info is loaded last, and onInitFinish runs only when it loads; on failure init
            // returns false even though the SDK setup above has already run.
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        resumeCount++;
        // The Handler is bound to the looper of the thread calling onResume, and the query runs 5
        // seconds later, once per channel instance.
        if (resumeCount == 1) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 55));
                    queryMissedOrders();
                }
            }, 5000L);
        }

        // A resume while paying means the user came back from the payment screen. After a 1 second
        // sleep on a worker thread, paying is checked again on the UI thread. That way a real
        // result that arrives in the meantime, whose onPayFinish clears paying, is not overwritten
        // by the result code -2.
        if (paying) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        AppLauncher.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (paying) {
                                    if (payResult != null) {
                                        payResult.setResultCode(-2);
                                        onPayFinish(payResult);
                                    }
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void pay(Activity context, PayParams data) {
        // Set even on the uninitialized path; onPayFinish clears it again right away.
        paying = true;
        if (!isInited()) {
            // An uninitialized channel finishes the order at once with result code -2.
            data.setResultCode(-2);
            onPayFinish(data);
        } else {
            // Must be assigned before the PayTask is built, because its constructor reads
            // payResult through buildOrderId and getPayStatus.
            payResult = data;
            new PayTask().startPay();
        }
    }

    @Override
    public void onPayFinish(PayParams data) {
        // Cleared before the base class is told, so a delayed check in onResume that runs later
        // sees no open order.
        paying = false;
        super.onPayFinish(data);
    }

    @Override
    public void reportUserGameInfo(String openid, String nickname, int create_time, String role_name, String user_lv,
                                   String role_id, int diamond, int professionid, String channel) {
        // Only openid, create_time (as text) and nickname reach the SDK; the other parameters are
        // ignored, and two fields are passed as empty strings.
        VivoRoleInfo roleInfo = new VivoRoleInfo(openid, "" + create_time, nickname, "", "");

        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String action = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 123));
            // equals is called on the constant, so a missing action extra just fails to match.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 126).equals(action)) {
                AppHolder.getPayManager().runVivoPrivilegeCallback();
            }
        }
    }

    @Override
    public void onActivityResult(final Activity context, int requestCode, int resultCode, final Intent data) {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 103));
        switch (requestCode) {
            // Only request code 10086 is handled. The result bundle gives a success flag and a
            // response code: success becomes result code 0, a response code equal to the constant
            // becomes 2, and anything else becomes 1. This is the same 0/2/1 mapping that
            // vivoPayCallback uses.
            case 10086:
                final Bundle ext = data.getBundleExtra(Base64DecryptUtils.decrypt(new byte[]{}, 186));

                final String orderSerial = ext.getString(HexDecryptUtils.decrypt(new byte[]{}, 236));
                boolean isSuccess = ext.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 102));
                String responseCode = ext.getString(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                String NSORD = ext.getString(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                if (isSuccess) {
                    payResult.setResultCode(0);
                    payResult.setResultMessage(HexDecryptUtils.decrypt(new byte[]{}, 234));
                    onPayFinish(payResult);
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 20) + orderSerial;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 239), msg);
                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 228).equals(responseCode)) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 170) + orderSerial;
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 242), msg);
                    payResult.setResultCode(2);
                    payResult.setResultMessage(Base64DecryptUtils.decrypt(new byte[]{}, 45));
                    onPayFinish(payResult);
                } else {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 221) + orderSerial;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 59), msg);
                    payResult.setResultCode(1);
                    payResult.setResultMessage(HexDecryptUtils.decrypt(new byte[]{}, 244));
                    onPayFinish(payResult);
                }
                break;
            default:
                break;
        }

    }

    public final String getSavedOpenId() {
        // An empty string comes back when nothing is saved, and startPay and queryMissedOrders
        // treat that as not logged in.
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 230), "");
    }

    public final void saveOpenId(String openId) {
        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 115), openId);
    }

    public final void checkLoginState() {
        Context context = AppLauncher.getInstance().getContext();
        // Login is only attempted in the main process and only when the app context's class counts
        // as the launcher in isNotLauncherActivity; other cases are just logged.
        if (!ProcessUtils.isMainProcess(context)) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 173));
        } else if (!isNotLauncherActivity(context)) {
            boolean canLogin = AppUtil.isFeatureOne();
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 180) + canLogin);
            // When the feature flag is off, no login starts, and listeners get event id 2 instead.
            if (canLogin) {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 76));
                AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                        HexDecryptUtils.decrypt(new byte[]{}, 204));
                VivoUnionSDK.login(AppLauncher.getInstance().getTopActivity());
                // Retry the login once if no result has arrived after 15 seconds
                MessageDispatcher.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loginCompleted) {
                            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 179));
                            VivoUnionSDK.login(AppLauncher.getInstance().getTopActivity());
                        }
                    }
                }, 15000L);
            } else {
                postEvent(Base64DecryptUtils.decrypt(new byte[]{}, 36), 2);
            }
        } else {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 17));
        }
    }

    /**
     * resultCallback is registered first so that a later result can stop the poller. The poller is
     * scheduled with no initial delay and a fixed 200 ms gap between runs, and it gets its own
     * future and a callback that runs checkLoginState when it is cancelled.
     */
    public final void startOrderPolling() {
        AppLauncher.getInstance().addResultCallback(resultCallback);
        ScheduledFuture future = timer.scheduleWithFixedDelay(orderPoller, 0L, 200L, TimeUnit.MILLISECONDS);
        orderPoller.setFuture(future);
        orderPoller.setCallback(new PollTask.Callback2() {
            @Override
            public void onCancelled() {
                checkLoginState();
            }
        });
    }

    public AppLauncher.ResultCallback resultCallback = new AppLauncher.ResultCallback() {
        @Override
        public void onResult(int status) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 158));
            // Only flags a stop on the poller; whether and when it cancels is up to PollTask.
            orderPoller.setStopRequested(true);
        }
    };

    /**
     * Returns false when the context's class name equals either the configured launcher name or
     * the launcher activity resolved from the package manager. For example, a context whose class
     * matches the configured name gives isLauncher true, so the method returns false and
     * checkLoginState goes ahead.
     */
    public final boolean isNotLauncherActivity(Context context) {
        String launcherActName = AdConfig.getInstance().getLauncherName();
        String launchClassName = getLauncherActivityName(context);
        String currClassName = context != null ? context.getClass().getName() : "";
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 4) + launcherActName +
                HexDecryptUtils.decrypt(new byte[]{}, 155) + currClassName +
                Base64DecryptUtils.decrypt(new byte[]{}, 130) + launchClassName;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 235), str);
        boolean isLauncher = launcherActName.equals(currClassName) || launchClassName.equals(currClassName);
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 136) + isLauncher);
        return !isLauncher;
    }

    /**
     * Returns null for a null context or when the package info lookup fails. Otherwise it builds
     * an intent from the constant action and category, limits it to this package, logs every
     * matching activity, and returns the class name of the first one.
     */
    public final String getLauncherActivityName(Context context) {
        if (context == null) {
            return null;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return null;
        }

        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 144), null);
        intent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 213));
        intent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo dlInfo : resolveInfoList) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 122) + dlInfo);
        }

        ResolveInfo info = (ResolveInfo) resolveInfoList.iterator().next();
        if (info != null) {
            return info.activityInfo.name;
        }
        return null;
    }

    public final void initChannelInfo() {
        boolean channelInfoSaved = MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 176), false);
        String savedLog = Base64DecryptUtils.decrypt(new byte[]{}, 160) + channelInfoSaved;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 110), savedLog);
        // Returns at once when the stored flag is true. The callback below stores a flag and the
        // channel id before it checks the id, so an empty id is still stored, but it skips
        // setUserName and the follow-up event.
        if (channelInfoSaved) {
            return;
        }
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 52));
        AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                HexDecryptUtils.decrypt(new byte[]{}, 85));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelId) {
                MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 118), true);
                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 32), channelId);
                String channelLog = Base64DecryptUtils.decrypt(new byte[]{}, 101) + channelId;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 152), channelLog);
                if (TextUtils.isEmpty(channelId)) {
                    return;
                }
                VivoAccountManager.getInstance().setUserName(channelId);
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 83));
                AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 144));
            }
        });
    }

    /**
     * The runnable kills this process by pid and then calls System.exit(0); it runs only when the
     * pay manager's close callback is invoked, as onExitConfirm does.
     */
    public final void exitProcess() {
        AppHolder.getPayManager().setCloseCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Called on the first resume and on result code -100. An empty saved open id is logged but
     * does not stop the query.
     */
    public final void queryMissedOrders() {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 3));
        String openId = getSavedOpenId();
        if (TextUtils.isEmpty(openId)) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 151));
        }
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    /**
     * The same NameCount goes to both onChanged and dispatch. The ids in use here are 0 for login
     * success, 1 for login failure or cancel, and 2 when checkLoginState may not log in.
     */
    public void postEvent(String eventKey, int eventId) {
        NameCount event = new NameCount(eventKey, eventId);
        ListenerRegistry.getInstance().onChanged(event);
        ListenerRegistry.getInstance().dispatch(event);
    }

    /**
     * SharedPrefs is set up from the top activity, so an activity must already be on top when init
     * runs. The exit-game callback moves to the UI thread to show the SDK exit dialog. Confirming
     * it runs the close callback from exitProcess before exitApp, while cancelling it is only
     * logged.
     */
    public final void setupSdkCallbacks(Context context) {
        SharedPrefs.init(AppLauncher.getInstance().getTopActivity());
        AppHolder.getPayManager().setOnPrivilegeReady(new Runnable() {
            @Override
            public void run() {
                openAppSettings();
            }
        });
        AppHolder.getPayManager().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 196));
                AppLauncher.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        VivoUnionSDK.exit(AppLauncher.getInstance().getTopActivity(),
                                new VivoExitCallback() {
                                    @Override
                                    public void onExitConfirm() {
                                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 85));
                                        AppHolder.getPayManager().runCloseCallback();
                                        AppUtil.exitApp(AppLauncher.getInstance().getTopActivity());

                                    }

                                    @Override
                                    public void onExitCancel() {
                                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 163));
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * The data URI is a constant prefix, the package name, a constant separator and the package
     * name again; it is launched from the top activity, which must not be null here.
     */
    public final void openAppSettings() {
        Activity _activity = AppLauncher.getInstance().getTopActivity();
        Intent in = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        in.setData(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 171) + _activity.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 135) + _activity.getPackageName()));
        in.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 107));
        _activity.startActivity(in);
    }

    // Builds the CP order number from the current time, a random part and the order's product name
    public final String buildOrderId() {
        // The time part is the formatted current time followed by the last three digits of the
        // same millisecond value; for example, 1234567 adds "567".
        SimpleDateFormat format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 0));
        long currentTimeMillis = System.currentTimeMillis();
        String millisText = String.valueOf(currentTimeMillis);
        String orderId = "" + format.format(new Date(currentTimeMillis));
        orderId = orderId + millisText.substring(millisText.length() - 3, millisText.length());
        // Masking with 0xffffffffL turns the random int into a non-negative long from 0 to
        // 4294967295, so -1 becomes 4294967295. The formatted text is then cut to its first four
        // characters.
        Object[] randomArgs = {new Random().nextInt() & 0xffffffffL};
        orderId = orderId + String.format(HexDecryptUtils.decrypt(new byte[]{}, 93), randomArgs).substring(0, 4);
        orderId = orderId + Base64DecryptUtils.decrypt(new byte[]{}, 31);
        // The tag and suffix from Utils are joined with constant separators after the time and
        // random parts.
        orderId = orderId + Utils.getOrderTag();
        orderId = orderId + Base64DecryptUtils.decrypt(new byte[]{}, 193);
        orderId = orderId + Utils.getOrderSuffix();
        // The product name is added only when it is non-empty, and payResult must already be set
        // or this call fails.
        if (payResult.getProductName() != null && !payResult.getProductName().isEmpty()) {
            orderId = orderId + HexDecryptUtils.decrypt(new byte[]{}, 195);
            orderId = orderId + payResult.getProductName();
        }
        return orderId;
    }

    /**
     * Each PayTask is one payment attempt, built by pay and again by onLoginSuccess when a payment
     * was waiting for login. Its order number is fixed in the constructor, so an attempt that has
     * to log in first gets a new number when the new task is built.
     */
    public class PayTask {
        public ProgressDialog dialog;
        /**
         * The app id and the signing key come from constants passed through the pay manager's
         * stripResultPrefix.
         */
        public String appId = AppHolder.getPayManager().stripResultPrefix(HexDecryptUtils.decrypt(new byte[]{}, 147));
        public String cpKey;
        public String cpOrderNumber;
        public String signature;

        public PayTask() {
            AppHolder.getPayManager().stripResultPrefix(HexDecryptUtils.decrypt(new byte[]{}, 47));
            cpKey = AppHolder.getPayManager().stripResultPrefix(HexDecryptUtils.decrypt(new byte[]{}, 50));
            // The order number is cut down when it gets too long
            if ((cpOrderNumber = buildOrderId()).length() >= 64) {
                cpOrderNumber = cpOrderNumber.substring(0, 60);
            }
            Double.parseDouble(formatAmount(payResult.getPayStatus()));
            String amountText = "" + payResult.getPayStatus();
            payResult.getNotifyUrl();
            payResult.getNotifyUrl();
            signature = null;
        }

        public final String formatAmount(int amount) {
            // 1 to 9 and 10 to 99 get different constant prefixes. At 100 or more, the amount is
            // split into its hundreds part and its last two digits, so 1234 gives A=12, B=3, C=4
            // and the result is 12, the separator, then 34. Zero and negative amounts return the
            // fallback constant.
            if (amount > 0 && amount < 10) {
                return HexDecryptUtils.decrypt(new byte[]{}, 79) + amount;
            }
            if (amount >= 10 && amount < 100) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 215) + amount;
            }
            if (amount >= 100) {
                int A = amount / 100;
                int B = (amount % 100) / 10;
                int C = amount % 10;
                return A + HexDecryptUtils.decrypt(new byte[]{}, 174) + B + C;
            }
            return Base64DecryptUtils.decrypt(new byte[]{}, 69);
        }

        public void startPay() {
            // Without a saved login the payment waits for the login result
            String openId = getSavedOpenId();
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 141) + openId);
            if (TextUtils.isEmpty(openId)) {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 115));
                // loginPending makes onLoginSuccess start a new PayTask once the open id is saved;
                // this task ends here.
                loginPending = true;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 216));
                AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 68));
                VivoUnionSDK.login(AppLauncher.getInstance().getTopActivity());
                return;
            }
            // The progress dialog covers the 500 ms delay and is dismissed when the order is sent.
            this.dialog = ProgressDialog.show(AppLauncher.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 28));
            final String notifyUrlValue = Utils.buildNotifyUrl(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 149));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The open id is read again when the order is sent and passed as the order's
                    // ext uid.
                    String currentOpenId = getSavedOpenId();
                    // These entries are what gets signed with cpKey: app id, order number, amount
                    // from getPayStatus, getNotifyUrl twice, the built notify URL, and the ext
                    // JSON added below.
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), appId);
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), cpOrderNumber);
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), "" + payResult.getPayStatus());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 232), payResult.getNotifyUrl());
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), payResult.getNotifyUrl());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 201), notifyUrlValue);

                    // The ext JSON holds two values from Utils, the order's extra data and its
                    // product name; a JSONException is only printed, so any fields put before it
                    // are still sent.
                    JSONObject jSONArray = new JSONObject();
                    try {
                        String value = Utils.getExtInfoPrimary();
                        jSONArray.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), value);
                        value = Utils.getExtInfoSecondary();
                        jSONArray.put(HexDecryptUtils.decrypt(new byte[]{}, 162), value);
                        value = payResult.getExtraData();
                        jSONArray.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), value);
                        value = payResult.getProductName();
                        jSONArray.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String extValue = jSONArray.toString();
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 121), extValue);

                    String extInfo = HexDecryptUtils.decrypt(new byte[]{}, 71) + jSONArray.toString();
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 1), extInfo);
                    // The signature covers the map above, so the builder must send the same order
                    // number, amount, notify URL and ext JSON.
                    signature = SignUtils.sign(map, cpKey);
                    VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                    // Product name and description both come from getNotifyUrl, and the amount is
                    // getPayStatus as text; the builder values match the signed map.
                    builder.setProductName(payResult.getNotifyUrl()).
                            setProductDesc(payResult.getNotifyUrl()).
                            setCpOrderNo(cpOrderNumber).
                            setNotifyUrl(notifyUrlValue).
                            setOrderAmount("" + payResult.getPayStatus()).
                            setVivoSignature(signature).
                            setAppId(appId).
                            setExtInfo(jSONArray.toString()).
                            setExtUid(currentOpenId);

                    VivoPayInfo info = builder.build();
                    String extstr2 = Base64DecryptUtils.decrypt(new byte[]{}, 157) + info.toMapParams().toString();
                    Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 15), extstr2);
                    // The result comes back through vivoPayCallback.
                    VivoUnionSDK.payV2(AppLauncher.getInstance().getTopActivity(), info, vivoPayCallback);
                }
            }, 500L);
        }
    }

    /**
     * Attached to the LoginTipDialog shown after a cancelled login: ready starts another SDK
     * login, and an error exits the app.
     */
    public AccountStatusListener accountListener = new AccountStatusListener() {
        @Override
        public void onReady() {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 11));
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 151));
            AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 134));
            VivoUnionSDK.login(AppLauncher.getInstance().getTopActivity());
        }

        @Override
        public void onError() {
            AppUtil.exitApp(AppLauncher.getInstance().getTopActivity());
        }
    };


    /**
     * Registers the account login callbacks with VivoAccountManager and starts login from the
     * current top activity.
     */
    public final void showVerifyRealNameDialog() {
        Activity activity = AppLauncher.getInstance().getTopActivity();
        VivoAccountManager.getInstance().startLogin(activity, new AccountEventListener() {
            @Override
            public void onLoginFailed(int errorCode) {
                postEvent(HexDecryptUtils.decrypt(new byte[]{}, 129), 1);
            }

            @Override
            public void onLoginSuccess(final String authToken, final String openId, final String userName) {
                // Set first so that the 15 second retry in checkLoginState does not log in a
                // second time.
                loginCompleted = true;
                // The analytics event needs both openId and userName to be non-empty; the event
                // post, real-name query and save below run either way.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(userName)) {
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 135));
                    AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                            HexDecryptUtils.decrypt(new byte[]{}, 251));
                }
                postEvent(Base64DecryptUtils.decrypt(new byte[]{}, 172), 0);
                queryRealNameInfo();
                // The open id must be saved before startPay, which reads it back; if openId is
                // empty, startPay finds nothing saved and starts another login.
                saveOpenId(openId);
                if (loginPending) {
                    new PayTask().startPay();
                }
            }

            @Override
            public void onLoginCancel() {
                postEvent(Base64DecryptUtils.decrypt(new byte[]{}, 159), 1);
                // A cancel also counts as completed, so the timed retry does not run; the user
                // retries through the tip dialog instead.
                loginCompleted = true;
                // One LoginTipDialog is created and reused for later cancels.
                if (dialog == null) {
                    dialog = new LoginTipDialog(AppLauncher.getInstance().getContext());
                }
                dialog.setListener(accountListener);
                dialog.show();
            }
        });
    }

    public final void queryRealNameInfo() {
        // Only a successful lookup is reported; a failure does nothing.
        VivoUnionSDK.getRealNameInfo(
                AppLauncher.getInstance().getTopActivity(),
                new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean adult, int age) {
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 174) + adult + HexDecryptUtils.decrypt(new byte[]{}, 158) + age;
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 91), msg);
                        reportRealNameEvent(adult, age);
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                    }
                });
    }

    /**
     * Both status and remain start from default constants. An adult gets one status; a minor with
     * the feature on gets another status plus an extra event. age 18 or over gets one remain
     * value, and 1 to 17 with the feature on gets another plus its own event. For example,
     * adult=false, age=15 with the feature on sends both extra events and then the final one. Age
     * is added to the final map only when it is above 0.
     */
    public final void reportRealNameEvent(boolean adult, int age) {
        String status = Base64DecryptUtils.decrypt(new byte[]{}, 246);
        boolean enableRns = AppUtil.isFeatureOne();
        if (adult) {
            status = Base64DecryptUtils.decrypt(new byte[]{}, 51);
        } else if (enableRns) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 65));
            AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 166));
            status = Base64DecryptUtils.decrypt(new byte[]{}, 157);
        }
        String remain = HexDecryptUtils.decrypt(new byte[]{}, 106);
        if (age >= 18) {
            remain = HexDecryptUtils.decrypt(new byte[]{}, 95);
        } else if (age < 18 && age > 0 && enableRns) {
            HashMap<String, String> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 198));
            AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                    HexDecryptUtils.decrypt(new byte[]{}, 163), map);
            remain = Base64DecryptUtils.decrypt(new byte[]{}, 182);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), status);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), remain);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 65));
        if (age > 0) {
            String str = String.valueOf(age);
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 219), str);
        }
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 83));
        AnalyticsDispatcher.getInstance().event(AppLauncher.getInstance().getContext(),
                HexDecryptUtils.decrypt(new byte[]{}, 119), map);
    }

    public LogEventListener orderListener = new LogEventListener() {
        @Override
        public void onEvent(Response2 res, Detail detail) {
            String debug = HexDecryptUtils.decrypt(new byte[]{}, 255) + res.isCached();
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 95), debug);
            // Only cached responses are handled; any other response is logged and dropped.
            if (!res.isCached()) {
                return;
            }
            // A null detail looks up the empty key and can only hit a request stored under that
            // key.
            String saveKey = detail != null ? detail.getKey() : "";
            Request2 request = SyncManager.getInstance().getListenerForKey(HexDecryptUtils.decrypt(new byte[]{}, 166), saveKey);
            if (request != null) {
                // The request's path is the transNo that vivoPayCallback stored on success. It is
                // reported complete, then removed from the stored list and from the listener map,
                // so it is reported once.
                String transNo = request.getPath();
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 8));
                VivoUnionSDK.reportOrderComplete(Arrays.asList(transNo), true);
                SyncManager.getInstance().removeFromStoredList(Base64DecryptUtils.decrypt(new byte[]{}, 158), transNo);
                SyncManager.getInstance().removeListener(HexDecryptUtils.decrypt(new byte[]{}, 223), transNo);
            } else {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 42));
            }
        }
    };

    public VivoPayCallback vivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo detail) {
            // The order number here is only logged; result handling uses payResult, not the
            // returned order.
            String cpOrderNumber = detail.getCpOrderNumber();
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 42) +
                    cpOrderNumber + Base64DecryptUtils.decrypt(new byte[]{}, 62) + resultCode;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 42), msg);
            if (resultCode == 0) {
                payResult.setResultCode(0);
                payResult.setResultMessage(Base64DecryptUtils.decrypt(new byte[]{}, 233));
                String str = Base64DecryptUtils.decrypt(new byte[]{}, 49) + payResult.getExtraData();
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 141), str);
                String transNo = detail != null ? detail.getTransNo() : "";
                // On success, the transNo is stored and a Request2 is registered with the extra
                // data as host and transNo as path. This lets orderListener report the order
                // complete later.
                SyncManager.getInstance().addToStoredList(Base64DecryptUtils.decrypt(new byte[]{}, 135), transNo);

                Request2 quickeyRequest = (new Request2.RequestBuilder()).setHost(payResult.getExtraData()).
                        setPath(transNo).build();
                SyncManager.getInstance().addListenerForKey(HexDecryptUtils.decrypt(new byte[]{}, 98), quickeyRequest);
            } else if (resultCode == -1) {
                String msgAssis = HexDecryptUtils.decrypt(new byte[]{}, 117) + (detail != null ? detail.getProductPrice() : HexDecryptUtils.decrypt(new byte[]{}, 240));
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 188), msgAssis);

                payResult.setResultCode(2);
                payResult.setResultMessage(HexDecryptUtils.decrypt(new byte[]{}, 135));
            } else if (resultCode == -100) {
                queryMissedOrders();
                return;
            } else {
                String msgAssis = Base64DecryptUtils.decrypt(new byte[]{}, 255) +
                        (detail != null ? detail.getProductPrice() : HexDecryptUtils.decrypt(new byte[]{}, 116));
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 236), msgAssis);

                payResult.setResultCode(1);
                payResult.setResultMessage(Base64DecryptUtils.decrypt(new byte[]{}, 123));
            }
            onPayFinish(payResult);
        }
    };

}
