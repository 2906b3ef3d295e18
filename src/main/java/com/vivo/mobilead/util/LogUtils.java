package com.vivo.mobilead.util;

import app.log.LogUtil;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class LogUtils {

    private static String TAG_PREFIX = "";
    private static boolean enabled = false;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            LogUtil.logDebug(TAG_PREFIX + tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            LogUtil.logError(TAG_PREFIX + tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            LogUtil.logInfo(TAG_PREFIX + tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            LogUtil.logVerbose(TAG_PREFIX + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            LogUtil.logWarning(TAG_PREFIX + tag, msg);
        }
    }

    public static void logInfoWithCause(String tag, String msg, Throwable cause) {
        if (enabled) {
            LogUtil.logDebug(TAG_PREFIX + tag, msg, cause);
        }
    }

    public static void logWarnWithCause(String tag, String msg, Throwable cause) {
        if (enabled) {
            LogUtil.logError(TAG_PREFIX + tag, msg, cause);
        }
    }

    public static void logStackTrace(Throwable e) {
        if (enabled) {
            LogUtil.logError(TAG_PREFIX + HexDecryptUtils.decrypt(new byte[]{}, 125), Log.getStackTraceString(e));
        }
    }
}
