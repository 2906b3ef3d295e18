/*
 * Builds request URLs and the parameter maps behind them. fillParams walks a map and hands each
 * pair to appendParam. appendParam either appends one encoded pair through appendEncodedParam or,
 * when the value holds a separator, appends the first piece and feeds the rest back through
 * parseQuery and fillParams. addDeviceInfo fills a caller's map with OS, screen, network and
 * identifier values, most of them URL-encoded by encode. subset copies a chosen set of keys into a
 * fresh map.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.DeviceIdentity;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceInfoUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestParams {
    private static String[] keys = new String[]{};

    /**
     * Returns the uri unchanged when it or the map is null; otherwise pairs are appended in the
     * map's iteration order, so a HashMap gives no fixed parameter order.
     */
    public static String fillParams(String uri, Map<String, String> paramsToFill) {
        if (uri != null) {
            if (paramsToFill != null) {
                for (Map.Entry<String, String> entry : paramsToFill.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with a null key are skipped; appendParam also skips empty keys.
                    if (key != null) {
                        uri = appendParam(uri, key, value);
                    }
                }

                // Runs once after all pairs are appended: if a decoded marker is absent, the first
                // match of a decoded regex (replaceFirst treats it as a pattern) is swapped for a
                // decoded replacement.
                if (!uri.contains(Base64DecryptUtils.decrypt(new byte[]{}, 227))) {
                    uri = uri.replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 238));
                }
            }
        }
        return uri;
    }

    /**
     * Appends one pair with two decoded joining strings between the uri, key and value; nothing is
     * added when the key is null.
     */
    private static String appendEncodedParam(String uri, String rawKey, String rawValue) {

        if (rawKey == null) return uri;

        // If encoding fails, the stack trace is printed and the raw key is used as is.
        try {
            rawKey = URLEncoder.encode(rawKey, Base64DecryptUtils.decrypt(new byte[]{}, 193));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null value is not encoded, and string concatenation then writes it as the text "null".
        if (rawValue != null) {
            try {
                rawValue = URLEncoder.encode(rawValue, HexDecryptUtils.decrypt(new byte[]{}, 199));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri + Base64DecryptUtils.decrypt(new byte[]{}, 208) + rawKey + Base64DecryptUtils.decrypt(new byte[]{}, 115)
                + rawValue;
    }

    /**
     * Always returns a new map, empty for a null or blank query; each regex match adds group 1 as
     * key and group 2 as value, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && query.trim().length() > 0) {
            Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 90));
            Matcher m = pattern.matcher(query);
            while (m.find()) {
                params.put(m.group(1), m.group(2));
            }
        }
        return params;
    }

    /**
     * Calls fillParams when the value holds nested parameters, and fillParams calls this method
     * again for each nested pair, so nested values recurse until no value splits.
     */
    public static String appendParam(String uri, String rawKey, String rawValue) {

        if (TextUtils.isEmpty(rawKey)) return uri;

        String[] split = null;
        // Blank or null values skip the split and fall through to a plain append.
        if (rawValue != null && rawValue.trim().length() > 0) {
            split = rawValue.split(HexDecryptUtils.decrypt(new byte[]{}, 170));
        }
        // String.split drops trailing empty pieces, so a value that only ends with the separator
        // yields one piece and is appended whole.
        if (split != null && split.length > 1) {
            // The remainder starts one character past the first piece: a first piece of length 5
            // means parsing begins at index 6 of the value.
            Map<String, String> queryMap = parseQuery(rawValue.substring(split[0].length() + 1));
            uri = appendEncodedParam(uri, rawKey, split[0]);
            return fillParams(uri, queryMap);
        }
        return appendEncodedParam(uri, rawKey, rawValue);
    }

    /**
     * Writes into the caller's map rather than returning a new one; a null map does nothing.
     */
    public static void addDeviceInfo(Map<String, String> paramsToFill) {
        if (paramsToFill == null) return;

        // One try wraps every put, so an exception in any lookup stops filling there and leaves
        // the earlier entries in the map.
        try {
            paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), encode(Build.VERSION.RELEASE));
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 136), encode(Build.VERSION.SDK_INT + ""));
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 103), encode(Build.MANUFACTURER + ""));
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 149), encode(System.currentTimeMillis() + ""));

            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 196), SystemUtils.getProductName());
            // Screen, model, density, network, user agent, language, MAC, operator, orientation
            // and country entries are added only when the manager holds a context.
            Context context = com.vivo.mobilead.manager.AdManager.getInstance().getContext();
            if (context != null) {
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), encode(DeviceInfo.getInstance(context).getScreenWidth() + ""));
                paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 245), encode(DeviceInfo.getInstance(context).getScreenHeight() + ""));
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), encode(DeviceInfo.getInstance(context).getModel()));
                // Density, OAID, operator, orientation and country values below go in without URL
                // encoding, unlike most entries.
                paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 168), DeviceInfo.getInstance(context).getDensity() + "");
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), DeviceInfo.getInstance(context).getDensityDpi() + "");
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), encode(NetworkUtil.getNetworkType(com.vivo.mobilead.manager.AdManager.getInstance().getContext()) + ""));
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 124),
                        encode(DeviceInfo.getInstance(context).getUserAgent()));
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), DeviceIdentity.getInstance().getOaid());
                String language = DeviceInfo.getInstance(context).getLanguage();
                // Language and MAC are added only when non-empty, so the key is absent rather than
                // blank otherwise.
                if (!TextUtils.isEmpty(language)) {
                    paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 150), encode(language));
                }
                String macADdress = DeviceIdentity.getInstance().getMacAddress();
                if (!TextUtils.isEmpty(macADdress)) {
                    paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), encode(macADdress));
                }
                paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 236), DeviceInfo.getInstance(context).getOperator());
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), DeviceInfo.getInstance(context).getNetworkType() + "");
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), DeviceInfo.getInstance(context).getOrientation() + "");
                paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 22), DeviceInfo.getInstance(context).getCountry());
            }

            paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), 6151 + "");
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 100));
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 3), 3 + "");
            paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 226));

            paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), encode(com.vivo.mobilead.manager.AdManager.getInstance().getAppId() + ""));
            // The identifier stays empty without a context, which then always takes the fallback
            // branch below.
            String imei = "";
            if (context != null) {
                imei = DeviceIdentity.getInstance().getImei();
            }
            // Also falls back when the identifier equals a decoded sentinel string.
            if (TextUtils.isEmpty(imei) || Base64DecryptUtils.decrypt(new byte[]{}, 205).equals(imei)) {
                // fall back to the manager's id and report whether the permission is granted (1) or not (0)
                imei = com.vivo.mobilead.util.PrivacyManager.getInstance().getSmid();
                if (context != null) {
                    boolean permissionGranted = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionGranted = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 40)) == PackageManager.PERMISSION_GRANTED;
                    } else {
                        permissionGranted = context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 46), Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
                    }
                    paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 84), (permissionGranted ? 1 : 0) + "");
                }
            }
            // Whichever identifier was chosen, device or fallback, is sent under the same key.
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 13), encode(imei));
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 126), encode(DeviceIdentity.getInstance().getAndroidId()));
            // Boot time is read twice, and the entry is left out when it is 0.
            if (DeviceInfoUtils.getBootTime() != 0) {
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), DeviceInfoUtils.getBootTime() + "");
            }
            String wifiSSID = DeviceIdentity.getInstance().getWifiSsid();
            if (!TextUtils.isEmpty(wifiSSID)) {
                paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), wifiSSID);
            }
            // The SIM-state entry is only sent together with a non-empty ICCID and a context.
            String iCCID = DeviceIdentity.getInstance().getIccid();
            if (!TextUtils.isEmpty(iCCID)) {
                paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 64), encode(iCCID));
                if (context != null) {
                    paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), DeviceInfo.getInstance(context).getSimState() + "");
                }
            }

            paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), DeviceIdentity.getInstance().getVaid());
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 78), DeviceIdentity.getInstance().getAaid());
            paramsToFill.put(HexDecryptUtils.decrypt(new byte[]{}, 171), DeviceIdentity.getInstance().getUdid());
            paramsToFill.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), DeviceIdentity.getInstance().getIdState() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the input unchanged when encoding throws; a null input makes URLEncoder throw, so
     * null comes back.
     */
    private static String encode(String data) {
        try {
            return URLEncoder.encode(data, Base64DecryptUtils.decrypt(new byte[]{}, 245));
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * Builds a new map holding only the listed keys that exist in params; a present key mapped to
     * null is copied as null, and empty or null inputs give an empty map.
     */
    public static Map<String, String> subset(Map<String, String> params, String[] suits) {

        Map<String, String> map = new HashMap<String, String>();
        if (params != null && !params.isEmpty() && suits != null && suits.length > 0) {
            for (String key : suits) {
                if (params.containsKey(key)) {
                    map.put(key, params.get(key));
                }
            }
        }
        return map;
    }


    /**
     * Returns the shared static array itself, which starts empty, so callers see and can change
     * the same instance.
     */
    public static String[] getKeys() {
        return keys;
    }
}
