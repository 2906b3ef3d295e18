/*
 * Builds the full parameter map for an ad-list request when the task is constructed. The values
 * come from the caller's arguments, stored preferences, privacy settings and device data. The map
 * is wrapped in an EncryptedRequest aimed at AD_LIST_URL, with an AdListParser for the same ad
 * type. call() runs that request through HttpRequestTask and passes the parsed list to the
 * callback's onSuccess. On RequestException it reports the code and message through onError and
 * returns null. Orientation, screen size and stored preferences are read in the constructor, so
 * the request carries their values from construction time, not from when call() runs.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.tracking.CachedIdProvider;
import com.vivo.ad.tracking.PreferenceHolder;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.PrivacyConfig;
import com.vivo.mobilead.util.SdCardReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListTask implements Callable<List<AdModel>> {

    private EncryptedRequest request;
    private String positionId;
    private String adToken;
    private String adType;
    private AdRequestCallback listener;

    public AdListTask(String adToken, String unionAdToken, int adtype, int countdown, int adCount, int width, int height, String positionId,
                      Map<String, String> renderType, HashMap<String, String> templateInfoMap, AdRequestCallback listener,
                      int maxAdDuration, int mediaId, String appId, String oaid, int imgWidth, int adNav) {
        this.listener = listener;
        this.positionId = positionId;
        this.adToken = adToken;
        // The name from getAdTypeName is kept for HttpRequestTask, while the numeric adtype drives
        // the switch below and the parser.
        this.adType = AdUtils.getAdTypeName(adtype);
        HashMap<String, String> query = new HashMap<>();
        query.put(HexDecryptUtils.decrypt(new byte[]{}, 226), adToken);
        query.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), appId);
        // putAll replaces values already in the map, so a renderType entry whose key matches the
        // token or app id key overrides that value.
        if (renderType != null) {
            query.putAll(renderType);
        }
        // -1 means no media id, and the parameter is then left out; any other value, including 0,
        // is sent.
        if (mediaId != -1) {
            query.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), String.valueOf(mediaId));
        }
        if (!TextUtils.isEmpty(oaid)) {
            query.put(HexDecryptUtils.decrypt(new byte[]{}, 223), oaid);
        }
        // A zero image width leaves the parameter out entirely rather than sending "0".
        if (imgWidth != 0) {
            query.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), String.valueOf(imgWidth));
        }
        query.put(HexDecryptUtils.decrypt(new byte[]{}, 219), String.valueOf(adNav));
        // A null or empty unionAdToken becomes "", so the parameter put at the later step is
        // always present.
        String pkgName = TextUtils.isEmpty(unionAdToken) ? "" : unionAdToken;
        // Exactly one branch adds its own parameters: type 2 sends a stored int (default 1) plus a
        // fixed value, 4 sends countdown, 5 sends maxAdDuration, and any other type sends the
        // current orientation.
        switch (adtype) {
            case 2:
                query.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), String.valueOf(ConfigManager.getPreferences().getInt(HexDecryptUtils.decrypt(new byte[]{}, 172), 1)));
                query.put(HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 132));
                break;
            case 4:
                query.put(HexDecryptUtils.decrypt(new byte[]{}, 161), String.valueOf(countdown));
                break;
            case 5:
                query.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), String.valueOf(maxAdDuration));
                break;
            default:
                query.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), String.valueOf(AdUtils.getOrientation()));
                break;
        }
        query.put(HexDecryptUtils.decrypt(new byte[]{}, 175), String.valueOf(adCount));
        query.put(HexDecryptUtils.decrypt(new byte[]{}, 191), pkgName);
        // templateInfoMap is turned into JSON and then base64-encoded; when the JSON is empty, the
        // parameter is skipped.
        String encodeString = ComponentInfo.mapToJson(templateInfoMap);
        if (!TextUtils.isEmpty(encodeString)) {
            String base64picinfo = ComponentInfo.base64Encode(encodeString);
            query.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), base64picinfo);
        }
        String versionName = PrivacyConfig.getInstance().getBuildInfo();
        query.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), versionName);
        // The app-list value is added only when the device check and the privacy flag both hold.
        if (SystemUtils.isVivoPhone() && PrivacyConfig.getInstance().isAppListAllowed()) {
            String appBean = SdCardReader.getInstance().getWithTimeout(adtype);
            query.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), appBean);
        }
        // Without a context, both screen dimensions and the cached id are omitted.
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            DeviceInfo screenInfo = DeviceInfo.getInstance(context);
            if (screenInfo != null) {
                int screenW = screenInfo.getScreenWidth();
                int screenH = screenInfo.getScreenHeight();
                query.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), String.valueOf(screenW));
                query.put(HexDecryptUtils.decrypt(new byte[]{}, 231), String.valueOf(screenH));
            }
            if (SystemUtils.isVivoPhone()) {
                String vaid = CachedIdProvider.getId(context, PreferenceHolder.getPreferences(context));
                query.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), vaid);
            }
        }
        // Width is sent only for type 5 with exactly two ads, while height is sent for every
        // request.
        if (2 == adCount && 5 == adtype) {
            query.put(HexDecryptUtils.decrypt(new byte[]{}, 2), String.valueOf(width));
        }
        query.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), String.valueOf(height));
        request = new EncryptedRequest(2, AdConstants.AD_LIST_URL, query, null, new AdListParser(adtype, maxAdDuration));
    }

    @Override
    public List<AdModel> call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request, true, adType, DeviceInfoUtils.getPackageName(), positionId, adToken);
        List<AdModel> result = null;
        try {
            result = (List<AdModel>) task.performRequest();
            if (listener != null) {
                listener.onSuccess(result);
            }
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getCode(), e.getMessage());
            }
            return null;
        }
        return result;
    }
}
