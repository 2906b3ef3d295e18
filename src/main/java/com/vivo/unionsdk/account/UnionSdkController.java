/*
 * Routes a game's login, pay, sign-pay, recharge, community, real-name, vibrate and assist-view
 * requests to the service app as commands through CommandClient, and routes the service app's
 * answers back through the on... and notify... methods, which look up and fire the stored
 * callbacks. init2 must run first, because it creates the main-thread handler, floatView and
 * sessionManager that almost every other method uses. Most entry points post their work to that
 * handler and call isInitialized there, which treats only session status 0 as connected. When the
 * session is not connected, login, both pay variants, sign-pay, recharge, register-login and
 * miss-order registration park their arguments in a single pendingAction slot, and
 * onConnectStatus(0) replays that one call. Pay callbacks stay in maps keyed by transaction,
 * callback-key, order or agreement number until a result removes them. An activity-state listener
 * and a package broadcast receiver drive the assist view, the game state and reconnects.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.StringMasker;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.GameManager;
import com.vivo.unionsdk.PrefsHelper;
import com.vivo.unionsdk.lifecycle.ActivityTracker;
import com.vivo.unionsdk.lifecycle.StateListener;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.remote.ServiceClientBase;
import com.vivo.unionsdk.remote.UpgradeTask;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UnionSdkController {

    /**
     * Created lazily by getInstance; the static helpers isHostProcess and resolveAppType also read
     * hostPackage and appType through it, so they see the same values as the instance methods.
     */
    private static UnionSdkController instance;
    /**
     * Counter behind nextRequestSerial; it starts at 0 and is post-incremented, so the first
     * recharge in the process gets transaction number "0" and the second gets "1".
     */
    private static int requestSerial;
    /**
     * Set only by registerSecretaryCommand; notifyMessageCount logs and drops message counts until
     * it is true.
     */
    private boolean secretaryRegistered = false;
    private GameManager gameManager;
    /**
     * Holds the connection to the service app: getStatus feeds checkInitialized, where 0 means
     * connected, and getHandler is the client whose type (PluginServiceClient, legacy or old)
     * picks which command each pay or jump sends.
     */
    private UpgradeTask sessionManager;
    /**
     * floatView gates login and pay starts (startPay, startPayWithInfo, launchClientPay), answers
     * the ability and version checks, and its clearPendingFlags is called whenever a flow ends or
     * the connection restarts.
     */
    private PayLauncher floatView;
    /**
     * Created only by initPayManager, so it stays null until a miss-order handler has been
     * registered against a connected session.
     */
    private MissOrderManager payManager;
    private FillRealNameCallback realNameCallback;
    private PayResultCallback pluginListener;
    private ResultListener pluginCallback;
    private VibrateStatusCallback vibrateCallback;
    private SecretaryHandler secretaryHandler;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private Context appContext;
    private Handler mainHandler;
    /**
     * Starts true and is set true again by init2; showAssistView uses it as one of its conditions
     * when the service app is at version 1500 or above.
     */
    private boolean initDone = true;
    private String hostPackage;
    /**
     * Width and height of the assist view, filled by updateAssistViewSize or read back from
     * PrefsHelper the first time showAssistView needs it.
     */
    private int[] assistViewSize;
    /**
     * The pending* fields hold the arguments of the call deferred in pendingAction. There is one
     * slot, so a later deferral overwrites an earlier one: if startLogin and then pay are both
     * deferred before connecting, only the pay is replayed.
     */
    private Activity pendingActivity;
    private VivoPayInfo pendingPayInfo;
    private ProgressDialog progressDialog;
    // operation deferred until the service is connected, -1 when none
    private int pendingAction = -1;

    /**
     * Becomes true in initPayManager and false when registerMissOrderHandler meets an unsupported
     * version; refreshPayManager and reportItems log and return while it is false.
     */
    private boolean commandReady;

    /**
     * Handed to MissOrderManager in initPayManager; when a handler is already set and the session
     * is connected, a new registration keeps the first handler.
     */
    private MissOrderEventHandler missOrderHandler;

    /**
     * Saved arguments of a deferred registerLogin; pendingTag carries the srcUrl argument and
     * pendingExtra carries the title argument.
     */
    private String pendingAccount;
    private String pendingAccessToken;
    private String pendingTag;
    private String pendingExtra;

    /**
     * Built once, on the first status-0 event, and registered as a JVM shutdown hook that hides
     * the assist view for hostPackage.
     */
    private Thread shutdownThread = null;

    /**
     * The key is payInfo.getCallbackKey() for the pay paths and the transaction number for
     * recharge; results find it by transaction number or CP order number. An entry is removed once
     * its result is delivered, and retryPendingOrders fails and clears all entries.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();

    /**
     * Keyed by CP agreement number; onSignPayResult removes the entry for the agreement number it
     * receives, so each callback fires at most once.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks =
            new HashMap<String, SignPayResultCallback>();

    /**
     * Copied from configInfo in init2 and only read back through isSelfCheck.
     */
    private boolean selfCheck = true;

    /**
     * Copied from configInfo in init2. Values 0 and 1 enable gameManager handling, 1 makes
     * buildPayParams fill pay identity from the cached account, and 2 makes pay use the ext uid as
     * uid and current package.
     */
    private int appType;

    private VivoPayCallback pendingPayCallback;

    private int pendingPayLevel;
    private SignPayInfo pendingSignPayInfo;
    private SignPayResultCallback pendingSignPayCallback;

    /**
     * Created lazily on the main thread by addAccountCallback; finishPay delivers login, logout
     * and cancel results to every entry.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;

    /**
     * One callback per target package: sendVivoCommand stores it and onCallbackResult fires it and
     * removes it, so a second command for the same package replaces the first callback.
     */
    private Map<String, VivoCallback> callbacks = new HashMap<>();

    private VivoRechargeInfo pendingRechargeInfo;

    /**
     * Counts how often retryPendingOrders has re-shown the assist view; it stops at 5 and is not
     * reset anywhere in this class.
     */
    private int retryCount;

    private UnionSdkController() {
    }

    /**
     * Synchronized so that two threads calling it together cannot each create an instance.
     */
    public static synchronized UnionSdkController getInstance() {
        if (null == instance) {
            instance = new UnionSdkController();
        }

        return instance;
    }

    /**
     * Registered by init2 with the filter from registerPackageReceiver. It ignores broadcasts for
     * any package other than the one it compares against, and for either of its two actions it
     * schedules pollRunnable to reconnect.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            // The package comes from the scheme-specific part of the intent data; with no data pkg
            // is null, the equals check below fails and the broadcast is ignored.
            String pkg = (data != null ? data.getSchemeSpecificPart() : null);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 152) + action
                    + HexDecryptUtils.decrypt(new byte[]{}, 146) + pkg;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 162), msg);
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 218).equals(pkg)) {
                return;
            }

            if (Base64DecryptUtils.decrypt(new byte[]{}, 69).equals(action)) {
                // Removing before posting collapses a burst of broadcasts: three broadcasts 100 ms
                // apart start the connection once, 500 ms after the last one.
                mainHandler.removeCallbacks(pollRunnable);
                mainHandler.postDelayed(pollRunnable, 500L);
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 7).equals(action)) {
                mainHandler.removeCallbacks(pollRunnable);
                mainHandler.postDelayed(pollRunnable, 500L);
            }
        }
    };

    /**
     * Restarts the connection through sessionManager.start and clears floatView's pending flags;
     * it runs on mainHandler.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            sessionManager.start();
            if (floatView != null) {
                floatView.clearPendingFlags();
            }
        }
    };

    /**
     * Listens for two actions on one data scheme. The receiver posts to mainHandler, which init2
     * creates before calling this method.
     */
    private void registerPackageReceiver() {
        IntentFilter f = new IntentFilter();
        f.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 19));
        f.addAction(HexDecryptUtils.decrypt(new byte[]{}, 223));
        f.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 64));
        appContext.registerReceiver(packageReceiver, f);
    }

    /**
     * Only clears appContext. Afterwards checkInitialized throws IllegalArgumentException, and
     * init2 can run again because its guard tests appContext alone.
     */
    public void release() {
        appContext = null;
    }

    /**
     * Sent by pay and payWithLevel after floatView accepts the start and before the pay command is
     * built.
     */
    private void reportStartEvent() {
        StatReporter.sendReport(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 196),
                new String[]{HexDecryptUtils.decrypt(new byte[]{}, 89)});
    }

    /**
     * Status callback of the connection. Only status 0, meaning connected, does any work, and only
     * while SdkBootstrap is active.
     */
    public void onConnectStatus(int status) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 130) + status
                + Base64DecryptUtils.decrypt(new byte[]{}, 175) + sessionManager.getHandler()
                + Base64DecryptUtils.decrypt(new byte[]{}, 133)
                + (appContext != null ? resolveAppType(appContext, appContext.getPackageName()) : null)
                + HexDecryptUtils.decrypt(new byte[]{}, 211) + "4771"
                + HexDecryptUtils.decrypt(new byte[]{}, 109) + HexDecryptUtils.decrypt(new byte[]{}, 54)
                + HexDecryptUtils.decrypt(new byte[]{}, 75) + (appContext != null ? appContext.getPackageName() : null);
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 158), msg);

        // While SdkBootstrap is inactive the status is only recorded with setStage; init2 also
        // skips sessionManager.start in that state.
        if (!SdkBootstrap.getInstance().isActive()) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 110));
            SdkBootstrap.getInstance().setStage(status);
            return;
        }

        switch (status) {
            case 0:
                // After release has cleared appContext, a status-0 event does nothing.
                if (appContext == null) {
                    return;
                }

                // AdInfoCache and CommandClient are initialized and the invoker is switched to the
                // current handler before the first command, so that the launch, reconnect and
                // restore-login commands below go through the new connection, in that order.
                AdInfoCache.getInstance().initContext(appContext);
                CommandClient.getInstance().init(appContext);
                CommandClient.getInstance().onInvokerChanged(sessionManager.getHandler());

                ClientLaunchCommand lc = new ClientLaunchCommand();
                String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
                // The launch command carries the channel info and the formatted package version of
                // the game.
                lc.setParams(channelInfo, Helpers.formatPackageVersion(appContext));
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), lc);

                ClientReconnectRemoteCommand remoteCmd = new ClientReconnectRemoteCommand();
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                        remoteCmd);

                // A login restore is sent only when an account is cached for the host package; the
                // parent account is added when the account has a parent id and that parent is also
                // cached.
                AdInfoExt info = AdInfoCache.getInstance().getInfoByPackage(appContext.getPackageName());
                if (info != null) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 115) + info.getPackageName());
                    RestoreLoginStateCommand lsc = new RestoreLoginStateCommand();
                    lsc.setCommandPrams(info);

                    if (info.hasParentId()) {
                        AdInfoExt parentInfo = AdInfoCache.getInstance().getInfo(info.getParentId());
                        if (parentInfo != null) {
                            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 176),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 135) + parentInfo.getPackageName());
                            lsc.addParentParam(parentInfo);
                        }
                    }

                    CommandClient.getInstance()
                            .sendCommandToServer(appContext.getPackageName(),
                                    lsc);
                }

                floatView.handleResume();
                StatReporter.clearCookies(appContext);

                // gameManager is set up only for app types 0 and 1, the same types the lifecycle
                // listener drives.
                if ((appType == 0) || (appType == 1)) {
                    gameManager.init();
                }

                // The thread is built once and reused. On a later status-0 event the same thread
                // goes to addShutdownHook again, which throws IllegalArgumentException for an
                // already registered hook; the catch logs it and connect handling continues.
                if (shutdownThread == null) {
                    shutdownThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                        @Override
                        public void run() {
                            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 126),
                                    HexDecryptUtils.decrypt(new byte[]{}, 188));
                            hideAssistViewWith(hostPackage, 0L, HexDecryptUtils.decrypt(new byte[]{}, 189));
                        }
                    });
                }
                try {
                    Runtime.getRuntime().addShutdownHook(shutdownThread);
                } catch (Exception e) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 252), e);
                }

                // showAssistView still applies its own checks: activity state 4, and a cached
                // account or a service app at version 1500 or above.
                showAssistView(HexDecryptUtils.decrypt(new byte[]{}, 19));

                // Replays the deferred call: 0 startLogin, 1 pay, 2 payWithLevel, 5 signPay, 3
                // recharge, 4 registerLogin, 6 initPayManager. Every code except 6 first dismisses
                // the progress dialog, and the replayed method finds status 0 and sets
                // pendingAction back to -1 itself.
                if (pendingAction == 0) {
                    dismissProgressDialog(pendingActivity);
                    if (pendingActivity != null) {
                        startLogin(pendingActivity);
                    }
                } else if (pendingAction == 1) {
                    dismissProgressDialog(pendingActivity);
                    if (pendingActivity != null && pendingPayInfo != null &&
                            pendingPayCallback != null) {
                        // The pay and sign-pay replays clear their saved activity, info and
                        // callback after handing them over.
                        pay(pendingActivity, pendingPayInfo, pendingPayCallback);
                        pendingActivity = null;
                        pendingPayInfo = null;
                        pendingPayCallback = null;
                    }
                } else if (pendingAction == 2) {
                    dismissProgressDialog(pendingActivity);
                    if (pendingActivity != null && pendingPayInfo != null &&
                            pendingPayCallback != null) {
                        payWithLevel(pendingActivity, pendingPayInfo, pendingPayCallback,
                                pendingPayLevel);
                    }
                } else if (pendingAction == 5) {
                    dismissProgressDialog(pendingActivity);
                    if (pendingActivity != null && pendingSignPayInfo != null &&
                            pendingSignPayCallback != null) {
                        signPay(pendingActivity, pendingSignPayInfo, pendingSignPayCallback);
                        pendingActivity = null;
                        pendingSignPayInfo = null;
                        pendingSignPayCallback = null;
                    }
                } else if (pendingAction == 3) {
                    dismissProgressDialog(pendingActivity);
                    if (pendingActivity != null && pendingRechargeInfo != null &&
                            pendingPayCallback != null) {
                        recharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
                    }
                } else if (pendingAction == 4) {
                    dismissProgressDialog(pendingActivity);
                    if (pendingActivity != null && pendingAccount != null) {
                        registerLogin(pendingActivity, pendingAccount, pendingAccessToken,
                                pendingTag, pendingExtra);
                    }
                } else if (pendingAction == 6) {
                    initPayManager();
                }

                break;
        }
    }

    /**
     * Tells the service app that a miss-order handler exists, builds MissOrderManager over the
     * host context and handler, then sets commandReady. It is called directly when connected, or
     * from onConnectStatus for code 6.
     */
    private void initPayManager() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
        payManager = new MissOrderManager(appContext, missOrderHandler);
        commandReady = true;
    }

    /**
     * The version check comes before the null checks, so on an unsupported version a null handler
     * returns quietly after the report instead of throwing.
     */
    public void registerMissOrderHandler(Context context, MissOrderEventHandler handler) {

        if (!floatView.isSupportedVersion(context)) {
            StatReporter.sendReport(appContext, HexDecryptUtils.decrypt(new byte[]{}, 225), new String[0]);
            commandReady = false;
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 141));
            return;
        }

        if (null == appContext) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 80));
        }

        if (handler == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 136));
        }

        // isInitialized may show the not-connected toast. When connected, a handler that is
        // already set is kept; when not connected, the latest handler is stored and code 6 is
        // parked.
        if (isInitialized()) {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            initPayManager();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 98));
        }
    }

    /**
     * Marks secretaryRegistered after sending, which lets notifyMessageCount pass counts to
     * secretaryHandler.
     */
    private void registerSecretaryCommand() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
        secretaryRegistered = true;
    }

    /**
     * Adds an activity-state listener that shows or hides the assist view and drives gameManager,
     * and a component callback that forwards configuration changes only while connected.
     */
    private void registerLifecycleListeners() {
        ActivityTracker.getInstance().addListener(new StateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 5:
                        // States 5 and 7 hide the assist view, after 200 ms and at once, and start
                        // the game for app type 0; hideAssistViewAfter skips while the state is 4.
                        hideAssistViewAfter(200L, Base64DecryptUtils.decrypt(new byte[]{}, 204));
                        if (getAppType() == 0) {
                            gameManager.startGame();
                        }
                        break;

                    case 6:
                        // The state is checked again after 200 ms, so a quick move out of state 6
                        // cancels both the logout request 20001 and the game resume. The resume
                        // runs only for app types 0 and 1 when the game is not active.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityTracker.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if (((getAppType() == 0) || (getAppType() == 1)) &&
                                            !gameManager.isActive()) {
                                        gameManager.resumeGame();
                                    }
                                }
                            }
                        }, 200L);
                        break;

                    case 4:
                        // State 4 pauses an active game for app types 0 and 1, shows the assist
                        // view, and stops the game for app type 0.
                        if ((getAppType() == 0) || (getAppType() == 1)) {
                            if (gameManager.isActive()) {
                                gameManager.pauseGame();
                            }
                        }
                        showAssistView(HexDecryptUtils.decrypt(new byte[]{}, 59));
                        if (getAppType() == 0) {
                            gameManager.stopGame();
                        }
                        break;

                    case 7:
                        hideAssistViewAfter(0L, HexDecryptUtils.decrypt(new byte[]{}, 207));
                        if (getAppType() == 0) {
                            gameManager.startGame();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Passing false suppresses the toast, but the check still throws when appContext
                // is null or the context is not the host package, and it may still restart the
                // connection.
                if (checkInitialized(false)) {
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * For app types 0 and 2 this only clears floatView's pending flags. Other types send the
     * logout command when the service app is at version 1500 or above or an account is cached. For
     * example, type 1 with version 1400 and no cached account logs, sends nothing and returns
     * without clearing the flags.
     */
    public void requestLogout(int logoutType) {
        if (appType != 0) {
            if (appType != 2) {
                if (appContext == null) {
                    return;
                }

                boolean hasAccount = AdInfoCache.getInstance().getInfoByPackage(appContext.
                        getPackageName()) != null;

                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 239) + logoutType +
                        Base64DecryptUtils.decrypt(new byte[]{}, 187) + hasAccount;
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 74), msg);

                if ((1500 <= Helpers.getAppVersionCode(appContext,
                        Base64DecryptUtils.decrypt(new byte[]{}, 254))) || hasAccount) {

                    ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
                    command.setCommandParams(logoutType);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                            command);
                }

                return;
            }
        }
        if (null != floatView) {
            floatView.clearPendingFlags();
        }
    }

    public void showCoolLight(final int level) {
        // Runs on the main thread and sends the level only when connected and floatView reports
        // pay ability; otherwise it is dropped, with a toast from isInitialized when not
        // connected.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                if (!floatView.hasPayAbility()) {
                    LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                    return;
                }

                ShowCoolLightCommand command = new ShowCoolLightCommand();
                command.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                        command);
            }
        });
    }

    public void vibrate(final int effectID) {
        // Same gating as cancelVibrate: connected and floatView reports apk ability, otherwise the
        // effect is dropped with a warning.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                if (!floatView.hasApkAbility()) {
                    LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 185));
                    return;
                }

                GameVibrateCommand gvc = new GameVibrateCommand();
                gvc.setEffectID(effectID);
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                        gvc);
            }
        });
    }

    public void cancelVibrate() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                if (!floatView.hasApkAbility()) {
                    LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 137));
                    return;
                }

                CancelVibrateCommand cvc = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                        cvc);
            }
        });
    }

    /**
     * Keeps a single listener, replaced on every call, before sending the command through
     * AuthenticManager; notifyPluginStatus delivers to it until clearPluginCallback removes it.
     */
    public void setPluginCallback(BaseCommand command, ResultListener callback, String extra) {
        pluginCallback = callback;
        AuthenticManager.getInstance().sendCommand(extra, command);
    }

    /**
     * Counterpart of setPluginCallback for pay info; notifyPluginPay delivers to it until
     * clearPluginListener removes it.
     */
    public void setPluginListener(BaseCommand command, PayResultCallback callback, String extra) {
        pluginListener = callback;
        AuthenticManager.getInstance().sendCommand(extra, command);
    }

    public void clearPluginCallback() {
        pluginCallback = null;
    }

    public void clearPluginListener() {
        pluginListener = null;
    }

    public void notifyPluginPay(VivoPayInfo payInfo) {
        if (null != pluginListener) {
            pluginListener.onPayInfo(payInfo);
        }
    }

    public void notifyPluginStatus(int status) {
        if (null != pluginCallback) {
            pluginCallback.onResult(status);
        }
    }

    /**
     * The ext string goes to processOrderList; it is ignored until initPayManager has created
     * payManager.
     */
    public void notifyPayManager(String ext) {
        if (payManager != null) {
            payManager.processOrderList(ext);
        }
    }

    /**
     * One-shot: the callback is cleared after its first status, so a later status with no new
     * query is dropped.
     */
    public void onVibrateStatus(int status) {
        if (vibrateCallback != null) {
            vibrateCallback.onReceivedVibrateStatus(status);
            vibrateCallback = null;
        }
    }

    public void onSecretaryEnable(boolean enabled, int which) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enabled, which);
        }
    }

    /**
     * Fails every outstanding pay callback with -100, reporting each map key as the transaction
     * number, then empties the map. If an activity is open and the handler is a non-legacy
     * PluginServiceClient, the assist view is re-shown, at most five times over the life of the
     * instance.
     */
    public void retryPendingOrders() {
        boolean running = ActivityTracker.getInstance().getCurrentActivity() != null;
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 177) + running;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 0), msg);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                VivoPayCallback cb = entry.getValue();
                OrderResultInfo info = new OrderResultInfo.Builder().transNo(entry.getKey()).build();
                notifyPayResult(-100, info, cb);
            }
            payCallbacks.clear();

            if (sessionManager.getHandler() instanceof PluginServiceClient) {
                if (running && (!((PluginServiceClient) sessionManager.getHandler())
                        .isLegacyClient())) {
                    // With retryCount at 5 the sixth and later calls still fail the callbacks but
                    // no longer re-show the view.
                    if (5 > retryCount) {
                        retryCount++;
                        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 211));
                        showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 209) + e);
        }
    }

    /**
     * Null before init2 creates sessionManager.
     */
    public ServiceClientBase getSessionState() {
        return (sessionManager == null ?
                null :
                sessionManager.getHandler());
    }

    /**
     * Silently returns, with no callback, for a null payInfo or activity. For app type 2 the
     * current package is set from the ext uid on the caller's thread, before the work is posted.
     */
    public void pay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback payCallback) {
        if (payInfo == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (2 == appType) {
            AdInfoCache.getInstance().setCurrentPackage(payInfo.getExtUid());
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // When not connected the call is parked as code 1 with a progress dialog and
                // replayed by onConnectStatus.
                if (isInitialized()) {
                    pendingAction = -1;

                    // An order with a second number needs floatView's pay-version check; failing
                    // it returns without reporting to the callback here.
                    if (payInfo.hasSecondNum()) {
                        if (!floatView.checkVersionForPay(activity)) {
                            return;
                        }
                    }

                    // If floatView refuses the start nothing is registered or sent. The callback
                    // is stored before the command goes out, so a result that arrives quickly
                    // still finds it.
                    if (floatView.startPayWithInfo(activity, payInfo, payCallback, getAppType())) {
                        reportStartEvent();
                        payCallbacks.put(payInfo.getCallbackKey(), payCallback);

                        JumpCommand command = null;
                        // The version code of the service app decides which jump is used, with
                        // 1500 as the threshold.
                        int pkgVersion = Helpers.getAppVersionCode(appContext,
                                Base64DecryptUtils.decrypt(new byte[]{}, 200));
                        // Withhold pay uses jump 45 with buildPayParams. With no ext uid and no
                        // access openid: below 1500 the units are converted, the client is
                        // registered as 0 and jump 27 is used only for a PluginServiceClient; at
                        // 1500 and above jump 39 is used. Otherwise jump 3 is used with
                        // buildPayParams.
                        if (payInfo.isWithHoldPay()) {
                            // support withhold pay
                            command = new JumpCommand(activity, 45,
                                    buildPayParams(payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid()) &&
                                TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (pkgVersion < 1500) {
                                payInfo.unitConvert();
                                ServiceClientBase handler = sessionManager.getHandler();
                                if (handler instanceof PluginServiceClient) {
                                    ((PluginServiceClient) handler).register(0);
                                    command = new JumpCommand(activity, 27,
                                            payInfo.toMapParams());
                                }
                            } else {
                                command = new JumpCommand(activity, 39,
                                        payInfo.toMapParams());
                            }
                        } else {
                            if (pkgVersion < 1500) {
                                // The type registered with the client falls back to 1 when appType
                                // is -1; for example appType 2 registers 2 and appType -1
                                // registers 1.
                                int which = (getAppType() == -1 ? 1 : getAppType());
                                ServiceClientBase handler = sessionManager.getHandler();
                                if (handler instanceof PluginServiceClient) {
                                    ((PluginServiceClient) handler).register(which);
                                }
                            }
                            command = new JumpCommand(activity, 3,
                                    buildPayParams(payInfo));
                        }

                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                                command);

                        StatReporter.submitPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 1;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = payCallback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Fills identity into payInfo by app type before converting it: type 1 copies target id,
     * package name and resolved label from the host's cached account, type 2 uses the ext uid as
     * uid, and other types only log.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String pkgName = null;
        if (1 == getAppType()) {
            AdInfoExt info = AdInfoCache.getInstance().getInfoByPackage(getHostPackage());
            if (info != null) {
                pkgName = info.getPackageName();
                payInfo.setUid(info.getTargetId());
                payInfo.setExtUid(info.getPackageName());
                payInfo.setToken(info.resolveLabel());
            }
        } else if (2 == getAppType()) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 177));
        }
        Map<String, String> map = payInfo.toMapParams();
        // The added value is null unless app type 1 found a cached account for the host package.
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), pkgName);
        return map;
    }

    public String getAccessToken() {
        return ConfigStore.getInstance(appContext).getAccessToken();
    }

    /**
     * Status 0 or 1 is delivered to every account callback through finishPay(2, null, status) as
     * onVivoAccountLogout(status); any other status clears floatView's pending flags. The assist
     * view is hidden in both cases.
     */
    public void onSignPayStatus(int status) {

        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 10) + status;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 58), msg);

        switch (status) {
            case 0:
            case 1:
                finishPay(2, null, status);
                break;
            default:
                if (floatView != null) {
                    floatView.clearPendingFlags();
                }
        }

        hideAssistViewWith(appContext.getPackageName(), 0L, Base64DecryptUtils.decrypt(new byte[]{}, 41));
    }

    public void onSignPayResult(String resultCode, String message, String agreementNo) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 108) + resultCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 246) + message
                + HexDecryptUtils.decrypt(new byte[]{}, 247) + agreementNo;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 227), msg);
        // Results without an agreement number are ignored and leave every stored callback in
        // place.
        if (!TextUtils.isEmpty(agreementNo)) {
            // The code defaults to -100: "6000" becomes 6000, while an empty or null resultCode
            // and an unparsable "abc" both stay -100.
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                String errLog = e.toString();
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 204), errLog);
            }
            SignPayResultCallback callback = signCallbacks.remove(agreementNo);
            if (callback != null) {
                callback.onSignPayResult(code, message);
            }
        }
    }

    /**
     * A null callback returns silently, a null payInfo answers -3 at once, and a null activity
     * returns silently. When connected, an invalid payInfo answers -3 and a failed base-version
     * check answers -1.
     */
    public void signPay(final Activity activity, final SignPayInfo payInfo, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }

        if (payInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }

        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    pendingAction = -1;
                    if (!payInfo.check()) {
                        String payInfoStr = payInfo.toString();
                        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 253), payInfoStr);
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!floatView.checkBaseVersion(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }

                    // Stored under the CP agreement number that onSignPayResult later matches; a
                    // second sign-pay with the same number replaces the earlier callback.
                    signCallbacks.put(payInfo.getCpAgreementNo(), callback);

                    // The uid is filled from the host's cached account only when the caller left
                    // it empty.
                    if (TextUtils.isEmpty(payInfo.getUid())) {
                        AdInfoExt info = AdInfoCache.getInstance().getInfoByPackage(getHostPackage());
                        if (info != null) {
                            payInfo.setUid(info.getTargetId());
                        }
                    }

                    JumpCommand command = new JumpCommand(activity, 49,
                            payInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            command);
                } else {
                    pendingAction = 5;
                    pendingActivity = activity;
                    pendingSignPayInfo = payInfo;
                    pendingSignPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Same as payWithCpOrder.
     */
    public void payOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithCpOrder(activity, payInfo, callback);
    }

    /**
     * 携带 CP 订单号调起支付
     *
     * @param activity context
     * @param payInfo  支付信息
     * @param callback 回调
     */
    public void payWithCpOrder(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback) {
        // Without a CP order number the failure goes out as -1 through notifyPayResult, which
        // reports nothing if the built info or the callback is null. Otherwise the order is marked
        // as pushed by the SDK and goes through pay.
        if (null == payInfo || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        } else {
            payInfo.setPushBySdk(true);
            pay(activity, payInfo, callback);
        }
    }

    /**
     * 携带 CP 订单号调起指定支付渠道的支付
     *
     * @param activity context
     * @param payInfo  支付信息
     * @param callback 回调
     * @param payLevel 支付渠道
     */
    public void payWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback,
            int payLevel) {
        // Same rule as payWithCpOrder, but the order goes through payWithLevel with the chosen pay
        // level.
        if (null == payInfo || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        } else {
            payInfo.setPushBySdk(true);
            payWithLevel(activity, payInfo, callback, payLevel);
        }
    }

    /**
     * 携带 CP 协议号发起代扣
     *
     * @param activity context
     * @param payInfo  支付信息
     * @param callback 回调
     */
    public void payWithHold(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback) {
        // Needs a CP agreement number, then sets the withhold flag and goes through
        // payWithCpOrder, so a CP order number is required as well; pay then picks jump 45.
        if (null == payInfo || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        } else {
            payInfo.setWithHoldPay(true);
            payWithCpOrder(activity, payInfo, callback);
        }
    }

    /**
     * Only a null activity is checked before posting. When not connected the call is parked as
     * code 3.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
            final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    pendingAction = -1;
                    // A fresh serial becomes the transaction number, so the callback is stored
                    // under it and the result methods can find it by transNo.
                    rechargeInfo.setTransNo(String.valueOf(nextRequestSerial()));
                    Map<String, String> map = rechargeInfo.toMapParams();

                    // 对应交易号也缓存回调信息
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);

                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), String.valueOf(true));

                    int appVersion = Helpers.getAppVersionCode(activity,
                            HexDecryptUtils.decrypt(new byte[]{}, 91));
                    // A service app below version 622 cannot recharge: the stored callback gets -1
                    // at once and is removed. For example version 621 fails, while version 622
                    // sends jump 13.
                    if (appVersion < 622) {
                        final String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo payResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                        notifyPayResult(-1, payResultInfo, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }

                    JumpCommand command = new JumpCommand(activity,
                            13, map);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            command);
                } else {
                    pendingAction = 3;
                    pendingActivity = activity;
                    pendingRechargeInfo = rechargeInfo;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Like pay, with a pay level added to the parameters. It returns silently for a null payInfo
     * or activity and parks itself as code 2 when not connected.
     */
    public void payWithLevel(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback,
            final int payLevel) {
        if (payInfo == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    pendingAction = -1;
                    // A non-empty ext uid marks the pay as made on behalf of another account;
                    // floatView.launchClientPay receives that flag.
                    boolean invokedByHandler = !TextUtils.isEmpty(payInfo.getExtUid());

                    if (payInfo.hasSecondNum()) {
                        if (!floatView.checkVersionForPay(activity)) {
                            return;
                        }
                    }

                    if (floatView.launchClientPay(activity, payInfo, callback, payLevel,
                            getAppType(), invokedByHandler)) {
                        reportStartEvent();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);

                        JumpCommand command = null;
                        // With no ext uid and no access openid, a service app below 1500 gets
                        // converted units and jump 27 through a PluginServiceClient, and version
                        // 1500 or above gets jump 39; both carry the pay level.
                        if (TextUtils.isEmpty(payInfo.getExtUid()) &&
                                TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (Helpers.getAppVersionCode(appContext,
                                    Base64DecryptUtils.decrypt(new byte[]{}, 249)) < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> map = payInfo.toMapParams();
                                map.put(HexDecryptUtils.decrypt(new byte[]{}, 162), String.valueOf(payLevel));
                                ServiceClientBase client = sessionManager.getHandler();
                                if (client instanceof PluginServiceClient) {
                                    ((PluginServiceClient) client).register(0);
                                    command = new JumpCommand(activity,
                                            27, map);
                                }
                            } else {
                                Map<String, String> map = payInfo.toMapParams();
                                map.put(HexDecryptUtils.decrypt(new byte[]{}, 89), String.valueOf(payLevel));
                                command = new JumpCommand(activity,
                                        39, map);
                            }
                        } else {
                            // With an ext uid or openid the parameters come from buildPayParams
                            // plus the pay level, and jump 40 is built only when the handler is a
                            // PluginServiceClient.
                            ServiceClientBase client = sessionManager.getHandler();
                            Map<String, String> map = buildPayParams(payInfo);
                            map.put(HexDecryptUtils.decrypt(new byte[]{}, 247), String.valueOf(payLevel));

                            if (client instanceof PluginServiceClient) {
                                command = new JumpCommand(activity, 40, map);
                            }
                        }

                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                                command);

                        StatReporter.submitPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 2;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = callback;
                    pendingPayLevel = payLevel;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Keeps one outstanding callback, replaced by each call. A legacy plugin client answers
     * (false, null, null) at once; otherwise the answer arrives through onCommunityResult2.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (null == appContext) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }

                communityCallback = callback;
                ServiceClientBase handler = sessionManager.getHandler();
                if (handler instanceof PluginServiceClient) {
                    PluginServiceClient pluginClient = (PluginServiceClient) handler;
                    if (pluginClient.isLegacyClient()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                }
                RequestCommunityCommand command = new RequestCommunityCommand();
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                        command);
            }
        });
    }

    /**
     * Delivers once and clears, so a repeated answer is dropped.
     */
    public void onCommunityResult2(boolean isLoggedIn, String token, String userId) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(isLoggedIn, token, userId);
            communityCallback = null;
        }
    }

    /**
     * Nothing is sent before init2 or while not connected.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (null == appContext) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                RoleInfoReportCommand command = new RoleInfoReportCommand();
                command.setCommandParams(roleInfo);
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                        command);
            }
        });
    }

    /**
     * The callback is stored first so that onVibrateStatus can answer at once: 1 when not
     * connected, 2 when floatView lacks apk ability. Otherwise the answer comes from the service
     * app.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                vibrateCallback = callback;

                if (!isInitialized()) {
                    onVibrateStatus(1);
                    return;
                }

                if (!floatView.hasApkAbility()) {
                    onVibrateStatus(2);
                    return;
                }

                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                        command);
            }
        });
    }

    /**
     * A non-plugin handler or an old plugin client confirms the exit at once. Otherwise jump 31 is
     * sent, and the answer arrives as onExitConfirmed (confirm) or logout(transNo) (cancel).
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                exitCallback = callback;

                ServiceClientBase handler = sessionManager.getHandler();
                if (handler instanceof PluginServiceClient) {
                    PluginServiceClient client = (PluginServiceClient) handler;
                    if (client.isOldClient()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }

                    JumpCommand command = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            command);
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }

    /**
     * A null handler throws. Otherwise the handler always gets an answer or a registration:
     * (false, 1) when not connected, (false, 2) when floatView lacks client ability, else the
     * register command.
     */
    public void registerSecretary(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 40));
        }

        secretaryHandler = handler;
        if (checkInitialized(false)) {
            if (!floatView.hasClientAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
            } else {
                registerSecretaryCommand();
            }
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Only cancels a pending exit; transNo is only logged.
     */
    public void logout(String transNo) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 194) + transNo;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 45), msg);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * Counts that arrive before registerSecretaryCommand has run are logged and dropped.
     */
    public void notifyMessageCount(int count) {
        if (!secretaryRegistered) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 146));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    public Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    /**
     * The entry is removed even when no callback was stored, so each stored callback fires at most
     * once.
     */
    public void onCallbackResult(String packageName, String action, String result) {
        VivoCallback item = callbacks.get(packageName);
        if (item != null) {
            item.onCallbackResult(packageName, action, result);
        }
        callbacks.remove(packageName);
    }

    /**
     * A null context returns silently. When connected, a service app at version 640 or below
     * answers at once with an empty result; 641 and above stores the callback and sends the
     * command.
     */
    public void sendVivoCommand(final Context context, final String packageName, final String action,
            final VivoCallback callback) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 116) + packageName);
        if (null == context) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                int version = Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 101));
                if (version <= 640) {
                    callback.onCallbackResult(packageName, HexDecryptUtils.decrypt(new byte[]{}, 159), "");
                    return;
                }
                callbacks.put(packageName, callback);
                VivoUnionCommand command = new VivoUnionCommand();
                command.setCommandParams(packageName, action);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Only FORUM and SECRETARY do anything; other types are ignored after the null and appContext
     * checks.
     */
    public void openFeature(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 8));
            return;
        }
        if (appContext == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 64));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the forum route from a cached host account and the service app version. No account
     * with 1500 or above uses jumpTo 2; no account below 1500, or an account below 600, opens the
     * client activity with 26. An account at 1540 or above sends the indirect command, and 600 to
     * 1539 uses jumpTo.
     */
    private void jumpToForum() {
        int appVersion = Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[]{}, 255));
        boolean hasAccount = (AdInfoCache.getInstance().getInfoByPackage(hostPackage) != null);

        if (!hasAccount || (appVersion < 600)) {
            if (!hasAccount && (1500 <= appVersion)) {
                HashMap<String, String> map = new HashMap<>();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), String.valueOf(true));
                JumpUtils.jumpTo(getCurrentActivity(), 2, hostPackage, map);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 101), String.valueOf(26));
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), String.valueOf(true));
                JumpUtils.jumpToClientActivity(getCurrentActivity(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 83),
                        appContext.getPackageName(), map);
            }
        } else {
            if (1540 <= appVersion) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(hostPackage, command);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 184));
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 99));
                // A placeholder in the target string is replaced by hostPackage before the jump.
                JumpUtils.jumpTo(getCurrentActivity(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 241)
                                .replace(Base64DecryptUtils.decrypt(new byte[]{}, 254), hostPackage),
                        hostPackage, map);
            }
        }
    }

    /**
     * Connected and floatView client ability are both required; the command goes to the host
     * package.
     */
    public void showSecretary() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkInitialized(false)) {
                    if (!floatView.hasClientAbility()) {
                        return;
                    }
                    ShowSecretaryCommand command = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(getHostPackage(), command);
                }
            }
        });
    }

    /**
     * Reports only when both info and callback are non-null, so a missing callback also skips the
     * stat report of the result code and transaction number.
     */
    public void notifyPayResult(int resultCode, OrderResultInfo info, VivoPayCallback callback) {
        if (info != null && callback != null) {
            callback.onVivoPayResult(resultCode, info);
            StatReporter.sendReport(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 112), new String[]{null,
                    String.valueOf(resultCode), info.getTransNo()});
        }
    }

    /**
     * Type 0 reports a login from info, type 2 a logout with the result, and any other type a
     * login cancel. Each call first stores the success flag and, when info is present, the user
     * id.
     */
    private void finishPay(int type, AdInfoExt info, int result) {
        if (appContext != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
            // For example type 0 with info stores true, while type 0 with null info, type 1 or
            // type 2 stores false.
            boolean success = (type == 0) && (info != null);
            pref.edit().putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 255), success).commit();
            if (info != null) {
                PrefsHelper.getInstance(appContext).saveUserId(info.getTargetId());
            }
        }
        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 207) + callback.toString();
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 205), msg);
                if (type == 0) {
                    // The open id is the source url, or the label when that is empty;
                    // registerLogin stores srcUrl and token in exactly these fields.
                    String genuineOpenId = info.getSourceUrl();
                    if (TextUtils.isEmpty(genuineOpenId)) {
                        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 251));
                        genuineOpenId = info.getLabel();
                    }

                    callback.onVivoAccountLogin(StringMasker.maskString(info.resolveDescription()),
                            info.getPackageName(), genuineOpenId);
                    PayManager.getInstance().setSessionInfo(info);
                } else if (type == 2) {
                    callback.onVivoAccountLogout(result);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * The variant that shows the not-connected toast; see checkInitialized.
     */
    private boolean isInitialized() {
        return checkInitialized(true);
    }

    /**
     * Throws when appContext is null or the context is not the host package. Status 0 and 2 raise
     * no warning; any other status gets a warning and, with showMessage, a toast. Any status other
     * than 0, 1 and 2 also schedules a restart.
     */
    private boolean checkInitialized(boolean showMessage) {
        if (appContext == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 20));
        }

        final int status = sessionManager.getStatus();
        // For example status 1 warns and returns false without restarting, status 2 is silent and
        // returns false, and status 3 warns, posts a restart and returns false.
        if (status != 2 && status != 0) {
            if (showMessage) {
                Toast.makeText(appContext,
                        Constants.getString(HexDecryptUtils.decrypt(new byte[]{}, 4)),
                        Toast.LENGTH_SHORT).show();
            }
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 168) + status;
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 176), msg, new Throwable());
        }

        // This check comes after the toast, so a non-host context can see the toast and still get
        // the exception.
        if (!isHostProcess(appContext)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 139));
        }

        // any state other than these means the connection has to be started again
        if (status != 0 &&
                status != 2 &&
                status != 1) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 232) + status;
                    LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 252), msg);
                    sessionManager.start();
                }
            });
        }

        return status == 0;
    }

    /**
     * Before init2 creates mainHandler the runnable is dropped without running, so calls made then
     * have no effect.
     */
    private void postToMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public void login(AdInfoExt sessionInfo) {
        loginWithAccount(sessionInfo, false, Base64DecryptUtils.decrypt(new byte[]{}, 89));
    }

    /**
     * Requires appContext. It shows the assist view, then sends the login command, and for a
     * non-silent login reports success to the account callbacks.
     */
    public void loginWithAccount(AdInfoExt sessionInfo, boolean silent, String tag) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 59) + silent;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 153), msg);
        if (appContext == null) {
            return;
        }

        showAssistView(HexDecryptUtils.decrypt(new byte[]{}, 119));

        ClientLoginCommand command = new ClientLoginCommand();
        // The user id is the one saved by an earlier login; finishPay saves the new account's id
        // only after the command is sent.
        command.setCommandParams(PrefsHelper.getInstance(appContext).getUserId(), silent);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);

        if (!silent) {
            finishPay(0, sessionInfo, -1);
            StatReporter.sendReport(appContext, HexDecryptUtils.decrypt(new byte[]{}, 12), new String[0]);
        }
    }

    /**
     * A null activity returns silently. When not connected only the activity is kept, as code 0,
     * and a progress dialog is shown.
     */
    public void startLogin(final Activity activity) {
        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    // Channel info is requested before floatView is asked to start, and the answer
                    // is not awaited here.
                    ChannelInfoManager.getInstance().requestChannelInfo();
                    pendingAction = -1;
                    if (floatView.startPay(activity, getAppType())) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), String.valueOf(false));
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 180),
                                PrefsHelper.getInstance(appContext).getLoginExtra());
                        // An extra flag is added only when ConfigStore has the setting enabled for
                        // the activity's package.
                        if (ConfigStore.getInstance(activity).isEnabled(activity.getPackageName(), false)) {
                            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                                    HexDecryptUtils.decrypt(new byte[]{}, 219));
                            map.put(HexDecryptUtils.decrypt(new byte[]{}, 174), String.valueOf(true));
                        }
                        StatReporter.sendReport(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 122),
                                new String[]{HexDecryptUtils.decrypt(new byte[]{}, 20)});
                        JumpCommand command = new JumpCommand(activity, 2, map);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    pendingAction = 0;
                    pendingActivity = activity;
                    showProgressDialog(activity);
                    LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 78));
                }
            }
        });
    }

    // The service app's answer to the client check (jump 25) that login and pay start with.
    public void onClientCheckResult(boolean withOId, boolean isCancel, int payType) {
        if (floatView != null) {
            floatView.handleCallbackResult(withOId, isCancel, payType);
        }
    }

    /**
     * Sends logout type 20002 through requestLogout, so the app type and version rules there
     * apply.
     */
    public void onLoginCancelled() {
        requestLogout(20002);
    }

    /**
     * Logout type 20000 is requested only when an exit is pending; floatView's pending flags are
     * cleared in every case.
     */
    public void onExitConfirmed(String sdkOpenAccount) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 112) + sdkOpenAccount;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 213), msg);
        if (exitCallback != null) {
            requestLogout(20000);

            exitCallback.onExitConfirm();
            exitCallback = null;
        }

        if (floatView != null) {
            floatView.clearPendingFlags();
        }
    }

    /**
     * 支付完成后需要的状态清理逻辑
     */
    private void removePayCallback(String transNo) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 28) + transNo;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 13), msg);
        payCallbacks.remove(transNo);
    }

    public void onPayResultWithMessage(OrderResultInfo info, String resultCode,
            boolean isCpOrderNumber) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 185) + info.toString()
                + HexDecryptUtils.decrypt(new byte[]{}, 148) + resultCode;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 211), msg);

        // isCpOrderNumber picks which number of the result keys the callback, matching how the pay
        // was stored.
        String ext = (isCpOrderNumber ? info.getCpOrderNumber() : info.getTransNo());
        VivoPayCallback callback = payCallbacks.get(ext);

        if (callback != null) {
            // "0" maps to 0, while null, "" and "x" all stay -100.
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                String errLog = e.toString();
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 242), errLog);
            }

            notifyPayResult(code, info, callback);
        }

        // Removed even when no callback was found, so a late duplicate result finds nothing.
        removePayCallback(ext);
    }

    /**
     * Reports success (0) to the matching callback and removes it.
     */
    public void onPayResult(OrderResultInfo info, boolean isCpOrderNumber) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 254) + info.toString();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 135), msg);

        String ext = (isCpOrderNumber ? info.getCpOrderNumber() : info.getTransNo());
        notifyPayResult(0, info, payCallbacks.get(ext));

        removePayCallback(ext);
    }

    /**
     * Reports -1 whatever isExtUid says; that flag is only logged.
     */
    public void onPayResultWithFlag(OrderResultInfo info, boolean isExtUid, boolean isCpOrderNumber) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 174) + info.toString()
                + Base64DecryptUtils.decrypt(new byte[]{}, 96) + isExtUid;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 172), msg);

        String ext = (isCpOrderNumber ? info.getCpOrderNumber() : info.getTransNo());
        notifyPayResult(-1, info, payCallbacks.get(ext));

        removePayCallback(ext);
    }

    /**
     * A second call is ignored while appContext is set; release allows it again.
     */
    public void init2(Context context, String appId, boolean selfCheck, VivoConfigInfo configInfo) {
        if (appContext != null) {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 132),
                    Base64DecryptUtils.decrypt(new byte[]{}, 196));
            return;
        }

        appContext = context.getApplicationContext();
        initDone = true;

        SdkConfig.getInstance().init(context, appId, configInfo);

        // The value comes from configInfo; the selfCheck argument is not read.
        this.selfCheck = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        hostPackage = appContext.getPackageName();
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 60) + hostPackage);

        // mainHandler is created before the receiver, which posts to it, and before the listeners.
        // floatView and sessionManager exist before the lifecycle listeners can call into them.
        mainHandler = new Handler(appContext.getMainLooper());
        gameManager = new GameManager(appContext, appType);
        registerPackageReceiver();

        floatView = new PayLauncher(appContext);
        sessionManager = new UpgradeTask(appContext, appId, appType);
        // When SdkBootstrap is inactive the connection is not started here, and onConnectStatus
        // only records the stage.
        if (SdkBootstrap.getInstance().isActive()) {
            sessionManager.start();
        }

        registerLifecycleListeners();
    }

    /**
     * finishPay(1) delivers onVivoAccountLoginCancel to every account callback and stores the
     * success flag as false.
     */
    public void logout2(String tag) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 90));
        finishPay(1, null, -1);
        StatReporter.sendReport(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 177), new String[0]);
    }

    /**
     * Skips a null or finishing activity. A previous dialog is dismissed first, and the new one
     * cannot be cancelled by the user.
     */
    private void showProgressDialog(final Activity activity) {
        if ((null == activity) || activity.isFinishing()) {
            return;
        }

        dismissProgressDialog(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(Constants.getString(HexDecryptUtils.decrypt(new byte[]{}, 85)));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The dialog closes itself after 3 seconds; if the session is still not connected, a toast
        // is shown.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog(activity);
                if ((null != sessionManager) &&
                        (sessionManager.getStatus() != 0)) {
                    Toast.makeText(appContext,
                            Constants.getString(Base64DecryptUtils.decrypt(new byte[]{}, 202)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000L);
    }

    private void dismissProgressDialog(Activity activity) {
        if ((null == activity) || activity.isFinishing()) {
            return;
        }

        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike most entry points, the connected check runs on the caller's thread and may show the
     * toast there. The account, token, srcUrl and title become package name, label, source url and
     * title of a new cached account.
     */
    public void registerLogin(Activity activity, final String account, final String token, final String srcUrl,
            final String title) {
        if (null == appContext) {
            return;
        }

        if (isInitialized()) {
            pendingAction = -1;

            final AdInfoExt info = new AdInfoExt();
            info.setPackageName(account);
            info.setLabel(token);
            info.setSourceUrl(srcUrl);
            info.setTitle(title);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The account is cached for the host package before the command is sent, so
                    // later assist-view and logout checks see it.
                    AdInfoCache.getInstance()
                            .register(appContext.getPackageName(),
                                    info, null);

                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(account, token, srcUrl, title);
                    CommandClient.getInstance()
                            .sendCommandToServer(appContext.getPackageName(),
                                    command);
                }
            });
        } else {
            // Parked as code 4; onConnectStatus replays it only when pendingAccount is non-null.
            pendingAction = 4;
            showProgressDialog(activity);
            pendingAccount = account;
            pendingActivity = activity;
            pendingAccessToken = token;
            pendingTag = srcUrl;
            pendingExtra = title;
        }
    }

    /**
     * The set is built and filled on the main thread; adding the same callback twice keeps one
     * entry, so it is told once per result.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }

                accountCallbacks.add(callback);
            }
        });
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 169) + payInfo;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 250), msg);
    }

    /**
     * In the host package this returns this instance's appType; any other package asks
     * CommandServer for that package's type.
     */
    public static int resolveAppType(Context context, String pkg) {
        if (isHostProcess(context)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context).getAppType(pkg);
    }

    private String getHostPackage() {
        return hostPackage;
    }

    private int getAppType() {
        return appType;
    }

    /**
     * True only when hostPackage is set and equals the context's package name, so it is false for
     * every context before init2.
     */
    private static boolean isHostProcess(Context context) {
        String pkg = getInstance().getHostPackage();
        return (!TextUtils.isEmpty(pkg) && pkg.equals(context.getPackageName()));
    }

    /**
     * Post-increment: returns the current value, then advances it.
     */
    public static int nextRequestSerial() {
        return requestSerial++;
    }

    /**
     * Updates the cached pair and persists it, so a later run reads the same size in
     * showAssistView.
     */
    public void updateAssistViewSize(int x, int y) {
        if (assistViewSize == null) {
            assistViewSize = new int[2];
        }
        assistViewSize[0] = x;
        assistViewSize[1] = y;
        PrefsHelper.getInstance(appContext).saveAssistViewSize(x, y);
    }

    public void setFloatViewPosition(int state, boolean isLandscape) {
        floatView.setFloatViewPosition(state, isLandscape);
    }

    public void setFloatView(boolean isGravityAware, boolean gotoPosition, int yPos) {
        floatView.setFloatView(isGravityAware, gotoPosition, yPos);
    }

    /**
     * Requires a connected session. The callback is stored, then a service app version strictly
     * between 0 and 640 fails at once.
     */
    public void queryRealName(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                realNameInfoCallback = callback;
                int hostAppVersion = Helpers.getAppVersionCode(activity,
                        HexDecryptUtils.decrypt(new byte[]{}, 180));
                // For example version 639 fails at once, while 640, and a version of 0 or below,
                // send the command.
                if ((0 < hostAppVersion) && (640 > hostAppVersion)) {
                    if (null != realNameInfoCallback) {
                        realNameInfoCallback.onGetRealNameInfoFailed();
                        realNameInfoCallback = null;
                    }
                    return;
                }
                GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                        command);
            }
        });
    }

    /**
     * resultCode -1 means failure; any other code is passed to the success callback. Delivered
     * once, then cleared.
     */
    public void onRealNameInfo(boolean isAdult, int resultCode) {
        if (null != realNameInfoCallback) {
            if (-1 == resultCode) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isAdult, resultCode);
            }
            realNameInfoCallback = null;
        }
    }

    public void showAssistViewFor() {
        showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 108));
    }

    public void refreshAssistView() {
        showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 61));
    }

    /**
     * Sends only when connected; checkInitialized(false) can still throw or schedule a restart.
     */
    private void hideAssistViewWith(String pkg, long duration, String extra) {
        if (checkInitialized(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(duration, extra);
            CommandClient.getInstance().sendCommandToServer(pkg, command);
        }
    }

    /**
     * Shows the view only in activity state 4 and only with a cached host account, or a service
     * app at 1500 or above while initDone is set. Otherwise it logs why.
     */
    private void showAssistView(String tag) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 162),
                HexDecryptUtils.decrypt(new byte[]{}, 111));
        boolean hasAccount = (AdInfoCache.getInstance().getInfoByPackage(
                appContext.getPackageName()) != null);
        boolean isLegacy = Helpers.getAppVersionCode(appContext,
                HexDecryptUtils.decrypt(new byte[]{}, 188)) < 1500;

        // For example no account with version 1400 only logs, while no account with version 1600
        // or any cached account continues to the state check.
        if ((hasAccount || (!isLegacy && initDone))) {
            if (ActivityTracker.getInstance().getState() != 4) {
                return;
            }
            if (assistViewSize == null) {
                assistViewSize = PrefsHelper.getInstance(appContext).getAssistViewSize();
            }

            Activity act = getCurrentActivity();
            // With no current activity the view is treated as full screen.
            boolean isFullScreen = (act != null ? Helpers.isFullScreen(act) : true);
            showAssistViewWith(appContext.getPackageName(),
                    assistViewSize[0], assistViewSize[1], isFullScreen, tag);
        } else {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 161)
                    + hasAccount + Base64DecryptUtils.decrypt(new byte[]{}, 50) + isLegacy
                    + HexDecryptUtils.decrypt(new byte[]{}, 88) + initDone;
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 34), msg);
        }
    }

    private void showAssistViewWith(String pkg, int x, int y, boolean fullScreen, String extra) {
        if (checkInitialized(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(x, y, fullScreen, extra);
            CommandClient.getInstance().sendCommandToServer(pkg, command);
        }
    }

    /**
     * The opposite gate of showAssistView: nothing is hidden while the activity state is 4.
     */
    private void hideAssistViewAfter(long duration, String tag) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 33) + tag;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 37), msg);
        if (ActivityTracker.getInstance().getState() == 4) {
            return;
        }

        hideAssistViewWith(appContext.getPackageName(), duration, tag);
    }

    /**
     * Reports the status and fires the real-name callback once, then clears it.
     */
    private void notifyRealNameStatus(int action) {
        StatReporter.sendReport(appContext, HexDecryptUtils.decrypt(new byte[]{}, 238), new String[]{
                String.valueOf(action)});

        realNameCallback.onRealNameStatus(action);
        realNameCallback = null;
    }

    public void onRealNameResult(String accountId, String result) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 229) + accountId
                + Base64DecryptUtils.decrypt(new byte[]{}, 65) + result;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 33), msg);
        if (null != realNameCallback) {
            if (null != result) {
                // parseBoolean ignores case, so "TRUE" gives 1, while "yes" or null give 2.
                if (Boolean.parseBoolean(result)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Restarts the connection unless it is already at status 0.
     */
    public void refreshSession() {
        if (sessionManager != null) {
            if (sessionManager.getStatus() == 0) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 197));
                return;
            }
            sessionManager.start();
        }
    }

    /**
     * Needs initPayManager to have run; the order query is posted to the main thread while the
     * report is sent at once from the caller's thread.
     */
    public void refreshPayManager(String transNo) {
        if (!commandReady) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 147));
            return;
        }
        if (null == payManager) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 60));
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                payManager.queryOrders();
            }
        });
        StatReporter.sendReport(appContext, HexDecryptUtils.decrypt(new byte[]{}, 21), new String[0]);
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public void onSessionEvent(String tag) {
    }

    /**
     * Rejects a null or empty list, needs commandReady, and sends the completed orders on the main
     * thread.
     */
    public void reportItems(final List<String> tag) {
        if (null == tag || tag.isEmpty()) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 245));
            return;
        }
        if (!commandReady) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 163));
            return;
        }
        if (null == payManager) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 202));
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                payManager.sendCompleteOrders(tag);
            }
        });

        StringBuilder extra = new StringBuilder();
        // Joins the items with a separator between them and none after the last; for example
        // ["a","b"] becomes "a", the separator, then "b".
        for (int i = 0; i < tag.size(); i++) {
            extra.append(tag.get(i));
            if (i < (tag.size() - 1)) {
                extra.append(Base64DecryptUtils.decrypt(new byte[]{}, 64));
            }
        }
        boolean isCached = payManager.containsAnyCached(tag);
        // The report is skipped when the joined text is empty, for example for the list [""]; its
        // value says whether any item is in payManager's cache.
        if (!TextUtils.isEmpty(extra.toString())) {
            StatReporter.sendReport(appContext,
                    Base64DecryptUtils.decrypt(new byte[]{}, 207),
                    isCached ?
                            Base64DecryptUtils.decrypt(new byte[]{}, 51) :
                            HexDecryptUtils.decrypt(new byte[]{}, 210), extra.toString());
        }
    }
}
