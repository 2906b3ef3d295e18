package ad.stats;

import android.text.TextUtils;

import com.ads.mediation.adapter.VivoAdAdapter;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.gnuefr.ConfigUtils;
import com.vivo.ad.model.b;

import java.util.HashMap;

import sdk.core.common.base.util.Logger;
import app.util.ReportHelper;
import app.util.HandlerUtils;
import sdk.core.common.base.delegate.services.AnalyticsListener;
import sdk.core.common.base.delegate.AdDelegates;
import app.boot.AppLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    public static int pendingCount = 0;
    public static HashMap<String, String> extraParams = new HashMap<>();

    public static void reportConfig(final boolean firstState, final boolean secondState) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AdDelegates.orientation != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 149), firstState ? Base64DecryptUtils.decrypt(new byte[]{}, 181) : HexDecryptUtils.decrypt(new byte[]{}, 178));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), secondState ? HexDecryptUtils.decrypt(new byte[]{}, 81) : HexDecryptUtils.decrypt(new byte[]{}, 192));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), "" + VivoAdAdapter.x5_rate);
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), "" + VivoAdAdapter.x6_rate);
                    AdDelegates.orientation.report(AppLauncher.shared().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 4), hashMap);
                }
            }
        }).start();
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 242) + firstState + Base64DecryptUtils.decrypt(new byte[]{}, 231) + secondState);
    }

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

    public static void reportAdExposure(final b adModel) {
        if (isEnabledByConfig()) {
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap hashMap = new HashMap();
                        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), adModel.L());
                        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 185), "" + adModel.n());
                        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 187), "" + adModel.l());
                        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), adModel.e0() ? HexDecryptUtils.decrypt(new byte[]{}, 246) : Base64DecryptUtils.decrypt(new byte[]{}, 93));
                        // Optional ad details; any failure here still lets the report go out.
                        try {
                            if (adModel.J() != null) {
                                JSONObject json = new JSONObject(adModel.J().u());
                                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 229), json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 247)));
                            }
                            if (adModel.g() != null) {
                                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 181), adModel.g().e());
                            }
                            if (adModel.f() != null) {
                                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), adModel.f().toString());
                            }
                        } catch (Exception ignored) {
                        }
                        if (StatsReporter.pendingCount != 0) {
                            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), "" + StatsReporter.pendingCount);
                        }
                        ReportHelper.report(AppLauncher.shared().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 209), hashMap);
                        StatsReporter.pendingCount = 0;
                    } catch (Exception e) {
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 85));
                    }
                }
            }, 1000L);
        }
    }

    public static void reportEvent(final HashMap hashMap) {
        if (isEnabledByConfig()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsListener analyticsListener = AdDelegates.orientation;
                    if (analyticsListener != null) {
                        analyticsListener.report(AppLauncher.shared().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 236), hashMap);
                    }
                }
            }).start();
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 149) + hashMap.toString());
        }
    }
}
