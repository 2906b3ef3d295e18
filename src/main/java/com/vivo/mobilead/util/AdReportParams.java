/*
 * Builds the string maps sent with ad reports. buildReportParams copies identifiers, counts and
 * timing from an AdModel into a new map under decoded keys. It computes two elapsed times from one
 * current-time reading, Base64-encodes the optional extra text, and finally merges in the content
 * id and position from createBasicParams. addLocationParams adds location fields to a given map or
 * to a new one.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.parser.AppConfig.AdConfigHolder;

import java.util.HashMap;
import java.util.Map;

public class AdReportParams {

    /**
     * The model must be non-null. Numbers are stored as decimal strings, and a null value from a
     * getter is stored as a null map value, which HashMap permits.
     */
    public static Map<String, String> buildReportParams(AdModel adModel, int id, int adType, String adContentId, int adContentPosition, String ext) {
        Map<String, String> params = new HashMap<String, String>();

        String posId = adModel.getSlotKey();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), posId);
        String adId = adModel.getLink();

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 24), adId);
        String adSource = adType + "";
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), adSource);
        String adTag = adModel.getIcon();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), adTag);
        String cacheTime = adModel.getInterval() + "";
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), cacheTime);
        // Material info takes precedence over reward info. The two branches write under different
        // keys, and neither key is written when both are absent.
        if (adModel.getMaterialInfo() != null) {
            String thirdPkg = adModel.getMaterialInfo().getAppName();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), thirdPkg);
        } else if (adModel.getRewardInfo() != null) {
            String thirdPkg = adModel.getRewardInfo().getTitle();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), thirdPkg);
        }
        // A missing ad extra is reported as "-1".
        String appName = adModel.getAdExtra() == null ? "-1" : adModel.getAdExtra().getValue() + "";
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 40), appName);
        String rid = AdConfigHolder.value + "";
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), rid);
        String type = 1 + "";
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 161), type);
        String reportStyle = id + "";
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), reportStyle);
        String length = adModel.getMode() + "";
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 8), length);
        // A single reading is taken so that both elapsed times below are measured from the same
        // instant: one against the parsed load time and one against the model's start time.
        long time = System.currentTimeMillis();
        String timeOut = (time - AdStatsReporter.parseTimestamp(adModel.getLoadTime())) + "";
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 45), timeOut);
        String toOwnCostTime = (time - adModel.getStartTime()) + "";
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 136), toOwnCostTime);
        if (!TextUtils.isEmpty(ext)) {
            // The extra text is encoded as Base64 without line breaks, using the platform default
            // charset of getBytes; a null or empty ext adds nothing.
            String base64Ext = Base64.encodeToString(ext.getBytes(), Base64.NO_WRAP);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 19), base64Ext);
        }
        // Merged after the fields above, so any key that appears in both maps takes the basic
        // value.
        params.putAll(createBasicParams(adContentId, adContentPosition));
        String commonType = Base64DecryptUtils.decrypt(new byte[]{}, 216);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 27), commonType);
        return params;
    }


    /**
     * Returns a new map holding only the content id and its position as a decimal string.
     */
    public static Map<String, String> createBasicParams(String content, int detailPosition) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), content);
        String position = detailPosition + "";
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 35), position);
        return params;
    }

    /**
     * Writes into the given map, or into a new one when it is null, and returns that map.
     * Accuracy, longitude and latitude are stored through string concatenation, so 12.5 becomes
     * "12.5", and a non-empty label is Base64-encoded without wrapping.
     */
    public static Map<String, String> addLocationParams(double lon, double lat, double acc, String label, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String location = "" + acc;
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), location);
        String longitude = "" + lon;
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 60), longitude);
        String latitude = "" + lat;
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 89), latitude);
        if (!TextUtils.isEmpty(label)) {
            String keyword = Base64.encodeToString(label.getBytes(), Base64.NO_WRAP);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 157), keyword);
        }
        return params;
    }
}
