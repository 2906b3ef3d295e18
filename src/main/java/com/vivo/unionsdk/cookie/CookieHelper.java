/*
 * Moves login and device data between the Android WebView CookieManager and the SDK. syncCookies
 * reads a token and a second value from the cookies already stored for an allowed URL. It passes
 * them to buildCommonParams, which adds device ids, product name, elapsed time and a signature,
 * and writeCookies writes each entry back as its own cookie. reportDeviceInfo adds OS, package,
 * version and channel values and writes them to a fixed URL. parseAccountInfo and parsePayResult
 * read cookies back into AccountInfo and AdInfoExt through parseCookieMap, and all state lives in
 * the process-wide CookieManager singleton.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.AccountInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {
    /**
     * Returns false and writes nothing when the context is null, the URL fails the whitelist, or
     * no cookie string exists for it; true means cookies were written. Token and mode start empty,
     * so a cookie string lacking both keys still leads to a write, with empty strings handed to
     * buildCommonParams.
     */
    public static boolean syncCookies(Context ctx, String url) {
        if (ctx == null || !UrlWhitelistChecker.isAllowedUrl(url)) {
            return false;
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String token = "";
        String mode = "";
        // Only pieces that split into exactly two parts are used, so a value that itself contains
        // the separator splits into three and is skipped; if a key appears twice, the later pair
        // wins.
        for (String part : cookie.split(Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
            if (!TextUtils.isEmpty(part)) {
                String[] kv = part.split(Base64DecryptUtils.decrypt(new byte[]{}, 7));
                if (kv.length == 2) {
                    if (TextUtils.equals(kv[0].trim(), HexDecryptUtils.decrypt(new byte[]{}, 208))) {
                        token = kv[1];
                    } else if (TextUtils.equals(kv[0].trim(), HexDecryptUtils.decrypt(new byte[]{}, 106))) {
                        mode = kv[1];
                    }
                }
            }
        }
        // For URLs containing the checked substring, the write target becomes a fixed URL, so the
        // cookies land there rather than on the page that was read.
        if (url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 4))) {
            url = HexDecryptUtils.decrypt(new byte[]{}, 145);
        }
        HashMap<String, String> cookies = buildCommonParams(ctx, token, mode);
        writeCookies(url, cookies);
        return true;
    }

    /**
     * Calls syncCookies first; when it succeeds, its cookies are already written and info stays an
     * empty map, so only the fields added below are written on this pass. When it fails, info is
     * seeded from buildCommonParams with a null token and a null account name.
     */
    public static void reportDeviceInfo(Context context, String url) {
        if (context == null || !UrlWhitelistChecker.isAllowedUrl(url)) {
            return;
        }
        Map<String, String> info = new HashMap<>();
        if (!syncCookies(context, url)) {
            info = buildCommonParams(context, null, null);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        info.put(HexDecryptUtils.decrypt(new byte[]{}, 212), sdkInt);
        String release = Build.VERSION.RELEASE;
        info.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), release);
        String packageName = context.getPackageName();
        info.put(HexDecryptUtils.decrypt(new byte[]{}, 168), packageName);
        // A query parameter is copied only when the URL contains the marker and the parsed query
        // map is non-null and has the checked key.
        if (!TextUtils.isEmpty(url) && url.contains(HexDecryptUtils.decrypt(new byte[]{}, 152))) {
            Map<String, String> queryParams = UrlHelpers.getUriQueryMap(url);
            if (queryParams != null && queryParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                String queryValue = queryParams.get(HexDecryptUtils.decrypt(new byte[]{}, 78));
                info.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), queryValue);
            }
        }
        String defaultValue = String.valueOf(0);
        info.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), defaultValue);
        String appVersionName = Helpers.formatPackageVersion(context);
        info.put(HexDecryptUtils.decrypt(new byte[]{}, 239), appVersionName);
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        info.put(HexDecryptUtils.decrypt(new byte[]{}, 252), channelInfo);
        String vivoFlag = Helpers.isVivoMobile() ? HexDecryptUtils.decrypt(new byte[]{}, 245) : HexDecryptUtils.decrypt(new byte[]{}, 45);
        info.put(HexDecryptUtils.decrypt(new byte[]{}, 194), vivoFlag);
        info.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 14));
        // Everything collected goes to a fixed URL, not the url argument.
        writeCookies(Base64DecryptUtils.decrypt(new byte[]{}, 112), info);
    }

    /**
     * Missing cookies give null fields, because parseCookieMap returns an empty map when nothing
     * is stored.
     */
    public static AccountInfo parseAccountInfo(String url) {
        Map<String, String> map = parseCookieMap(url);
        String userName = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 94));
        String authtoken = map.get(HexDecryptUtils.decrypt(new byte[]{}, 89));
        String extraInfo = map.get(HexDecryptUtils.decrypt(new byte[]{}, 94));
        return new AccountInfo(userName, authtoken, extraInfo);
    }

    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    /**
     * The toast text is set only when it differs from the package name; TextUtils.equals treats
     * two nulls as equal, so a null pair also leaves it unset.
     */
    public static AdInfoExt parsePayResult(String url) {
        Map<String, String> map = parseCookieMap(url);
        String token = map.get(HexDecryptUtils.decrypt(new byte[]{}, 49));
        String transNo = map.get(HexDecryptUtils.decrypt(new byte[]{}, 58));
        String packageName = map.get(HexDecryptUtils.decrypt(new byte[]{}, 199));
        String payAppId = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 159));
        String toastText = map.get(HexDecryptUtils.decrypt(new byte[]{}, 81));
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 59));
        sb.append(packageName);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 165));
        sb.append(transNo);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 185));
        sb.append(payAppId);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 205));
        sb.append(token);
        // The debug log line carries the package name, transaction number, pay app id and token.
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 179), sb.toString());
        AdInfoExt adInfoExt = new AdInfoExt();
        adInfoExt.setPayAppId(payAppId);
        adInfoExt.setPackageName(packageName);
        adInfoExt.setTransNo(transNo);
        adInfoExt.setToken(token);
        if (!TextUtils.equals(toastText, packageName)) {
            adInfoExt.setToastText(toastText);
        }
        return adInfoExt;
    }

    /**
     * Never returns null: an empty or absent cookie string gives an empty map. Keys are trimmed
     * but values are kept as read, pieces that don't split into exactly two parts are dropped, and
     * duplicate keys keep the last value.
     */
    private static Map<String, String> parseCookieMap(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return map;
        }
        String[] cookieItem = cookies.split(HexDecryptUtils.decrypt(new byte[]{}, 94));
        for (String item : cookieItem) {
            if (!TextUtils.isEmpty(item)) {
                String[] keyValue = item.split(HexDecryptUtils.decrypt(new byte[]{}, 204));
                if (keyValue.length == 2) {
                    map.put(keyValue[0].trim(), keyValue[1]);
                }
            }
        }
        return map;
    }

    /**
     * Builds a fresh map on each call with device ids, encoded product name, account name, token
     * and SystemClock.elapsedRealtime() in milliseconds since boot. The signature is put last,
     * after every other field is in the map, so any field added after it was not in the map when
     * UrlParamSigner.buildSignedParams ran.
     */
    private static HashMap<String, String> buildCommonParams(Context context, String token, String accountName) {
        HashMap<String, String> cookies = new HashMap<>();
        addDeviceIds(cookies, context);
        String model = Constants.encode(Device.getProductName());
        cookies.put(HexDecryptUtils.decrypt(new byte[]{}, 46), model);
        String accountInfo = Constants.encode(accountName);
        cookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), accountInfo);
        String vivoToken = Constants.encode(token);
        cookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), vivoToken);
        String elapsedTime = Constants.encode(String.valueOf(SystemClock.elapsedRealtime()));
        cookies.put(HexDecryptUtils.decrypt(new byte[]{}, 2), elapsedTime);
        String signParams = UrlParamSigner.buildSignedParams(context, cookies);
        cookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), signParams);
        return cookies;
    }

    /**
     * On API 28 and above, an encoded OAID is added only when the id info is an OaidIdInfo,
     * otherwise a key with an empty value, plus an encoded VAID; with no id info, two keys get
     * empty values. The IMEI is added only when a stored boolean preference is true and the API
     * level is below 29, so on API 28 both blocks run and below 28 only the IMEI block can.
     */
    private static void addDeviceIds(HashMap<String, String> cookies, Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            IdInfo info = Device.getDeviceAvalidIds(context);
            String oaid;
            String vaid;
            if (info != null) {
                if (info instanceof OaidIdInfo) {
                    oaid = Constants.encode(((OaidIdInfo) info).getOaid());
                    cookies.put(HexDecryptUtils.decrypt(new byte[]{}, 81), oaid);
                } else {
                    cookies.put(HexDecryptUtils.decrypt(new byte[]{}, 25), "");
                }
                vaid = Constants.encode(info.getVaid());
                cookies.put(HexDecryptUtils.decrypt(new byte[]{}, 235), vaid);
            } else {
                cookies.put(HexDecryptUtils.decrypt(new byte[]{}, 118), "");
                cookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), "");
            }
        }
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 135), false) && sdkInt < 29) {
            String imei = Device.getImei(context);
            String value = Constants.encode(imei);
            cookies.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), value);
        }
    }

    /**
     * Does nothing for a null URL or a null or empty map. Each entry becomes its own setCookie
     * call of key, separator, value and terminator, since setCookie takes one cookie per call; the
     * order follows the HashMap and is not fixed.
     */
    private static void writeCookies(String url, Map<String, String> cookies) {
        if (url == null || cookies == null || cookies.size() <= 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> cookieKeyValue : cookies.entrySet()) {
            String key = cookieKeyValue.getKey();
            String value = cookieKeyValue.getValue();
            String cookie = key + HexDecryptUtils.decrypt(new byte[]{}, 228) + value + HexDecryptUtils.decrypt(new byte[]{}, 179);
            cookieManager.setCookie(url, cookie);
        }
    }

    /**
     * Uses the callback form removeAllCookies on API 21 and above and the older removeAllCookie
     * below, then flush() to write the store's current state to persistent storage.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }
}
