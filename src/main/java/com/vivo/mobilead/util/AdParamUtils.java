/*
 * Assembles the parameter map for a signed request and passes events and the log switch on to the
 * AdListener client. buildParamMap seeds four decoded keys with empty values, then adds a token, a
 * signature plus the raw event, and the device info, in that fixed order. The first of the token
 * or signature steps that throws ends the method, so every later key is left out of the returned
 * map.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import security.sdk.core.client.sign.AdListener;

public class AdParamUtils {
    public static void reportEvent(Context context, String event) {
        // A null context or an empty event is dropped silently, so AdListener.init is never
        // reached with either.
        if (context != null && !TextUtils.isEmpty(event)) {
            AdListener.init(context, event);
        }
    }

    public static Map<String, String> buildParamMap(String event) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x77), "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x25), "");
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 0xd3), "");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x79), "");
        // With an empty event only the seeded keys are returned, and no token or signature is
        // requested.
        if (TextUtils.isEmpty(event)) {
            return map;
        }
        String tokenKey = Base64DecryptUtils.decrypt(new byte[]{}, 0x38);
        try {
            map.put(tokenKey, AdListener.callback().generateToken(null));
        } catch (Exception e) {
            return map;
        }
        String signKey = HexDecryptUtils.decrypt(new byte[]{}, 0xd2);
        try {
            map.put(signKey, AdListener.callback().sign(event));
            // The event is stored only after sign returns, so the map never carries the event
            // without its signature.
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 0x81), event);
        } catch (Exception e) {
            return map;
        }
        String deviceInfoKey = HexDecryptUtils.decrypt(new byte[]{}, 0xd5);
        // A device info failure is swallowed here, unlike the earlier steps, and the map built so
        // far is still returned.
        try {
            map.put(deviceInfoKey, com.vivo.mobilead.manager.AdManager.getInstance().getDeviceInfo());
        } catch (Exception e) {
        }
        return map;
    }

    public static void setLogEnabled(boolean enable) {
        security.sdk.core.client.sign.log.LogSwitch.setLogEnabled(enable);
    }
}
