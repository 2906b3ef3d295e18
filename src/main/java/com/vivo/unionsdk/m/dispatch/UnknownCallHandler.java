/*
 * Logs the unmatched call's name as an error after a fixed prefix; the client is not used and the
 * call's callback is never invoked, so no result reaches the caller.
 */
package com.vivo.unionsdk.m.dispatch;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class UnknownCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, SdkCall sdkCall) {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 192);
        String call = prefix + sdkCall.getCall();
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 209);
        LOG.e(tag, call);
    }
}
