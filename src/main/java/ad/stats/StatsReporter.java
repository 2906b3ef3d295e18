/*
 * Sends ad analytics events to ServiceHolder.analyticsListener. reportConfig is not gated, but
 * reportAdExposure and reportEvent first call isEnabledByConfig, which turns reporting on only
 * when a JSON config field equals 1. reportConfig and reportEvent send from a new thread and send
 * nothing when no listener is set, while reportAdExposure has HandlerUtils post its send one
 * second later. The static pendingCount is shared state: a non-zero value rides along with the
 * next exposure report and is cleared only after that report is sent.
 */
package ad.stats;

import android.text.TextUtils;

import com.ads.mediation.adapter.VivoAdAdapter;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.gnuefr.ConfigUtils;
import com.vivo.ad.model.AdModel;

import java.util.HashMap;

import app.util.Logger;
import app.util.HandlerUtils;
import app.sdk.core.common.service.ServiceHolder;
import app.sdk.core.common.service.listener.AnalyticsListener;
import app.boot.AppLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    /**
     * This counter is added to the next exposure report when it is non-zero, then reset to 0 once
     * trackEvent returns. A send that throws leaves the counter in place for the following report.
     */
    public static int pendingCount = 0;
    public static HashMap<String, String> extraParams = new HashMap<>();

    /**
     * Each boolean maps to one of two preset strings, and both VivoAdAdapter rates are turned into
     * text by string concatenation. The send runs on a fresh thread, so the debug log below can be
     * written before the event goes out.
     */
    public static void reportConfig(final boolean firstState, final boolean secondState) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a registered listener, nothing is sent and the call is dropped silently.
                if (ServiceHolder.analyticsListener != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 149), firstState ? Base64DecryptUtils.decrypt(new byte[]{}, 181) : HexDecryptUtils.decrypt(new byte[]{}, 178));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), secondState ? HexDecryptUtils.decrypt(new byte[]{}, 81) : HexDecryptUtils.decrypt(new byte[]{}, 192));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), "" + VivoAdAdapter.x5_rate);
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), "" + VivoAdAdapter.x6_rate);
                    ServiceHolder.analyticsListener.trackEvent(AppLauncher.shared().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 4), hashMap);
                }
            }
        }).start();
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 242) + firstState + Base64DecryptUtils.decrypt(new byte[]{}, 231) + secondState);
    }

    /**
     * An empty config gives false. JSON that cannot be parsed, or a field that cannot be read as
     * an int, is caught and gives false. An absent field also gives false. Only a value of exactly
     * 1 gives true, so 0 and 2 both disable reporting.
     */
    private static boolean isEnabledByConfig() {
        String config = ConfigUtils.decodeConfig(HexDecryptUtils.decrypt(new byte[]{}, 25));
        if (TextUtils.isEmpty(config)) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 54));
            return false;
        }
        try {
            JSONObject json = new JSONObject(config);
            if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                int i = json.getInt(HexDecryptUtils.decrypt(new byte[]{}, 31));
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 84) + i);
                return i == 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The config gate runs on the caller's thread, but the map is built and sent 1000 ms later, so
     * adModel must still be readable at that point.
     */
    public static void reportAdExposure(final AdModel adModel) {
        if (isEnabledByConfig()) {
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The core fields are the slot key, the style, the type and a marker for
                        // video or non-video; style and type are turned into text by
                        // concatenation.
                        HashMap hashMap = new HashMap();
                        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), adModel.getSlotKey());
                        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 185), "" + adModel.getStyle());
                        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 187), "" + adModel.getType());
                        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), adModel.isVideoStyle() ? HexDecryptUtils.decrypt(new byte[]{}, 246) : Base64DecryptUtils.decrypt(new byte[]{}, 93));
                        // Optional ad details; any failure here still lets the report go out.
                        try {
                            if (adModel.getSdkInfo() != null) {
                                // The raw SDK info is parsed again as JSON to pull out one field,
                                // and optString gives an empty string when that field is absent.
                                JSONObject json = new JSONObject(adModel.getSdkInfo().getRawJson());
                                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 229), json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 247)));
                            }
                            if (adModel.getMaterialInfo() != null) {
                                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 181), adModel.getMaterialInfo().getPackageName());
                            }
                            if (adModel.getTextInfo() != null) {
                                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), adModel.getTextInfo().toString());
                            }
                        } catch (Exception ignored) {
                        }
                        // Zero means nothing is pending, so no entry is added.
                        if (StatsReporter.pendingCount != 0) {
                            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), "" + StatsReporter.pendingCount);
                        }
                        // Any exception from this send, such as when no listener is registered,
                        // lands in the outer catch. That catch logs it and skips the reset below,
                        // so pendingCount is kept.
                        ServiceHolder.analyticsListener.trackEvent(AppLauncher.shared().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 209), hashMap);
                        StatsReporter.pendingCount = 0;
                    } catch (Exception e) {
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 85));
                    }
                }
            }, 1000L);
        }
    }

    /**
     * The caller's map is read later on the background thread and also by toString here, so it
     * should not be changed after this call.
     */
    public static void reportEvent(final HashMap hashMap) {
        if (isEnabledByConfig()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsListener analyticsListener = ServiceHolder.analyticsListener;
                    if (analyticsListener != null) {
                        analyticsListener.trackEvent(AppLauncher.shared().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 236), hashMap);
                    }
                }
            }).start();
            // This is logged on the caller's thread, possibly before the background send runs.
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 149) + hashMap.toString());
        }
    }
}
