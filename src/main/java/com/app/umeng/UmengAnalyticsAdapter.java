/*
 * Adapts Umeng analytics to the AnalyticsModule interface. init starts the SDK through
 * UmengReporter, and pay calls go straight to UMGameAgent. The lifecycle hooks and the one- and
 * two-string event overloads do nothing. Only the map-taking event overload reports anything. It
 * picks a module key from the event name and copies the caller's parameters into an object map,
 * turning some values into integers. It then adds the channel, version, device id and optional utm
 * fields from Utils, wraps the map with UmengReporter.buildCommonParams and sends it through
 * MobclickAgent.onEventObject. The event ids are composed from the module key when one matched, or
 * are the plain event name when none did.
 */
package com.app.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.analytics.AnalyticsModule;
import analytics.umeng.UmengReporter;
import app.util.Logger;

public class UmengAnalyticsAdapter extends AnalyticsModule {
    private static final String placeholder = null;

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public boolean init(Context context) {
        // Logs a debug line, starts the SDK and always reports success.
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 30));
        UmengReporter.initSdk(context);
        return true;
    }

    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String value) {
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
        // Values are held as Object so that numeric parameters can be stored as Integer rather
        // than as text.
        HashMap<String, Object> customMap = new HashMap<String, Object>();
        // moduleKey stays empty unless one branch of the chain below matches, and the first match
        // wins. Its length decides at the end whether composed event ids or the raw eventName are
        // sent.
        String moduleKey = "";
        // A null eventName throws NullPointerException here, and this method catches nothing.
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 100))) {
            moduleKey = Base64DecryptUtils.decrypt(new byte[]{}, 16);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
            moduleKey = Base64DecryptUtils.decrypt(new byte[]{}, 119);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
            moduleKey = Base64DecryptUtils.decrypt(new byte[]{}, 65);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
            moduleKey = Base64DecryptUtils.decrypt(new byte[]{}, 166);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
            moduleKey = HexDecryptUtils.decrypt(new byte[]{}, 124);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 77))) {
            moduleKey = Base64DecryptUtils.decrypt(new byte[]{}, 111);
        }

        // params must be non-null. One key is left out of the copy entirely.
        for (String key : params.keySet()) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 47).equals(key)) {
                continue;
            }

            String value = params.get(key);
            // numeric values for matching keys are sent as integers when they parse
            if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 243)) && !TextUtils.isEmpty(value))
            {
                try {
                    // For example, "42" is stored as the integer 42. "4.5" or "99999999999" throws
                    // NumberFormatException, and the original string is stored instead.
                    int number = Integer.valueOf(value);
                    customMap.put(key, number);
                } catch (Exception ex) {
                    customMap.put(key, value);
                }
            } else {
                customMap.put(key, value);
            }
        }


        // These entries are added after the loop, so they replace any caller entries that share
        // the same keys. The two utm fields are added only when they are non-empty.
        customMap.put(HexDecryptUtils.decrypt(new byte[]{}, 189), Utils.getChannel());
        customMap.put(HexDecryptUtils.decrypt(new byte[]{}, 157), Utils.getVersionName());
        customMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), Utils.getDeviceId());
        if (!TextUtils.isEmpty(Utils.getUtm())) {
            customMap.put(HexDecryptUtils.decrypt(new byte[]{}, 4), Utils.getUtm());
        }
        if (!TextUtils.isEmpty(Utils.getUtmContent())) {
            customMap.put(HexDecryptUtils.decrypt(new byte[]{}, 73), Utils.getUtmContent());
        }


        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 85) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 120) + moduleKey + Base64DecryptUtils.decrypt(new byte[]{}, 180) + customMap);

        // The same wrapped map goes with every onEventObject call below.
        HashMap<String, Object> map = UmengReporter.buildCommonParams(customMap);

        // With a module key, three specific event names first send an extra event. Its id is built
        // from a prefix, one params value and the key. Every keyed event then sends a second id
        // built from another params value, a module name and the key. A missing params value is
        // concatenated as "null".
        if (moduleKey.length() > 0) {
            if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))
                    || eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))
                    || eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
                MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 116) + params.get(HexDecryptUtils.decrypt(new byte[]{}, 248)) + Base64DecryptUtils.decrypt(new byte[]{}, 241) + moduleKey, map);
            }

            String moduleName = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 106));
            // When the key contains a given substring, the caller's module name is replaced by a
            // fixed string.
            if (moduleKey.contains(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
                moduleName = HexDecryptUtils.decrypt(new byte[]{}, 200);
            }
            MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 83) + params.get(Base64DecryptUtils.decrypt(new byte[]{}, 196)) + Base64DecryptUtils.decrypt(new byte[]{}, 32) + moduleName + HexDecryptUtils.decrypt(new byte[]{}, 195) + moduleKey, map);


        } else {
            // Without a module key, the map is sent under the caller's event name unchanged.
            MobclickAgent.onEventObject(context, eventName, map);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pay(double cash, double coin, int type) {
        // Both pay overloads pass their arguments to UMGameAgent unchanged, in the same order.
        UMGameAgent.pay(cash, coin, type);
    }

    @Override
    public void pay(double cash, String pid, int number, double price, int type) {
        UMGameAgent.pay(cash, pid, number, price, type);
    }
}
