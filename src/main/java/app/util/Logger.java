/*
 * Static facade that forwards each call to the app.logging.Logger singleton with a priority
 * matching android.util.Log levels: 2 for verbose, 3 for the debug variants and 4 for the info
 * variants. Many methods are aliases with identical behaviour. logDebugList instead passes its
 * tags to the singleton's addAllowedTags.
 */
package app.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.List;

public final class Logger {
    public static void logDebug(String tag, String message) {
        app.logging.Logger.getInstance().log(3, tag, message, null);
    }

    public static void logVerbose(String tag, String message) {
        app.logging.Logger.getInstance().log(2, tag, message, null);
    }

    /**
     * The only wrapper here that passes a Throwable through to the singleton.
     */
    public static void logDebugError(String tag, String message, Throwable throwable) {
        app.logging.Logger.getInstance().log(3, tag, message, throwable);
    }

    /**
     * For one specific tag, the current stack trace is logged as a separate debug entry before the
     * message; the tag must not be null, since equals is called on it.
     */
    public static void logDebugWithTrace(@NonNull String tag, String message) {
        if (tag.equals(HexDecryptUtils.decrypt(new byte[]{}, 32))) {
            app.logging.Logger.getInstance().log(3, tag, Log.getStackTraceString(new Throwable()), null);
        }
        app.logging.Logger.getInstance().log(3, tag, message, null);
    }

    public static void logDebugList(List<String> tags) {
        app.logging.Logger.getInstance().addAllowedTags(tags);
    }

    public static void logDebugMessage(String tag, String message) {
        app.logging.Logger.getInstance().log(3, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        app.logging.Logger.getInstance().log(4, tag, message, null);
    }

    public static void d(String tag, String message) {
        app.logging.Logger.getInstance().log(3, tag, message, null);
    }

    public static void debug(String tag, String message) {
        app.logging.Logger.getInstance().log(3, tag, message, null);
    }

    public static void info(String tag, String message) {
        app.logging.Logger.getInstance().log(4, tag, message, null);
    }

    public static void i(String tag, String message) {
        app.logging.Logger.getInstance().log(4, tag, message, null);
    }
}
