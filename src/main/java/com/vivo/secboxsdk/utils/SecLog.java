/*
 * Wrappers over android.util.Log: each method prepends the same decoded prefix to the tag, passes
 * the message and any throwable through, and returns Log's result.
 */
package com.vivo.secboxsdk.utils;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class SecLog {

    private static String addTagPrefix(String tag) {
        return HexDecryptUtils.decrypt(new byte[]{}, 200) + tag;
    }

    public static int logError(String tag, String message) {
        return Log.e(addTagPrefix(tag), message);
    }

    public static int logInfo(String tag, String message) {
        return Log.i(addTagPrefix(tag), message);
    }

    public static int logErrorWithCause(String tag, String message, Throwable e) {
        return Log.e(addTagPrefix(tag), message, e);
    }
}
