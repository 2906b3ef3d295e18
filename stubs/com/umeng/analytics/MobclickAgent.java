/*
 * Stand-in for Umeng's analytics agent (the Umeng SDK is not served as a jar). It sends nothing:
 * each call is recorded, with what it was given, in calls.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void setPageCollectionMode(PageMode mode) { record("setPageCollectionMode", mode); }

    public static void onResume(Context context) { record("onResume", context); }

    public static void onPause(Context context) { record("onPause", context); }

    public static void onKillProcess(Context context) { record("onKillProcess", context); }

    public static void onProfileSignIn(String id) { record("onProfileSignIn", id); }

    public static void onProfileSignIn(String provider, String id) { record("onProfileSignIn", provider, id); }

    public static void onProfileSignOff() { record("onProfileSignOff"); }

    public static void onPageStart(String page) { record("onPageStart", page); }

    public static void onPageEnd(String page) { record("onPageEnd", page); }

    public static void onEvent(Context context, String id) { record("onEvent", context, id); }

    public static void onEventObject(Context context, String id, Map<String, Object> map) {
        record("onEventObject", context, id, map);
    }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
        record("onEventValue", context, id, map, value);
    }

    public static void setFirstLaunchEvent(Context context, List<String> ids) { record("setFirstLaunchEvent", context, ids); }
}
