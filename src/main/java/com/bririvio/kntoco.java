/*
 * Gates two logging paths on the launcher's ad configuration, each passing only when no config
 * exists or a decoded key's value differs from a decoded string; one then calls native code if the
 * launcher is ready, the other queues the message for upload.
 */
package com.bririvio;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.boot.AppLauncher;
import app.net2.ReportUploader;

public class kntoco {

    public static void logSafely(int tag, String msg) {
        // Errors from the config check or the native call are printed, not thrown to the caller.
        try {
            if (AppLauncher.shared().getAdConfig() == null
                    || !AppLauncher.shared().getAdConfig().getValue(HexDecryptUtils.decrypt(new byte[]{}, 145), "").equals(Base64DecryptUtils.decrypt(new byte[]{}, 90))) {
                if (AppLauncher.shared().isReady()) {
                    nAdUiMTgcCL(tag, msg);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void logMessage(int tag, String msg) {
        if (AppLauncher.shared().getAdConfig() == null
                || !AppLauncher.shared().getAdConfig().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 181), "").equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
            ReportUploader.sharedInstance().enqueue(msg);
        }
    }

    public static native void nAdUiMTgcCL(int tag, String msg);

}
