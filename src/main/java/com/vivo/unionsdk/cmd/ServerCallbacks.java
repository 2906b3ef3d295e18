package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;

// The commands that the service app sends back, each to the controller's handler of its result.
public final class ServerCallbacks {
    public static final int LOGIN = 50101;
    public static final int LOGIN_CANCEL = 50102;
    public static final int PAY_RESULT = 50103;
    public static final int REAL_NAME_INFO = 50104;
    public static final int EXIT_CONFIRM = 50105;
    public static final int ORDER_LIST = 50106;
    public static final int CLIENT_CHECKED = 50107;

    private ServerCallbacks() {
    }

    // An account: uid, openId, name, token, session.
    public static class Login extends Callback {
        public Login() {
            super(LOGIN);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            AdInfoExt info = new AdInfoExt();
            info.setPackageName(getParam("uid"));
            info.setOpenId(getParam("openId"));
            info.setDescription(getParam("name"));
            info.setToken(getParam("token"));
            info.setSession(getParam("session"));
            AdInfoCache.getInstance().register(context.getPackageName(), info, null);
            UnionSdkController.getInstance().login(info);
        }
    }

    public static class LoginCancel extends Callback {
        public LoginCancel() {
            super(LOGIN_CANCEL);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkController.getInstance().onLoginCancelled();
        }
    }

    // A pay result keyed by the CP order number: code, cpOrderNumber, transNo.
    public static class PayResult extends Callback {
        public PayResult() {
            super(PAY_RESULT);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber(getParam("cpOrderNumber"))
                    .transNo(getParam("transNo")).productPrice(getParam("orderAmount")).build();
            UnionSdkController.getInstance().onPayResultWithMessage(info, getParam("code"), true);
        }
    }

    public static class RealNameInfo extends Callback {
        public RealNameInfo() {
            super(REAL_NAME_INFO);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkController.getInstance().onRealNameInfo(Boolean.parseBoolean(getParam("isAdult")),
                    Helpers.stringToInt(getParam("age"), -1));
        }
    }

    public static class ExitConfirm extends Callback {
        public ExitConfirm() {
            super(EXIT_CONFIRM);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkController.getInstance().onExitConfirmed(getParam("openId"));
        }
    }

    // The orders paid but not yet delivered, as the JSON array in "orders".
    public static class OrderList extends Callback {
        public OrderList() {
            super(ORDER_LIST);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkController.getInstance().notifyPayManager(getParam("orders"));
        }
    }

    // The service app checked its client for the login or pay that the SDK started: withOId, isCancel, payType.
    public static class ClientChecked extends Callback {
        public ClientChecked() {
            super(CLIENT_CHECKED);
        }

        @Override
        public void doExec(Context context, boolean fromServer) {
            UnionSdkController.getInstance().onClientCheckResult(Boolean.parseBoolean(getParam("withOId")),
                    Boolean.parseBoolean(getParam("isCancel")), Helpers.stringToInt(getParam("payType"), -1));
        }
    }
}
