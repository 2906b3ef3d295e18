/*
 * Gate for debug output: log passes an object's string form to LogUtils.logDebug only while the
 * static enabled flag is true, and substitutes a fixed string when the object is null.
 */
package com.vivo.mobilead.log;

import com.vivo.mobilead.util.LogUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class DebugLog {

    private static boolean enabled = false;

    public static void log(Object o) {
        if (!enabled) {
            return;
        }
        if (o == null) {
            o = Base64DecryptUtils.decrypt(new byte[]{}, 50);
        }
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224), o.toString());
    }
}
