/*
 * Gates Android log output behind a shared enabled flag and a minimum level. Each logging method
 * funnels its message through formatMessage, which expands String[] arguments with joinArray,
 * applies String.format and prefixes the thread id.
 */
package com.vivo.mobilead.antifraud.log;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class Logger {

    /**
     * Checked by every logging method except errorUnconditional; while false, those methods write
     * nothing.
     */
    private static boolean enabled = false;
    /**
     * Minimum priority compared against the Log constants; 5 equals Log.WARN, so by default only
     * warn and error pass the level check.
     */
    private static int level = 5;

    public static String tag;
   static {
       // Set once when the class loads; the logging methods take their own tag argument instead.
       Logger.tag = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 0xCE));
   }

    private static String formatMessage(final String message, final Object... data) {
        // Replaces each String[] argument in place, changing the caller's varargs array, so %s
        // prints the joined text rather than an array reference.
        for(int index = 0; index < data.length; ++index) {
            if (data[index] instanceof String[]) {
                data[index] = Logger.joinArray(((String[])data[index]));
            }
        }

        final String finalMessage = String.format(message, data);

        // Prepends a constant piece, the calling thread's id and a second constant piece to the
        // formatted text.
        return Base64DecryptUtils.decrypt(new byte[]{}, 0x71) + Thread.currentThread().getId() + Base64DecryptUtils.decrypt(new byte[]{}, 0x52) + finalMessage;
    }

    private static String joinArray(final String[] data) {
        if (data.length == 0) {
            return HexDecryptUtils.decrypt(new byte[]{},0xAA);
        }

        final StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},0x1F));
        // Stops one short of the end so the separator lands only between elements; for
        // {"a","b","c"} it appends a, separator, b, separator, then c follows.
        for (int index = 0; index < data.length - 1; ++index) {
            builder.append(data[index]);
            builder.append(Base64DecryptUtils.decrypt(new byte[]{},0xB8));
        }
        builder.append(data[(data.length - 1)]);
        builder.append(HexDecryptUtils.decrypt(new byte[]{-58},0x9B));

        return builder.toString();
    }

    private static void setLevel(final int level) {
        Logger.level = level;
    }

    // Debug methods
    public static void debug(final String tag, final String message, final Object... data) {
        if (Logger.enabled == true && Logger.level <= Log.DEBUG) {
            Log.d(tag, Logger.formatMessage(message, data));
        }
    }

    private static void verbose(final String tag, final String message, final Object... data) {
        if (Logger.enabled == true && Logger.level <= Log.VERBOSE) {
            Log.v(tag, Logger.formatMessage(message, data));
        }
    }

    private static void errorUnconditional(final String tag, final String message, final Object... data) {
        // Unlike error, skips the enabled check and writes whenever level is at most Log.ERROR.
        if (Logger.level <= Log.ERROR) {
            Log.e(tag, Logger.formatMessage(message, data));
        }
    }

    public static void error(final String tag, final String message, final Object... data) {
        if (Logger.enabled == true && Logger.level <= Log.ERROR) {
            Log.e(tag, Logger.formatMessage(message, data));
        }
    }

    // Warning message.
    public static void warn(final String tag, final String message, final Object... data) {
        if (Logger.enabled == true && Logger.level <= Log.WARN) {
            Log.w(tag, Logger.formatMessage(message, data));
        }
    }

    // Info message.
    public static void info(final String tag, final String message, final Object... data) {
        if (Logger.enabled == true && Logger.level <= Log.INFO) {
            Log.i(tag, Logger.formatMessage(message, data));
        }
    }

    public static void printThrowable(Throwable throwable){
        // Only the enabled flag decides here; level is not consulted.
        if (Logger.enabled == true){
            throwable.printStackTrace();
        }
    }

    private static void setEnabled(final boolean enabled) {
        Logger.enabled = enabled;
    }
}
