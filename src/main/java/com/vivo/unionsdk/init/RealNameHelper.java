/*
 * Asks for real-name status through a generic SdkCall and turns the returned string map into
 * VivoRealNameInfoCallback calls. A success flag in the map picks success or failure, and the
 * helper defaults decide what missing values become.
 */
package com.vivo.unionsdk.init;

import android.app.Activity;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameHelper {

    public static void query(final Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                // A missing success entry parses with default false, so an empty map reports
                // failure.
                if (Helpers.stringToBoolean(map.get(HexDecryptUtils.decrypt(new byte[]{}, 83)), false)) {
                    boolean isRealName = Helpers.stringToBoolean(
                            map.get(HexDecryptUtils.decrypt(new byte[]{}, 35)), false);
                    // Age falls back to 0 when its entry is absent, passed to the helper as the
                    // default.
                    int age = Helpers.stringToInt(
                            map.get(HexDecryptUtils.decrypt(new byte[]{}, 126)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // The activity becomes the call's context; RealNameCallHandler later casts that context
        // back to Activity.
        SdkCall.newCall(HexDecryptUtils.decrypt(new byte[]{}, 19))
                .withContext(activity)
                .setCallback(sdkCallback)
                .call();
    }
}
