/*
 * A static wrapper over one SharedPreferences file, whose name is decoded at runtime and which
 * init opens. init must run before any other method, because every method reads prefs. Scalar
 * getters and setters address entries by joining group and key. String sets and maps use the given
 * key unchanged. Scalar puts use commit, which writes synchronously, while set and map puts use
 * apply, which writes asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefs {
    public static SharedPreferences prefs;

    public static void init(Context ctx) {
        // Only the first call opens the file; later calls keep it even when given another Context.
        if (prefs == null) {
            prefs = ctx.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[0], 173), 0);
        }
    }

    public static boolean contains(String group, String key) {
        return prefs.contains(buildKey(group, key));
    }

    public static String getString(String group, String key, String defValue) {
        return prefs.getString(buildKey(group, key), defValue);
    }

    /**
     * Despite the parameter name, group is used directly as the preference key without buildKey.
     */
    public static Set<String> getStringSet(String group, Set<String> defValue) {
        return prefs.getStringSet(group, defValue);
    }

    public static long getLong(String group, String key, long defValue) {
        return prefs.getLong(buildKey(group,key), defValue);
    }

    public static int getInt(String group, String key, int defValue) {
        return prefs.getInt(buildKey(group,key), defValue);
    }

    public static boolean getBoolean(String group, String key, boolean defValue) {
        return prefs.getBoolean(buildKey(group, key), defValue);
    }

    public static void putString(String group, String key, String value) {
        prefs.edit().putString(buildKey(group,key), value).commit();
    }

    public static void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public static void putInt(String group, String key, int value) {
        prefs.edit().putInt(buildKey(group, key), value).commit();
    }

    public static void putLong(String group, String key, long value) {
        prefs.edit().putLong(buildKey(group, key), value).commit();
    }

    public static void putBoolean(String group, String key, boolean value) {
        prefs.edit().putBoolean(buildKey(group, key), value).commit();
    }

    public static <K, V> void putMap(String s, Map<K, V> m) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // The map is stored as its JSONObject text. If that conversion throws, nothing is put,
            // and apply still runs on an empty edit.
            editor.putString(s, new JSONObject(m).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Each top-level value is expected to be JSON object text and is parsed into an inner map. An
     * absent or empty entry gives null. A JSONException stops the loop and returns the entries
     * gathered so far.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String prefKey) {
        String json = prefs.getString(prefKey, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> output = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    output.put(key, parseStringMap(jsonObject.getString(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return output;
        }
        return null;
    }

    /**
     * This never returns null. Invalid JSON gives the entries read before the failure, possibly
     * none.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> output = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                output.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * No separator is added, so ("ab", "c") and ("a", "bc") both produce "abc" and share one
     * entry.
     */
    public static String buildKey(String group, String key) {
        return group + key;
    }

}
