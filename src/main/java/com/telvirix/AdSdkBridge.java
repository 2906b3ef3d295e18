/*
 * Exposes static methods that forward to the AdManager and AdManager2 singletons, to the
 * AdDelegates callback, and to the launcher's context and current activity. Several methods turn
 * boolean outcomes into 1 or 0. Response and shown-ad handling parse JSON, look up an AdItem by ID
 * and pass the result on. Work for AdManager2 and for refreshing is posted through HandlerUtils,
 * with a delay in one case. Log tags, JSON keys and extra names come from decrypt calls.
 */
package com.telvirix;

import android.content.Intent;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.solnenix.PopupActivity;

import java.util.HashMap;
import java.util.List;

import ad.adapter.AdManager;
import ad.adapter.ResponseParser;
import ad.adapter.AdManager2;
import ad.adapter.AdItem;
import app.util.IntPair;
import app.util.Logger;
import app.util.HandlerUtils;
import app.util.AdReporter;
import app.boot.AppLauncher;
import sdk.core.app.support.service.api.AdCallbackListener;
import app.env.display.insets.modules.AdDelegates;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points that forward to the ad managers.
 */
public final class AdSdkBridge {

	public static void logCustomEvent(String event, String msg) {

	}

	public static int queryAdType(int pos) {
		return AdManager.instance().getAdStatus(pos);
	}

	public static void setAdEnabled(String type, boolean status) {
		// This is the same call setAdFlagWithDelay makes, with the third argument fixed at 0.
		AdManager.instance().updateAd(type, status, 0);
	}

	public static void enableAds() {
		AdManager.instance().hideAdViews(true);
	}

	public static HashMap<String, String> getDeviceInfo() {
		// Each metric value is stored as a decimal string under a key produced by decrypt.
		IntPair intPair = DeviceUtil.getMetrics(AppLauncher.shared().getContext());
		HashMap<String, String> ret = new HashMap<>();
		String first = String.valueOf(intPair.getFirst());
		ret.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), first);

		String second = String.valueOf(intPair.getSecond());
		ret.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), second);

		return ret;
	}

	public static void initAds() {
        AdManager2.instance().init();
    }

	public static void closeAd(String type) {
		AdManager.instance().releaseAd(type);
	}

	/**
	 * Cleans the JSON, looks up the ad it refers to and passes the result on.
	 */
	public static void handleAdResponse(int result, String json) {
		// replaceAll treats each decrypted pattern as a regular expression, and both are removed
		// before the JSON is logged and parsed.
		json = json.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 219), "");
		json = json.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 191), "");
		String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 118) + result + Base64DecryptUtils.decrypt(new byte[]{}, 241) + json;
		Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 180), logMsg);
		AdItem adItem = null;
		try {
			// On a JSONException, or when the key is absent, adItem stays null and the cleaned
			// JSON is forwarded unchanged.
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
				String adId = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 44));
				adItem = AdManager.instance().getAdById(Integer.valueOf(adId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When an ad is found, its stored content replaces the JSON, so AdManager2 receives that
		// content together with the item.
		if (adItem != null) json = adItem.getContent();
		AdManager2.instance().handleResponse(result, json, adItem);
	}

	/**
	 * Returns 1 when the registered callback handled the action, else 0.
	 */
	public static int sendAdAction(String type, String data) {
		AdCallbackListener callback = AdDelegates.instance;
		// With no registered delegate the method returns 0 without calling anything.
		if (callback != null) {
			// The isAdAllowed result is passed as the first argument to dispatchCallback, which
			// decides the returned 1 or 0.
			boolean limit = callback.isAdAllowed(type);
			return AdDelegates.instance.dispatchCallback(limit, type, data) ? 1 : 0;
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 when the request was parsed and loaded, else 0.
	 */
	public static int submitAdRequest(String cfg) {
		ResponseParser parser = new ResponseParser();
		// If parsing fails, the method returns 0 without touching AdManager; otherwise loadAd's
		// result becomes 1 or 0.
		boolean response = parser.parse(cfg);
		if (response) {
			AdManager adManager = AdManager.instance();
			boolean load = adManager.loadAd(parser);
			return load ? 1 : 0;
		} else {
			return 0;
		}
	}

	public static void onAdCompleted(int type) {

	}

	public static void loadAd(String pos) {
		AdManager.instance().checkAd(pos);
	}

	public static void closeAdById(String adJson) {
		AdManager.instance().closeAdById(adJson);
	}

	public static void setAdLayout(int width, int height) {
		AdManager2.instance().applyLayout(width, height);
	}

	public static void preloadAds() {
		AdManager.instance().showAds();
	}

	public static void dispatchAdEvent(String eventName) {
		// The AdManager2 dispatch is posted as a task, while the log call below runs in the
		// calling thread right after posting.
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				AdManager2.instance().dispatchEvent(eventName);
			}
		});
		String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 87) + eventName;
		Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 254), logMsg);
	}

	public static int queryAdPrice(int network) {
		// The same network value serves both as the ad ID for the lookup and as the argument to
		// getPrice.
		return AdManager.instance().getAdById(network).getPrice(network);
	}

	public static void unloadAd(String adJson) {
		AdManager.instance().createAd(adJson);
	}

	/**
	 * Reports the first parsed ad and refreshes; delayed when the JSON contains a given marker.
	 */
	public static void reportAdShown(String adJson) {
		// The delay is 100 ms when the JSON contains the decrypted marker and 0 otherwise. In the
		// task, the first parsed item's ID is reported only when the list is non-empty, and
		// refreshAd runs in every case.
		int delay = adJson.contains(Base64DecryptUtils.decrypt(new byte[]{}, 114)) ? 100 : 0;
		HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				List<AdItem> adItems = AdManager.instance().parseAdList(adJson);
				if (adItems != null && adItems.size() > 0) {
					AdReporter.reportIsHasAdEvent(AppLauncher.shared().getContext(), adItems.get(0).getAdId());
				}
				AdManager.instance().refreshAd(adJson);
			}
		}, delay);
	}

	/**
	 * Whether the caller runs on the main thread.
	 */
	public static boolean isMainThread() {
		Looper looper = Looper.getMainLooper();
		Thread thread = looper.getThread();
		Thread current = Thread.currentThread();
		// The check compares thread identity, so it is true only when called on the thread that
		// owns the main looper.
		return thread == current;
	}

	public static void setAdPosition(String type, int status) {
		AdManager.instance().onAdStatusChanged(type, status);
	}

	public static void setAdFlagWithDelay(String pos, boolean status, int time) {
		// time is passed as the third argument, which setAdEnabled fixes to 0.
		AdManager.instance().updateAd(pos, status, time);
	}

	public static void recordAdEvent(String json) {
		AdManager.instance().closeAd(json);
	}

	public static void openAdActivity(String msg) {
		String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 24) + msg;
		Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 209), logInfo);
		// The intent is built from the application context and carries msg as an extra.
		// FLAG_ACTIVITY_NEW_TASK is added, and the launch goes through the current activity.
		Intent intent = new Intent(AppLauncher.shared().getContext(), PopupActivity.class);
		intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 81), msg);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppLauncher.shared().getCurrentActivity().startActivity(intent);
	}

	public static int getAdCount() {
		return AdManager.instance().getAdCount();
	}
}
