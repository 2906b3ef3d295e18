/*
 * Routes log messages at five priorities to LogUtil and, once init has run, to a file logger,
 * using switches read once at class load. Each public level method goes through printChunked,
 * which prefixes the text in formatMessage, splits it into 4000-character pieces and hands each
 * piece to writeLog. init must run with a context before the process segment of the prefix has a
 * value and before any output reaches a file. Callers guard their calls with sEnableDebugLog; the
 * level methods do not check it themselves.
 */
package com.vivo.httpdns.log;

import app.log.LogUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.util.ReflectionHelper;

import java.io.File;

public final class Logger {

    private static final String sConstantOne = Base64DecryptUtils.decrypt(new byte[]{}, 105);
    private static final String sConstantTwo = HexDecryptUtils.decrypt(new byte[]{}, 135);
    private static final String sConstantThree = HexDecryptUtils.decrypt(new byte[]{}, 142);
    private static final String sConstantFour = HexDecryptUtils.decrypt(new byte[]{}, 224);
    private static final String sConstantFive = HexDecryptUtils.decrypt(new byte[]{}, 128);
    private static final String sConstantSix = Base64DecryptUtils.decrypt(new byte[]{}, 37);
    private static final String sConstantSeven = Base64DecryptUtils.decrypt(new byte[]{}, 139);
    private static final String sConstantEight = Base64DecryptUtils.decrypt(new byte[]{}, 46);
    private static final String sConstantNine = HexDecryptUtils.decrypt(new byte[]{}, 62);
    private static final String sConstantTen = HexDecryptUtils.decrypt(new byte[]{}, 245);

    /**
     * When true, VERBOSE and DEBUG pieces are also sent to LogUtil; INFO, WARN and ERROR go there
     * regardless. It is one of the two inputs to sEnableDebugLog.
     */
    private static final boolean sSystemLogEnabled = Base64DecryptUtils.decrypt(new byte[]{}, 184).equals(ReflectionHelper.getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 144)));
    /**
     * Stays false until init reads the application's FLAG_DEBUGGABLE bit.
     */
    private static boolean sDebuggable = false;
    /**
     * Together with init's override argument, this lets init create the file logger. It is the
     * other input to sEnableDebugLog.
     */
    private static final boolean sFileCacheEnabled =
            ReflectionHelper.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 133), false);
    /**
     * File log size in megabytes. The -1 default falls below the 5 MB floor applied in init, so it
     * yields 5 MB.
     */
    private static final int sCacheSizeMb =
            ReflectionHelper.getInt(HexDecryptUtils.decrypt(new byte[]{}, 155), -1);
    /**
     * Each of these three flags defaults to true and adds one prefix segment in formatMessage.
     * sShowTag also makes printChunked swap the caller's tag for a fixed one, since the caller's
     * tag is already in the text.
     */
    private static final boolean sShowTag =
            ReflectionHelper.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 75), true);
    private static final boolean sShowThread =
            ReflectionHelper.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 59), true);
    private static final boolean sShowProcess =
            ReflectionHelper.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 42), true);
    public static final boolean sIsTestBuild = ReflectionHelper
            .getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 234))
            .equals(HexDecryptUtils.decrypt(new byte[]{}, 141));
    /**
     * When this is false, callers skip building their log strings entirely.
     */
    public static final boolean sEnableDebugLog = sIsTestBuild && (sSystemLogEnabled || sFileCacheEnabled);

    public static final boolean sEnableFeature = ReflectionHelper.getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 28)).equals(HexDecryptUtils.decrypt(new byte[]{}, 85));

    /**
     * Stays empty until init stores the part of the package name after the last separator.
     */
    private static String sAppSuffix = "";
    /**
     * Created at most once, by init under the class lock. While it is null, output goes only to
     * LogUtil.
     */
    private static FileLogger sFileLogger = null;

    /**
     * The LogUtil overload is chosen by whether tr is null, while the file logger always receives
     * tr unchanged. Priorities other than these five are dropped. An Exception from either sink is
     * caught and reported through android.util.Log, so it does not reach the caller.
     */
    private static void writeLog(int priority, String tag, String msg,
                                 Throwable tr) {
        try {
            switch (priority) {
                case Log.VERBOSE:
                    if (sSystemLogEnabled) {
                        if (tr == null) {
                            LogUtil.logVerbose(tag, msg);
                        } else {
                            Throwable f = tr;
                            LogUtil.logVerbose(tag, msg, f);
                        }
                    }
                    if (sFileLogger != null) {
                        sFileLogger.verbose(tag, msg, tr);
                    }
                    break;
                case Log.DEBUG:
                    if (sSystemLogEnabled) {
                        if (tr == null) {
                            LogUtil.logDebug(tag, msg);
                        } else {
                            Throwable f = tr;
                            LogUtil.logDebug(tag, msg, f);
                        }
                    }
                    if (sFileLogger != null) {
                        sFileLogger.debug(tag, msg, tr);
                    }
                    break;
                case Log.INFO:
                    if (tr == null) {
                        LogUtil.logInfo(tag, msg);
                    } else {
                        Throwable f = tr;
                        LogUtil.logInfo(tag, msg, f);
                    }
                    if (sFileLogger != null) {
                        sFileLogger.info(tag, msg, tr);
                    }
                    break;
                case Log.WARN:
                    if (tr == null) {
                        LogUtil.logWarning(tag, msg);
                    } else {
                        Throwable f = tr;
                        LogUtil.logWarning(tag, msg, f);
                    }
                    if (sFileLogger != null) {
                        sFileLogger.warn(tag, msg, tr);
                    }
                    break;
                case Log.ERROR:
                    if (tr == null) {
                        LogUtil.logError(tag, msg);
                    } else {
                        Throwable f = tr;
                        LogUtil.logError(tag, msg, f);
                    }
                    if (sFileLogger != null) {
                        sFileLogger.error(tag, msg, tr);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 232) + e);
        }
    }

    /**
     * The throwable is passed once per piece. For example, 9000 characters of content become
     * writes of 0 to 4000, 4000 to 8000 and 8000 to 9000, and empty content produces no write at
     * all.
     */
    private static void printChunked(int priority, String tag, String msg, Throwable t) {
        String content = formatMessage(tag, msg);

        if (sShowTag) {
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 86);
        }

        // 按4000字符分段输出
        for (int i = 0; i < content.length(); i += 4000) {
            int theLength = content.length();
            int newI = i + 4000;
            // When i + 4000 runs past the end, the final substring goes from i to the end, so the
            // last piece is shorter instead of out of range.
            String logContent = theLength < newI ? content.substring(i) : content.substring(i, newI);
            writeLog(priority, tag, logContent, t);
        }
    }

    /**
     * The prefix order is tag, process suffix, then thread id and name, each present only when its
     * flag is set. A null msg is appended as the text null.
     */
    private static String formatMessage(String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        if (sShowTag) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 38)).append(tag).append(
                    HexDecryptUtils.decrypt(new byte[]{}, 178));
        }
        if (sShowProcess) {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 255)).append(sAppSuffix)
                    .append(HexDecryptUtils.decrypt(new byte[]{}, 89));
        }
        if (sShowThread) {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 45))
                    .append(Thread.currentThread().getId()).append(Base64DecryptUtils
                            .decrypt(new byte[]{}, 195))
                    .append(Thread.currentThread().getName()).append(
                    Base64DecryptUtils.decrypt(new byte[]{}, 249));
        }
        sb.append(msg);
        return sb.toString();
    }

    public static void debug(String tag, String msg) {
        printChunked(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        printChunked(Log.DEBUG, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        printChunked(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        printChunked(Log.ERROR, tag, msg, t);
    }

    public static void info(String tag, String msg, Throwable t) {
        printChunked(Log.INFO, tag, msg, t);
    }

    public static void info(String tag, String msg) {
        printChunked(Log.INFO, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        printChunked(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        printChunked(Log.VERBOSE, tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        printChunked(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        printChunked(Log.WARN, tag, msg, t);
    }

    /**
     * A false return means init has not created a file logger, so nothing was flushed.
     */
    public static boolean flush() {
        if (sFileLogger != null) {
            sFileLogger.flushRecords();
            return true;
        }
        return false;
    }

    /**
     * If reading the application info throws, the result stays false.
     */
    private static boolean isAppDebuggable(Context context) {
        boolean debuggable = false;
        try {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            if (Logger.sEnableDebugLog) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 181), e);
            }
        }
        if (Logger.sEnableDebugLog) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 87) + debuggable);
        }
        return debuggable;
    }

    public static boolean isDebuggable() {
        return sDebuggable;
    }

    public static void init(@NonNull Context context, boolean override) {

        if (context != null) {
            sDebuggable = isAppDebuggable(context);
            context = context.getApplicationContext();
            String packageName = context.getPackageName();
            int separatorIndex = packageName.lastIndexOf(Base64DecryptUtils
                    .decrypt(new byte[]{}, 78));
            // An index of 0 or -1 keeps the whole package name, so a name without the separator,
            // or one starting with it, is not cut.
            if (separatorIndex > 0) {
                sAppSuffix = packageName.substring(separatorIndex + 1);
            } else {
                sAppSuffix = packageName;
            }
        }

        if ((sFileCacheEnabled || override) && context != null) {
            synchronized (Logger.class) {
                if (sFileLogger == null) {
                    File dir = context
                            .getExternalFilesDir(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                    // Returning here leaves sFileLogger null, so a later init call can try again.
                    if (dir == null) {
                        return;
                    }
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            return;
                        }
                    }

                    sFileLogger = new FileLogger(new File(dir,
                            HexDecryptUtils.decrypt(new byte[]{}, 161)),
                            sAppSuffix);

                    // The size is clamped to 5 to 100 MB before it is converted to bytes. For
                    // example, 200 becomes 100, which gives 104,857,600 bytes.
                    int cacheSize = sCacheSizeMb;
                    if (cacheSize < 5) {
                        cacheSize = 5;
                    }

                    if (cacheSize > 100) {
                        cacheSize = 100;
                    }

                    sFileLogger.setMaxSize(cacheSize * 1024 * 1024L);
                }
            }
        }
    }
}
