/*
 * Binds the app to a remote plugin service, registers callback binders with it, and routes account
 * and payment results back onto the main thread. connect() starts an activity on non-vivo devices
 * and binds 100 ms later. A failed bind goes through bindWithRetry, which starts the activity once
 * per round and tries up to three binds before reporting status 3. On connection, services below
 * version 600 get the separate account and pay callbacks, while newer ones get the IClient stub.
 * The connected flag, set by a disconnect, makes the next connection resend login state and the
 * pending command; otherwise the listener receives status 0.
 */
package com.vivo.unionsdk.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

public class PluginServiceClient extends ServiceClientBase
{
  /**
   * True only after startVivoActivity's startActivity call returned without throwing;
   * bindWithRetry checks it so the activity starts at most once per retry round, and clears it
   * when the round ends.
   */
  private boolean launched = false;
  private int clientVersion = 0;
  private Handler mainHandler;
  /**
   * Bind attempts in the current retry round; it is reset to 0 on a successful bind or after the
   * third failure.
   */
  private int retryCount;

  // Set when the service dropped; the next connection restores the login state and resends the pending command
  private boolean connected = false;
  /**
   * Holds at most one command; a later reconnectWithCommand overwrites an earlier one that was not
   * yet sent.
   */
  private BaseCommand pendingCommand = null;
  /**
   * Null before the first connection and after a disconnect; register and updateOrientation call
   * through it, and their catch blocks absorb the resulting NullPointerException.
   */
  private ExecuteServiceAIDL service;
  private ServiceConnection serviceConnection = new ServiceConnection()
  {
    public void onServiceConnected(ComponentName name, IBinder service)
    {
      PluginServiceClient.this.service = ExecuteServiceAIDL.Stub.asInterface(service);
      try {
        // Same threshold as isOldClient: these services take the account, pay and single-pay
        // callbacks plus the current resource orientation instead of the IClient stub.
        if (PluginServiceClient.this.clientVersion < 600) {
          PluginServiceClient.this.service.registerCallBack(
                  PluginServiceClient.this.context.getPackageName(),
                  PluginServiceClient.this.accountCallBack, PluginServiceClient.this.payCallBack,
                  PluginServiceClient.this.context.getResources().getConfiguration().orientation,
                  PluginServiceClient.this.singlePayCallBack);
        } else {
          // Uses clientId and the stored orientation field; the last argument is the same constant
          // in every registerClient call in this class.
          PluginServiceClient.this.service.registerClient(PluginServiceClient.this.clientStub,
                  PluginServiceClient.this.context.getPackageName(), 
                  PluginServiceClient.this.clientId, 
                  PluginServiceClient.this.orientation, 
                  4771);
          // A new Binder is passed together with the package name on every connection of a newer
          // service.
          PluginServiceClient.this.service.registerProcessDeath(new Binder(), PluginServiceClient.this.context.getPackageName());
        }
      } catch (RemoteException e) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 187) +
                PluginServiceClient.this.launched + Base64DecryptUtils.decrypt(new byte[]{}, 67) +
                PluginServiceClient.this.retryCount;
        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 89), msg);

        // A failed registration leads to a rebind instead of a status report; the return skips the
        // reconnect work below and leaves connected as it was.
        PluginServiceClient.this.bindWithRetry();
        e.printStackTrace();
        return;
      }
      String info = HexDecryptUtils.decrypt(new byte[]{}, 110) +
              PluginServiceClient.this.connected;
      LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 177), info);

      // A false flag means no disconnect happened since the last registration, so only the
      // listener is told, with status 0.
      if (!PluginServiceClient.this.connected) {
        PluginServiceClient.this.listener.onStatusChanged(0);
      } else {
        CommandClient.getInstance().sendCommandToServer(
                PluginServiceClient.this.context.getPackageName(), new ClientReconnectRemoteCommand());
        AdInfoExt parentAdInfo = null;
        // Cached account info for this package; when there is none, no restore command is sent,
        // but the pending command still is.
        AdInfoExt adInfo = AdInfoCache.getInstance().getInfoByPackage(PluginServiceClient.this.context.getPackageName());
        if (adInfo != null) {
          String msgClientReconnected = Base64DecryptUtils.decrypt(new byte[]{}, 21) + adInfo.getAccountId();
          LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 6), msgClientReconnected);
          RestoreLoginStateCommand cmd = new RestoreLoginStateCommand();
          cmd.setCommandPrams(adInfo);
          // For a sub-account, the parent's cached info is attached only when the cache holds it.
          if (adInfo.isSubAccount())
          {
            parentAdInfo = AdInfoCache.getInstance().getInfo(adInfo.getParentId());
            if (parentAdInfo != null) {
              String recoverParentInfoMsg = Base64DecryptUtils.decrypt(new byte[]{}, 225) + parentAdInfo.getAccountId();
              LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 172), recoverParentInfoMsg);
              cmd.addParentParam(parentAdInfo);
            }
          }
          CommandClient.getInstance().sendCommandToServer(PluginServiceClient.this.context.getPackageName(), cmd);
        }
        // Sent after the reconnect and restore commands, then cleared so it goes out only once.
        if (PluginServiceClient.this.pendingCommand != null) {
          CommandClient.getInstance().sendCommandToServer(
                  PluginServiceClient.this.context.getPackageName(), PluginServiceClient.this.pendingCommand);
          PluginServiceClient.this.pendingCommand = null;
        }
      }
      // Reset after every successful registration, so a later connection with no disconnect in
      // between takes the status-0 path.
      PluginServiceClient.this.connected = false;
    }

    public void onServiceDisconnected(ComponentName name)
    {
      String msg =
              Base64DecryptUtils.decrypt(new byte[]{}, 25) + name;
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 197), msg);

      PluginServiceClient.this.service = null;
      // Marks the drop so the next onServiceConnected runs the restore path; pending orders are
      // retried at once, not after the rebind.
      PluginServiceClient.this.connected = true;
      UnionSdkController.getInstance().retryPendingOrders();
    }
  };

  private IClient clientStub = new IClient.Stub()
  {
    public void doCommandCallback(int command, String params)
    {
      // Runs on the binder thread, unlike the account and pay callbacks, which post to
      // mainHandler.
      CommandClient.getInstance().onReceiveServerCommand(command, params, true);
    }
  };

  private IAccountCallBack accountCallBack = new IAccountCallBack.Stub()
  {
    public void updateCancel()
    {
      String msg = HexDecryptUtils.decrypt(new byte[]{}, 82);
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 95), msg);
      // Binder callbacks arrive off the main thread, so the logout is posted to the main looper.
      PluginServiceClient.this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          UnionSdkController.getInstance().logout(HexDecryptUtils.decrypt(new byte[]{}, 42));
        }
      });
    }

    public void loginCancel()
    {
      String msg = HexDecryptUtils.decrypt(new byte[]{}, 193);
      LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 74), msg);
      PluginServiceClient.this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          UnionSdkController.getInstance().logout(HexDecryptUtils.decrypt(new byte[]{}, 127));
        }
      });
    }

    public void loginResult(final String openid, final String session, final String loginWay)
    {
      String msg = Base64DecryptUtils.decrypt(new byte[]{}, 247);
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 82), msg);

      // Built on the binder thread from the three strings only. On the main thread it is
      // registered in the cache under this package before login, which lets a later reconnection
      // restore it.
      final AdInfoExt adInfo = new AdInfoExt();
      adInfo.setOpenId(openid);
      adInfo.setSession(session);
      adInfo.setLoginWay(loginWay);

      PluginServiceClient.this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          AdInfoCache.getInstance().register(PluginServiceClient.this.context.getPackageName(), adInfo, null);
          UnionSdkController.getInstance().login(adInfo);
        }
      });
    }
  };

  public ExecuteServiceAIDL getService()
  {
    return this.service;
  }

  private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub()
  {
    public void payResult(final String transNo, final boolean success, final String message, String userInfo, String sign)
    {
      String msg = HexDecryptUtils.decrypt(new byte[]{}, 87) + 
              transNo + HexDecryptUtils.decrypt(new byte[]{}, 94) + 
              message;
      LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 228), msg);

      PluginServiceClient.this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          // The result carries only the transaction number; userInfo and sign are not used.
          OrderResultInfo orderInfo = new OrderResultInfo.Builder().transNo(transNo).build();
          if (success) {
            UnionSdkController.getInstance().onPayResult(orderInfo, false);
          } else {
            String msg = message;
            // A failure message equal to one fixed text takes the flag path. Any other message,
            // including null (equals returns false), is passed on through onPayResultWithMessage.
            if (HexDecryptUtils.decrypt(new byte[]{}, 52).equals(msg)) {
              UnionSdkController.getInstance().onPayResultWithFlag(orderInfo, false, false);
            }
            else {
              UnionSdkController.getInstance().onPayResultWithMessage(orderInfo, message, false);
            }
          }
        }
      });
    }

    public void rechargeResult(String orderNo, final boolean success, final String message, String userInfo, String sign)
    {
      String msg = HexDecryptUtils.decrypt(new byte[]{}, 87) + 
              message;
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 1), msg);

      PluginServiceClient.this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          if (success) {
            // orderNo is not used here, so every recharge outcome is reported with null order
            // info.
            UnionSdkController.getInstance().onPayResult((OrderResultInfo) null, false);
          } else {
            String msg = message;
            if (Base64DecryptUtils.decrypt(new byte[]{}, 34).equals(msg)) {
              UnionSdkController.getInstance().onPayResultWithFlag(null, false, false);
            } else {
              UnionSdkController.getInstance().onPayResultWithMessage(null, message, false);
            }
          }
        }
      });
    }
  };

  private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub()
  {
    // Same outcome handling as the pay callback's payResult, except that the failure message is
    // compared against a different fixed text.
    public void payResult(final String transNo, final boolean success, final String message, String userInfo, String sign) {

      String msg = Base64DecryptUtils.decrypt(new byte[]{}, 121) + transNo
              + Base64DecryptUtils.decrypt(new byte[]{}, 120) + message;
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 118), msg);

      PluginServiceClient.this.mainHandler.post(new Runnable()
      {
        public void run()
        {
          OrderResultInfo orderInfo = new OrderResultInfo.Builder().transNo(transNo).build();
          if (success) {
            UnionSdkController.getInstance().onPayResult(orderInfo, false);
          } else {
            String msg = message;
            if (HexDecryptUtils.decrypt(new byte[]{}, 208).equals(msg)) {
              UnionSdkController.getInstance().onPayResultWithFlag(orderInfo, false, false);
            }
            else {
              UnionSdkController.getInstance().onPayResultWithMessage(orderInfo, message, false);
            }
          }
        }
      });
    }
  };

  public PluginServiceClient(Context context, String packageName, int command, int clientVersion, ServiceClientBase.Listener listener)
  {
    super(context, packageName, command, listener);
    this.clientVersion = clientVersion;
    // Callbacks and the delayed bind in connect() run on the context's main looper.
    this.mainHandler = new Handler(context.getMainLooper());
  }

  private boolean bindRemoteService() {
    // Action, package and explicit component are all set. BIND_AUTO_CREATE lets the system create
    // the service, and the method returns bindService's result.
    Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 229));
    intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 208));
    intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 83),
            HexDecryptUtils.decrypt(new byte[]{}, 82)));

    return this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
  }

  private void startVivoActivity() {
    try {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(Base64DecryptUtils.decrypt(new byte[]{}, 55),
              HexDecryptUtils.decrypt(new byte[]{}, 217)));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Reached only if startActivity did not throw; any exception is logged and swallowed,
      // leaving launched false.
      this.context.startActivity(intent);
      this.launched = true;
    } catch (Exception e) {
      LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 150));
    }
  }

  /**
   * Retries synchronously with no delay. Starting from retryCount 0, a bind that keeps failing
   * counts 1, 2 and 3, then resets the state and reports status 3 to the listener if there is one.
   * A success at any step resets the state and reports nothing here; status comes from
   * onServiceConnected.
   */
  private void bindWithRetry() {
    if (!this.launched) {
      startVivoActivity();
    }
    this.retryCount += 1;
    if (bindRemoteService()) {
      this.launched = false;
      this.retryCount = 0;
    } else if (this.retryCount < 3) {
      bindWithRetry();
    } else {
      this.launched = false;
      this.retryCount = 0;
      if (this.listener != null)
        listener.onStatusChanged(3);
    }
  }

  public int getClientVersion()
  {
    return this.clientVersion;
  }

  public boolean isLegacyClient() {
    // Two thresholds: below 620 counts as legacy, and below 600 is also old, the case that gets
    // the separate callback registration.
    return this.clientVersion < 620;
  }

  public boolean isOldClient() {
    return this.clientVersion < 600;
  }

  @Override
  public void connect() {
    LOG.init(LOG.LopPrefix.SDKTOAPK);
    if (!Helpers.isVivoMobile()) {
      startVivoActivity();
    }
    // The first bind waits 100 ms on the main thread. Retries start only if that bind failed and
    // fewer than three attempts are already counted.
    this.mainHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        boolean isBindOver = PluginServiceClient.this.bindRemoteService();
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 159) + 
                PluginServiceClient.this.getClientVersion() + 
                HexDecryptUtils.decrypt(new byte[]{}, 192) + 
                isBindOver;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 124), msg);

        if ((!isBindOver) && (PluginServiceClient.this.retryCount < 3))
          PluginServiceClient.this.bindWithRetry();
      }
    }
    , 100L);
  }

  // Keeps the command to be sent once the service is connected again, then rebinds
  public void reconnectWithCommand(BaseCommand command) {
    String msg = HexDecryptUtils.decrypt(new byte[]{}, 92) + command;
    LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 156), msg);
    this.pendingCommand = command;
    // Rebinding goes through the retry path. The command is sent only once onServiceConnected sees
    // connected as true, that is, after a disconnect.
    bindWithRetry();
  }

  // Registers the client again under another client id (the pay type for old service apps)
  public void register(int which) {
    try {
      // which is used only for this registration; clientId stays unchanged, so updateOrientation
      // registers again with the original id.
      this.service.registerClient(this.clientStub, this.context.getPackageName(), which, this.orientation, 4771);
    } catch (Exception e) {
      LOG.e("PluginServiceClient", "register " + which, e);
    }
  }

  public void updateOrientation(int orientation) {
    try {
      // The orientation is stored before the remote call, so it persists even when registration
      // throws, and the next registration uses it.
      this.orientation = orientation;
      this.service.registerClient(this.clientStub, this.context.getPackageName(), this.clientId, this.orientation, 4771);
    } catch (Exception e) {
      String msg = Base64DecryptUtils.decrypt(new byte[]{}, 209) + e;
      LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 156), msg);
    }
  }
}
