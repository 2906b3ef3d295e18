/*
 * Acts as a step in the pay handler chain that checks an ability with AuthenticManager before the
 * chain may continue. When the check passes it calls proceed on the context. When it fails it
 * sends the user to a client activity instead, and the chain does not go on from here.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginCheckHandler implements PayHandler {
    /**
     * Expects the context to be a PayContext; any other HandlerContext throws ClassCastException.
     * The same map is put into the URL through UrlHelpers.appendParams and is also handed to
     * JumpUtils, along with the app's own package name.
     */
    private void launchClientActivity(HandlerContext context) {
        Activity activity = ((PayContext) context).getActivity();
        HashMap<String, String> hashMap = new HashMap<>();
        String valueOf = String.valueOf(1002);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 182), valueOf);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 152));
        String appendParams = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 251), hashMap);
        JumpUtils.jumpToClientActivity(activity, appendParams, activity.getPackageName(), hashMap);
    }

    @Override
    public void handle(HandlerContext context) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 153));
        if (AuthenticManager.getInstance().checkApkAbility2(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 235));
            context.proceed();
            // Returning here keeps a passing check from also opening the client activity.
            return;
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 171));
        launchClientActivity(context);
    }
}
