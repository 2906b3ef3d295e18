package com.property;

import java.util.Map;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.util.SharedPrefs;

// Named in com.welnofen.ClassRegistry's keep-list. Applies a config's JSON (key to value) to the
// library's property store, where the program reads its switches.
public class PropertyUtils {
    public static void applyProperty(String json) {
        for (Map.Entry<String, String> entry : SharedPrefs.parseStringMap(json).entrySet()) {
            Utils.setProperty(entry.getKey(), entry.getValue());
        }
    }

    // A value of the property store; a key that the store lacks stands for itself.
    public static String getProperty(String key) {
        return Utils.getProperty(key, key);
    }
}
