/*
 * Stand-in for the reyun tracking SDK (not served as a jar). It sends nothing: each call is
 * recorded, with what it was given, in calls. Once initialised it answers the attribution query
 * as a store with no attribution data does: with no data.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.provider.Settings;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracking {
    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    public static IAttributionQueryListener attributionListener;
    public static Context context;

    static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void setDebugMode(boolean debug) { record("setDebugMode", debug); }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        record("setAttributionQueryListener", listener);
        attributionListener = listener;
    }

    public static void preInit(Context context, String appKey) {
        record("preInit", context, appKey);
        Tracking.context = context;
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("initWithKeyAndChannelId", context, appKey, channelId);
        Tracking.context = context;
        if (attributionListener != null) {
            attributionListener.onComplete(0, "");
        }
    }

    public static String getDeviceId() {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setRegisterWithAccountID(String accountId) { record("setRegisterWithAccountID", accountId); }

    public static void setEvent(String name, Map<String, String> params) { record("setEvent", name, params); }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
        record("setPayment", orderId, payType, currency, amount);
    }

    public static void exitSdk() { record("exitSdk"); }
}
