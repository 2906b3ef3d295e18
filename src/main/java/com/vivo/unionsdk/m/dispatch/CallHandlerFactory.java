/*
 * Maps an SdkCall to its handler by call name: one name selects RealNameCallHandler, and every
 * other name gets UnknownCallHandler, which only logs.
 */
package com.vivo.unionsdk.m.dispatch;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    public static CallHandler create(SdkCall sdkCall) {
        String callName = sdkCall.getCall();
        if (callName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 250))) {
            return new RealNameCallHandler();
        }
        return new UnknownCallHandler();
    }
}
