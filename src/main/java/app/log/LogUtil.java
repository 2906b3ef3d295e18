package app.log;

import android.util.Log;

public class LogUtil {

    public static int logError(String str, String str2, Throwable th) {
        return Log.e(tag(str), str2, th);
    }

    public static int logWarning(String str, String str2, Throwable th) {
        return Log.w(tag(str), str2, th);
    }

    public static int logWarning(String str, String str2) {
        return Log.w(tag(str), str2);
    }

    public static int logVerbose(String str, String str2, Throwable th) {
        return Log.v(tag(str), str2, th);
    }

    public static String tag(String str) {
        return "" + str;
    }

    public static int logError(String str, String str2) {
        return Log.e(tag(str), str2);
    }

    public static int logInfo(String str, String str2) {
        return Log.i(tag(str), str2);
    }

    public static int logDebug(String str, String str2) {
        return Log.d(tag(str), str2);
    }

    public static int logInfo(String str, String str2, Throwable th) {
        return Log.i(tag(str), str2, th);
    }

    public static int logDebug(String str, String str2, Throwable th) {
        return Log.d(tag(str), str2, th);
    }

    public static int logVerbose(String str, String str2) {
        return Log.v(tag(str), str2);
    }
}
