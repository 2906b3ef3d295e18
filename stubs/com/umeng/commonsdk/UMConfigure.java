/*
 * Stand-in for Umeng's common SDK set-up (not served as a jar): each call is recorded, with what
 * it was given, in calls. init gives the install an id, which getUmengZID answers from then on.
 */
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    public static String zid = "";

    static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void preInit(Context context, String appKey, String channel) { record("preInit", context, appKey, channel); }

    public static void init(Context context, String appKey, String channel, int deviceType, String secret) {
        record("init", context, appKey, channel, deviceType, secret);
        if (zid.isEmpty()) {
            zid = UUID.randomUUID().toString();
        }
    }

    public static void setLogEnabled(boolean enabled) { record("setLogEnabled", enabled); }

    public static void setProcessEvent(boolean enabled) { record("setProcessEvent", enabled); }

    public static String getUmengZID(Context context) {
        return zid;
    }
}
