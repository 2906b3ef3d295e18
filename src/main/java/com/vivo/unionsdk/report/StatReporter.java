/*
 * Sends statistics events and a payment-info request. sendReport packs an event id and numbered
 * parameters into a map. postWithPackageInfo adds caller and ad ids looked up in AdInfoCache by
 * the app's package name, and the postReport overloads forward everything to ReportHelper.report.
 * submitPayInfo posts device and order data through HttpRequester, and both of its callbacks feed
 * the outcome into reportResult, which emits another event through sendReport.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.HttpRequester;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ResponseData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {
    public static void reportResult(Context context, boolean isSuccess, String response) {
        sendResultReport(context, isSuccess, response);
    }

    /**
     * Params have a fixed layout: [0] app version name, [1] success or failure status, [2]
     * response text, [3] connection type. If the version lookup throws, for example because the
     * context is null, nothing is sent; exceptions from the later steps, including sendReport, are
     * swallowed so reporting never reaches the caller.
     */
    private static void sendResultReport(Context context, boolean isSuccess, String response) {
        String eventId = HexDecryptUtils.decrypt(new byte[]{}, 97);
        String[] params;
        try {
            params = new String[4];
            params[0] = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }
        // The status string is one of two fixed values, chosen by isSuccess.
        String statusValue = isSuccess ? HexDecryptUtils.decrypt(new byte[]{}, 217) : Base64DecryptUtils.decrypt(new byte[]{}, 253);
        try {
            params[1] = statusValue;
            params[2] = response;
            params[3] = NetworkUnit.getConnectionType(context);
            sendReport(context, eventId, params);
        } catch (Exception e) {
            // Report failures are ignored
        }
    }

    public static void clearCookies(Context context) {
        ReportHelper.getInstance(context);
    }

    public static void sendReport(Context context, String eventId) {
    }

    /**
     * Skipped for an empty event id or a null context. Parameters are keyed by a shared prefix
     * plus a 1-based index, so three params become prefix1, prefix2 and prefix3 holding params[0],
     * params[1] and params[2]; a null param is stored as a null value. A call with only a context
     * and an event id binds to the two-argument overload above instead of this one.
     */
    public static void sendReport(Context context, String eventId, String... params) {
        if (!TextUtils.isEmpty(eventId) && context != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 184), eventId);
            for (int i = 1; i <= params.length; i++) {
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 234) + i, params[i - 1]);
            }
            postWithPackageInfo(map, context);
        }
    }

    /**
     * Caller and ad ids stay null when no AdInfoExt is cached for this package; the package name
     * is passed as the caller argument and isExposure is true on this path.
     */
    public static void postWithPackageInfo(HashMap<String, String> values, Context context) {
        String packageName = context.getPackageName();
        AdInfoExt adInfoExt = AdInfoCache.getInstance().getInfoByPackage(packageName);
        String adId = null;
        String callerId = null;
        if (adInfoExt != null) {
            callerId = adInfoExt.getCallerId();
            adId = adInfoExt.getAdId();
        }
        postReport(values, context, UnionSdkController.resolveAppType(context, packageName), packageName, callerId, adId, true);
    }

    /**
     * Forwards with isExposure true and, through the next boolean overload, a null push id.
     */
    public static void postReport(HashMap<String, String> values, Context context, int appType, String caller, String adId) {
        postReport(values, context, appType, caller, adId, true);
    }

    /**
     * Forwards with isExposure true.
     */
    public static void postReport(HashMap<String, String> values, Context context, int appType, String caller, String adId, String pushId) {
        postReport(values, context, appType, caller, adId, pushId, true);
    }

    public static void postReport(HashMap<String, String> values, Context context, int appType, String caller, String adId, boolean isExposure) {
        ReportHelper.report(values, context, appType, caller, adId, null, isExposure);
    }

    public static void postReport(HashMap<String, String> values, Context context, int appType, String caller, String adId, String pushId, boolean isExposure) {
        ReportHelper.report(values, context, appType, caller, adId, pushId, isExposure);
    }

    /**
     * The transaction number and CP order number are added only when non-empty, while the app id
     * is put even when null. vivoPayInfo must be non-null, since its getters are called without a
     * check.
     */
    public static void submitPayInfo(Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> params = new HashMap<>();
        ReportHelper.addDeviceIds(params, context);
        String deviceName = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 239), deviceName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 103));
        String appId = vivoPayInfo.getAppId();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), appId);
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            String vivoTransNo = vivoPayInfo.getTransNo();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 91), vivoTransNo);
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            String cpOrderNumber = vivoPayInfo.getCpOrderNo();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), cpOrderNumber);
        }
        String packageChannelId = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 147), packageChannelId);
        String fixedValue = HexDecryptUtils.decrypt(new byte[]{}, 251);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 165), fixedValue);
        HttpRequester.request(Constants.PAY_INFO_URL, params, new DataLoadCallback() {

            @Override // com.vivo.unionsdk.net.DataLoadCallback
            public void onDataLoadSucceeded(ResponseData responseData) {
                // A null response or a code other than 200 counts as failure and reports the
                // response data, or an empty string when there is no response; success reports the
                // channel info instead.
                if (responseData == null || responseData.getCode() != 200) {
                    StatReporter.reportResult(context, false, responseData == null ? "" : (String) responseData.getData());
                } else {
                    StatReporter.reportResult(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                }
            }

            @Override // com.vivo.unionsdk.net.DataLoadCallback
            public void onDataLoadFailed(LoadError loadError) {
                // Reports the load error's message as a failure.
                StatReporter.reportResult(context, false, loadError.getMessage());
            }
        }, new DataParser() {

            @Override // com.vivo.unionsdk.net.DataParser
            public ResponseData parseData(JSONObject jSONObject) throws JSONException {
                // Returns null only for a null object; otherwise a ResponseData comes back even
                // when neither field is present, leaving those fields unset.
                if (jSONObject != null) {
                    ResponseData responseData = new ResponseData();
                    if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
                        responseData.setData(jSONObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 145)));
                    }
                    if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 2))) {
                        responseData.setCode(jSONObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 46)));
                    }
                    return responseData;
                }
                return null;
            }
        });
    }
}
