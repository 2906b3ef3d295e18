/*
 * Coordinates one account authentication at a time and routes commands either to a bound plugin
 * service or to CommandClient. authenticate records the caller's callback, activity and id, loads
 * the caller package's account data from AdInfoCache into the shared params map, and tries to bind
 * a PluginServiceClient. Without a session it starts PayContext at once; otherwise onStatusChanged
 * starts it when the session reports. Results arrive through onVerifyOk or onVerifyFailed, which
 * notify the callback, send a report and clear the per-attempt state, while sendCommand and
 * checkApkAbility2 pick their path by isClientReady.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.remote.ServiceClientBase;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthenticManager implements ServiceClientBase.Listener {
    /**
     * Set by authenticate and cleared only by the delayed runnable one second later, not by reset,
     * so a second call within that second is dropped without ever invoking its callback.
     */
    private boolean inProgress = false;
    private Activity activity;
    private PluginServiceClient serviceSession;
    private HashMap<String, String> params = new HashMap();
    private AuthenticCallback authCallback;
    private String clientId;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first touches AuthenticHolder; that thread must have a Looper or construction throws.
     */
    private Handler handler = new Handler();
    /**
     * sessionToken comes from setSessionToken and the next two from loadAccount; reset leaves all
     * three, so when loadAccount finds no cache entry the previous attempt's values are reused.
     */
    private String sessionToken;
    private String accountId;
    private String tokenSecret;

    private AuthenticManager() {
    }

    public static AuthenticManager getInstance() {
        return AuthenticHolder.instance;
    }

    private ExecuteServiceAIDL getService() {
        return serviceSession != null && serviceSession.getService() != null ? serviceSession.getService() : null;
    }

    /**
     * Overwrites the three entries of the shared map that getParams exposes; values may be null
     * when nothing was loaded.
     */
    private void fillParams() {
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), sessionToken);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 132), accountId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 5), tokenSecret);
    }

    /**
     * Runs after each verification result; clientId, the credentials, params and inProgress all
     * survive it.
     */
    private void reset() {
        activity = null;
        serviceSession = null;
        authCallback = null;
        UnionSdkController.getInstance().clearPluginCallback();
        UnionSdkController.getInstance().clearPluginListener();
    }

    @Override
    public void onStatusChanged(int code) {
        // Any status starts the payment flow; a nonzero code only drops the session first, so
        // later sendCommand calls find no service and send nothing.
        if (code != 0) {
            serviceSession = null;
        }
        PayContext.create(authCallback, activity, clientId, sessionToken, accountId, tokenSecret).start();
    }

    private void loadAccount(String target) {
        AdInfoExt info = AdInfoCache.getInstance().getInfoByPackage(target);
        if (info != null) {
            accountId = info.getTargetId();
            tokenSecret = info.resolveLabel();
        }
    }

    public void setSessionToken(String token) {
        sessionToken = token;
    }

    public boolean isClientReady() {
        return DynamicClientManager.getInstance().isAvailable();
    }

    public void authenticate(AuthenticCallback callback, Activity a, String id) {
        if (inProgress) {
            return;
        }
        String pkg = Base64DecryptUtils.decrypt(new byte[]{}, 202) + a.getPackageName();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 103), pkg);
        // Allow a new authentication attempt after one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AuthenticManager.this.inProgress = false;
            }
        }, 1000L);
        inProgress = true;
        authCallback = callback;
        activity = a;
        clientId = id;
        // loadAccount must come before fillParams so the map carries this package's account rather
        // than the previous one.
        loadAccount(a.getPackageName());
        fillParams();
        StatReporter.sendReport(activity, HexDecryptUtils.decrypt(new byte[]{}, 103), new String[0]);

        // When the dynamic client is available initService leaves a session and PayContext waits
        // for onStatusChanged; otherwise the session is null and the flow starts here.
        initService(a);
        if (serviceSession == null) {
            PayContext.create(callback, a, id, sessionToken, accountId, tokenSecret).start();
        }
    }

    private void sendCommandToService(String password, BaseCommand command) {
        try {
            if (getService() != null) {
                // A RemoteException is only logged, so the command is lost with no fallback to
                // CommandClient.
                getService().doCommand(command.getCommandKey(), command.getJsonArg(), password, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 253), e);
        }
    }

    private void initService(Context context) {
        int versionCode;
        if (isClientReady()) {
            versionCode = Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 106));
            // Passing this as the listener is how onStatusChanged gets called for the session.
            serviceSession = new PluginServiceClient(context, Base64DecryptUtils.decrypt(new byte[]{}, 143), 1, versionCode, this);
            serviceSession.connect();
            CommandClient.getInstance().init(context);
        } else {
            serviceSession = null;
        }
    }

    public void sendCommand(String password, BaseCommand command) {
        if (isClientReady()) {
            sendCommandToService(password, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(password, command);
        }
    }

    public boolean checkApkAbility2(String packageName) {
        if (isClientReady()) {
            return checkAbilityInService(packageName);
        }
        return CommandClient.getInstance().checkApkAbility(packageName);
    }

    /**
     * Returns false both when no service is bound and when the remote call throws; it never falls
     * back to CommandClient.
     */
    private boolean checkAbilityInService(String packageName) {
        if (getService() != null) {
            try {
                return getService().checkApkAbility(packageName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the live map, so callers see later fillParams updates and their own changes affect
     * it.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public void onVerifyOk() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 61));
        if (authCallback != null) {
            authCallback.verifyOk();
        }
        // The report reads activity, so it must run before reset nulls it; onVerifyFailed keeps
        // the same order.
        StatReporter.sendReport(activity, Base64DecryptUtils.decrypt(new byte[]{}, 163), new String[]{HexDecryptUtils.decrypt(new byte[]{}, 201)});
        reset();
    }

    public void onVerifyFailed(int code) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 208) + code;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 232), msg);
        if (authCallback != null) {
            authCallback.verifyFailed(code);
        }
        StatReporter.sendReport(activity, HexDecryptUtils.decrypt(new byte[]{}, 18), new String[]{String.valueOf(code)});
        reset();
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the singleton
     * lazily; the field is public and not final.
     */
    public static class AuthenticHolder {
        public static AuthenticManager instance = new AuthenticManager();
    }
}
