/*
 * Forwards messages to app.log.LogUtil only while enabled is set, sending info at debug level.
 */
package com.vivo.mobilead.e.provider;

public class LogUtil {

    /**
     * Volatile, so every thread sees changes.
     */
    private static volatile boolean enabled;

    public static void logInfo(String tag, String message) {
        if(LogUtil.enabled) {
            app.log.LogUtil.logDebug(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if(LogUtil.enabled) {
            app.log.LogUtil.logError(tag, message);
        }
    }

}
