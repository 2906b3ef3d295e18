/*
 * Starts a payment from a PayContext. It copies clientId, appId, orderNo and token into a map,
 * wraps the map in PayRequestParams, and registers it with UnionSdkController together with a
 * listener and the app's package name. The chain is not continued here; it goes on only when the
 * listener receives code 0. Code -500 opens a client activity in the same way as
 * LoginCheckHandler, and every other code goes to the auth callback.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.request.PayRequestParams;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayStartHandler implements PayHandler {
    @Override
    public void handle(HandlerContext context) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 231));
        PayContext payContext = (PayContext) context;
        // getActivity() is used without a null check, so a null activity throws
        // NullPointerException here.
        String packageName = payContext.getActivity().getPackageName();
        PayRequestParams params = new PayRequestParams();
        HashMap<String, String> hashMap = new HashMap<>();
        String clientId = payContext.getClientId();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 142), clientId);
        String appId = payContext.getAppId();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 234), appId);
        String orderNo = payContext.getOrderNo();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), orderNo);
        String token = payContext.getToken();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 11), token);
        // Values are put in as they are; an empty or null field is not filtered out at this point.
        params.setParams(hashMap);
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    payContext.proceed();
                } else if (code == -500) {
                    Activity activity = payContext.getActivity();
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    String valueOf = String.valueOf(1002);
                    hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), valueOf);
                    hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 210));
                    String appendParams = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 255), hashMap2);
                    JumpUtils.jumpToClientActivity(activity, appendParams, activity.getPackageName(), hashMap2);
                } else {
                    // Any other code, for example 1 or -1, is handed unchanged to verifyFailed.
                    payContext.getAuthCallback().verifyFailed(code);
                }
            }
        };
        UnionSdkController.getInstance().setPluginCallback(params, resultListener, packageName);
    }
}
