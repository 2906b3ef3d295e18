package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

// Records how the client was loaded and how long each step took, and plugin installs.
public class StabilityReporter2 {
    private static final String TAG = "Stability2";

    public static class StabilityRecord {
        public long totalCost;
        public long loadCost;
        public long finishCost;

        @Override
        public String toString() {
            return "total=" + totalCost + " load=" + loadCost + " finish=" + finishCost;
        }
    }

    public static void report(Context context, int loadType, StabilityRecord record) {
        LOG.i(TAG, "client loaded by " + loadType + ": " + record);
    }

    public static void report(Context context, int from, String pluginName, int type) {
        LOG.i(TAG, "plugin " + pluginName + " from " + from + " type " + type);
    }

    public static void reportInstallStart(Context context, String version) {
        LOG.i(TAG, "install " + version);
    }

    public static void reportInstallResult(Context context, int failed, int result, String version) {
        LOG.i(TAG, "install " + version + (failed == 0 ? " done: " : " failed: ") + result);
    }
}
