package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handler.HandlerContext;
import com.vivo.sdkplugin.handler.LoginCheckHandler;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.PayHandler;
import com.vivo.sdkplugin.handler.PayStartHandler;
import com.vivo.unionsdk.open.AuthenticCallback;

// The paid-licence check's request, passed along its chain: parameters, login, pay start.
public class PayContext implements HandlerContext {
    private final PayHandler[] handlers = {new ParamCheckHandler(), new LoginCheckHandler(), new PayStartHandler()};
    private final AuthenticCallback authCallback;
    private final Activity activity;
    private final String clientId;
    private final String appId;
    private final String orderNo;
    private final String token;
    private int next;

    private PayContext(AuthenticCallback authCallback, Activity activity, String clientId, String appId,
                       String orderNo, String token) {
        this.authCallback = authCallback;
        this.activity = activity;
        this.clientId = clientId;
        this.appId = appId;
        this.orderNo = orderNo;
        this.token = token;
    }

    public static PayContext create(AuthenticCallback authCallback, Activity activity, String clientId, String appId,
                                    String orderNo, String token) {
        return new PayContext(authCallback, activity, clientId, appId, orderNo, token);
    }

    public void start() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < handlers.length) {
            handlers[next++].handle(this);
        }
    }

    public AuthenticCallback getAuthCallback() {
        return authCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getToken() {
        return token;
    }
}
