package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.ReportCallback;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.remote.ServiceClientBase;
import com.vivo.unionsdk.utils.LOG;

// The client's end of the command protocol with the service app: commands go out through the
// bound service's doCommand; the service's commands come back by code to a Callback.
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();

    private final SparseArray<Class<? extends Callback>> callbacks = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private ServiceClientBase invoker;

    private CommandClient() {
        register(PayInfoCallback.class);
        register(ReportCallback.class);
        register(ServerCallbacks.Login.class);
        register(ServerCallbacks.LoginCancel.class);
        register(ServerCallbacks.PayResult.class);
        register(ServerCallbacks.RealNameInfo.class);
        register(ServerCallbacks.ExitConfirm.class);
        register(ServerCallbacks.OrderList.class);
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    private void register(Class<? extends Callback> type) {
        try {
            callbacks.put(type.newInstance().getCode(), type);
        } catch (Exception e) {
            LOG.e(TAG, "callback " + type, e);
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(ServiceClientBase invoker) {
        this.invoker = invoker;
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginServiceClient ? ((PluginServiceClient) invoker).getService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof PluginServiceClient) {
                ((PluginServiceClient) invoker).reconnectWithCommand(command);
            } else {
                LOG.w(TAG, "no service for " + command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "doCommand " + command, e);
        }
    }

    public void onReceiveServerCommand(int code, String params, final boolean fromServer) {
        Class<? extends Callback> type = callbacks.get(code);
        if (type == null) {
            LOG.w(TAG, "unknown command " + code);
            return;
        }
        final Callback callback;
        try {
            callback = type.newInstance();
        } catch (Exception e) {
            LOG.e(TAG, "command " + code, e);
            return;
        }
        callback.parse(params);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.doExec(context, fromServer);
            }
        });
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }
}
