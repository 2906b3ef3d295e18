/*
 * Forwards named analytics events to the AnalyticsDispatcher singleton, using the Application from
 * AppLauncher.shared() as the context. reportEvent sends one particular event name with four
 * configuration values from ConfigUtils.getJsonValue attached, and sends any other name with no
 * parameters. reportStringEvent turns a generic map into strings first, and logEvent passes its
 * map through unchanged. Every method catches Throwable and prints the stack trace, so a reporting
 * failure never reaches the caller.
 */
package com.app.stats;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.gnuefr.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

import app.boot.AppLauncher;

/**
 * Event Reporter
 */
public final class EventReporter {

	private static boolean enabled = false;

	private EventReporter(){}

	public static void touchFlag(){ if (enabled) return; }

	public static void reportEvent(String eventName) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Only an event name equal to this decrypted string gets configuration parameters.
			// TextUtils.equals treats two nulls as equal, so a null name matches only if that
			// string is also null.
			if (!TextUtils.equals(eventName, HexDecryptUtils.decrypt(new byte [] {}, 239))) {
				AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getApplication(), eventName);
				return;
			}

			try {
				// Each lookup has its own try. If any lookup throws, the method returns and the
				// event is not sent at all, rather than being sent with only some of its
				// parameters.
				params.put(HexDecryptUtils.decrypt(new byte [] {}, 131), ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte [] {}, 49)));
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
			try {
				params.put(Base64DecryptUtils.decrypt(new byte [] {}, 52), ConfigUtils.getJsonValue(Base64DecryptUtils.decrypt(new byte [] {}, 84)));
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}

			try {
				params.put(Base64DecryptUtils.decrypt(new byte [] {}, 200), ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte [] {}, 126)));
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}

			try {
				params.put(HexDecryptUtils.decrypt(new byte [] {}, 138), ConfigUtils.getJsonValue(Base64DecryptUtils.decrypt(new byte [] {}, 91)));
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}

			AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getApplication(), eventName, params);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void reportStringEvent(String eventName, Map<String, Object> stringParams) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			if (stringParams != null) {
				// Values are joined with an empty string, so a null value becomes the text "null"
				// instead of being dropped. A null map still sends the event, with an empty
				// parameter map.
				for (String key : stringParams.keySet())
					params.put(key, stringParams.get(key) + "");
			}

			AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getApplication(), eventName, params);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void logEvent(String eventName, HashMap<String, String> params) {
		try {
			AnalyticsDispatcher.getInstance().event(AppLauncher.shared().getApplication(), eventName, params);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
