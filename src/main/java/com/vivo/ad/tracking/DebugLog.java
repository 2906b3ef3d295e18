/*
 * Sends Android info and error logs only while the static debugEnabled flag is on, prefixing each
 * tag with a fixed decrypted string.
 */
package com.vivo.ad.tracking;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DebugLog
{
    /**
     * Callers also check this flag before building messages, to skip that work when logging is
     * off.
     */
    public static boolean debugEnabled = false;

    public static void logInfo(String tag, String value)
    {
        if (debugEnabled)
        {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 196) + tag, value);
        }
    }

    public static void logError(String tag, String message, Throwable throwable)
    {
        if (debugEnabled)
        {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 193) + tag, message, throwable);
        }
    }
}
