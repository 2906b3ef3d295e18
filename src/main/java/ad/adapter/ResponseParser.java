package ad.adapter;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad config that the engine submits (AdSdkBridge.submitAdRequest): a JSON object that names the ad
 * network's app id (which the ad SDK's init takes) and lists the ads, each an object of string
 * parameters (see AdItem).
 */
public class ResponseParser {
    public static final String KEY_SECONDARY = "appId";
    public static final String KEY_ADS = "ads";

    private String secondaryValue = "";
    private String adList = "[]";

    // False when the config is not JSON or names no app id.
    public boolean parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(config);
            String appId = json.optString(KEY_SECONDARY);
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            secondaryValue = appId;
            JSONArray ads = json.optJSONArray(KEY_ADS);
            adList = ads == null ? "[]" : ads.toString();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    // The config's ads as a JSON array, as AdManager.parseAdList reads it.
    public String getAdList() {
        return adList;
    }
}
