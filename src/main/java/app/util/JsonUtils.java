/*
 * Lookups on a JSONObject that return the caller's fallback when the key is absent. When the key
 * exists but getInt or getString throws, they print the stack trace and also return the fallback.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static int optInt(JSONObject json, String key, int fallback) {
        if (json.has(key)) {
            try {
                fallback = json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fallback;
    }

    public static String optString(JSONObject json, String key, String fallback) {
        if (json.has(key)) {
            try {
                fallback = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fallback;
    }
}
