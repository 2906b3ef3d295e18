/*
 * Converts JSON text into nested maps whose leaves are strings, and offers a put that swallows
 * errors. parseJsonToMap recurses into each nested array or object with max lowered by one, so max
 * bounds the nesting depth. Arrays become maps keyed by index.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static void putJsonValue(JSONObject json, String key, String value) {
        // A null target or a put that throws is ignored, so the caller cannot tell whether the
        // value was stored.
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception e) {
        }
    }

    public static Map<String, Object> parseJsonToMap(String json, int max) {
        Map<String, Object> map = new HashMap<>();
        // Depth limit example: with max 1, {"a":{"b":1}} parses the outer object, and the
        // recursive call for a gets max 0 and returns an empty map, so a maps to {}.
        if (max <= 0 || TextUtils.isEmpty(json)) {
            return map;
        }

        boolean finish = false;
        // A whitespace-only string trims to empty, so charAt(0) throws and the catch makes the
        // method return null.
        String jsonStr = json.trim();

        try {
            if (jsonStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonStr);

                for (int i = 0; i < jsonArray.length(); i++) {
                    Object keyObj = jsonArray.get(i);
                    if (keyObj instanceof JSONArray || keyObj instanceof JSONObject) {
                        // Indices become string keys, so a two-element array yields keys "0" and
                        // "1".
                        map.put(String.valueOf(i), parseJsonToMap(keyObj.toString().trim(), max - 1));
                    } else {
                        String key = String.valueOf(i);
                        String value = jsonArray.getString(i);
                        map.put(key, value);
                    }
                }
                finish = true;
            }

            if (jsonStr.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(jsonStr);

                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        map.put(key, parseJsonToMap(value.toString().trim(), max - 1));
                    } else {
                        // Scalars inside objects go through toString and trim, while array scalars
                        // come from getString untrimmed.
                        map.put(key, value.toString().trim());
                    }
                }
                finish = true;
            }

            // Text that starts with neither bracket is only logged, and the empty map is returned.
            if (!finish) {
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 0x81),
                        HexDecryptUtils.decrypt(new byte[]{}, 0xa5));
            }
        } catch (Exception e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 0x4a),
                    HexDecryptUtils.decrypt(new byte[]{}, 0xcc), e);
            // A parse error gives null rather than the empty map returned for bad arguments, so
            // callers must handle both.
            return null;
        }

        return map;
    }
}
