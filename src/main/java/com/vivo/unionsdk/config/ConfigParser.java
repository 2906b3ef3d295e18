/*
 * Parses the config reply: a nested object holds a JSON-encoded string, which is parsed again and
 * flattened into a String-to-String map wrapped in ResponseData.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ResponseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {
    public ConfigParser(Context context) {
    }

    @Override
    public ResponseData parseData(JSONObject json) throws JSONException {
        JSONObject object = json.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 231));
        // The config arrives as a string, not an object, so it is parsed a second time below.
        String configStr = object.getString(HexDecryptUtils.decrypt(new byte[]{}, 70));
        JSONObject configObj = new JSONObject(configStr);
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = configObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // getString turns non-string values into text, so 5 becomes "5"; a missing wrapper key
            // throws JSONException to the caller instead.
            String value = configObj.getString(key);
            map.put(key, value);
        }
        ResponseData data = new ResponseData();
        data.setData(map);
        return data;
    }
}
