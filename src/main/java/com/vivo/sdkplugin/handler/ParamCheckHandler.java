/*
 * Validates the PayContext before a payment starts. If each required field is present it calls
 * proceed; otherwise it logs the first problem and reports failure code 100 through
 * AuthenticManager.onVerifyFailed, without proceeding.
 */
package com.vivo.sdkplugin.handler;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamCheckHandler implements PayHandler {
    @Override
    public void handle(HandlerContext context) {
        String str;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 54));
        PayContext payContext = (PayContext) context;
        // Checks run in a fixed order and only the first missing item is reported; for example,
        // with both clientId and token empty, only the clientId message is logged.
        if (TextUtils.isEmpty(payContext.getClientId())) {
            str = HexDecryptUtils.decrypt(new byte[]{}, 219);
        } else if (payContext.getActivity() == null) {
            str = HexDecryptUtils.decrypt(new byte[]{}, 40);
        } else if (payContext.getAuthCallback() == null) {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 4);
        } else if (TextUtils.isEmpty(payContext.getAppId())) {
            str = HexDecryptUtils.decrypt(new byte[]{}, 19);
        } else if (TextUtils.isEmpty(payContext.getOrderNo())) {
            str = HexDecryptUtils.decrypt(new byte[]{}, 217);
        } else if (TextUtils.isEmpty(payContext.getToken())) {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 206);
        } else {
            str = "";
        }
        // Only the final else leaves str empty, so this is the pass path.
        if (TextUtils.isEmpty(str)) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 21));
            context.proceed();
            return;
        }
        String str2 = HexDecryptUtils.decrypt(new byte[]{}, 167) + str;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 61), str2);
        AuthenticManager.getInstance().onVerifyFailed(100);
    }
}
