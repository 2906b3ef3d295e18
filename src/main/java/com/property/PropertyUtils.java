package com.property;

import org.json.JSONObject;

import java.util.Iterator;

import com.sztz.agh.xxy.wqe.xxx.Utils;

// Named in com.welnofen.ClassRegistry's keep-list. Applies a config's JSON (key to value) to the
// library's property store, where the program reads its switches.
public class PropertyUtils {
    public static void applyProperty(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Utils.setProperty(key, object.optString(key));
            }
        } catch (Exception e) {
            // Not a JSON object: nothing to apply.
        }
    }

    // A value of the property store; a key that the store lacks stands for itself.
    public static String getProperty(String key) {
        return Utils.getProperty(key, key);
    }
}
