/*
 * Serves a real-name call by asking the ISdkClient and writing the outcome as strings into a map
 * for the call's SdkCallback. Both outcomes store "true" under a key: the failure map has only
 * that entry, while success adds isRealName and age via String.valueOf.
 */
package com.vivo.unionsdk.m.dispatch;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        // The call's context must be an Activity; any other context type throws ClassCastException
        // here.
        Activity activity = (Activity) call.getContext();
        client.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> hashMap = new HashMap<String, String>();
                String key = Base64DecryptUtils.decrypt(new byte[]{}, 55);
                String value = String.valueOf(true);
                hashMap.put(key, value);
                call.getCallback().onSdkResult(hashMap);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {

                Map<String, String> hashMap = new HashMap<String, String>();
                String resultKey = HexDecryptUtils.decrypt(new byte[]{}, 130);
                String resultValue = String.valueOf(true);
                hashMap.put(resultKey, resultValue);

                String realNameKey = Base64DecryptUtils.decrypt(new byte[]{}, 19);
                String realNameValue = String.valueOf(isRealName);
                hashMap.put(realNameKey, realNameValue);

                // Age is stored as its decimal text, e.g. 18 becomes "18", which RealNameHelper
                // parses back with default 0.
                String ageKey = Base64DecryptUtils.decrypt(new byte[]{}, 22);
                String ageValue = String.valueOf(age);
                hashMap.put(ageKey, ageValue);

                call.getCallback().onSdkResult(hashMap);
            }
        });
    }
}
