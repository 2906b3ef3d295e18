/*
 * Holds two startup checks. One schedules an AssetConfigChecker on a worker thread when the
 * controller reports self-checking and the environment is not dynamic. The other compares the
 * canonical names of ISdkClient and IClientPolicy with fixed decrypted strings.
 */
package com.vivo.unionsdk.packageinfo;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkSanityChecker {
    
    /**
     * 自检查
     * <p>Run Async Check</p>
     * @param context Context
     */
    public static void runAsyncCheck(Context context) {
        if (UnionSdkController.getInstance().isSelfCheck()) {
            // do not self check in dynamic env
            if (!Helpers.isDynamicEnv()) {
                // isDynamicEnv is false at this point, so the appended value always logs false.
                LOG.i(Base64DecryptUtils.decrypt(new byte[] {}, 130), Base64DecryptUtils.decrypt(new byte[] {}, 225)
                        + Helpers.isDynamicEnv());
                // The check runs asynchronously, so runAsyncCheck returns before it finishes.
                ThreadUtils.runOnWorkerThread(new AssetConfigChecker(context));
            }
        }
    }
    
    /**
     * 验证接口
     */
    public static void verifyClientInterfaces() {
        
        boolean isIClientSame = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[] {}, 127),
                ISdkClient.class.getCanonicalName());
        boolean isIClientPolicySame =
                TextUtils.equals(Base64DecryptUtils.decrypt(new byte[] {}, 34), IClientPolicy.class.getCanonicalName());
        // A mismatch in either name throws an unchecked exception to the caller; a canonical name
        // changes whenever the interface's package or simple name changes.
        if (!isIClientSame || !isIClientPolicySame) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[] {}, 125));
        }
    }
    
}
