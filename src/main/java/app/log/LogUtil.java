package app.log;

import android.util.Log;

public class LogUtil {

    public static int logError(String tag, String msg, Throwable th) {
        return Log.e(tag(tag), msg, th);
    }

    public static int logWarning(String tag, String msg, Throwable th) {
        return Log.w(tag(tag), msg, th);
    }

    public static int logWarning(String tag, String msg) {
        return Log.w(tag(tag), msg);
    }

    public static int logVerbose(String tag, String msg, Throwable th) {
        return Log.v(tag(tag), msg, th);
    }

    public static String tag(String name) {
        return "" + name;
    }

    public static int logError(String tag, String msg) {
        return Log.e(tag(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(tag(tag), msg);
    }

    public static int logDebug(String tag, String msg) {
        return Log.d(tag(tag), msg);
    }

    public static int logInfo(String tag, String msg, Throwable th) {
        return Log.i(tag(tag), msg, th);
    }

    public static int logDebug(String tag, String msg, Throwable th) {
        return Log.d(tag(tag), msg, th);
    }

    public static int logVerbose(String tag, String msg) {
        return Log.v(tag(tag), msg);
    }
}
