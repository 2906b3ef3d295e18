/*
 * Keeps one lazily created wrapper around private SharedPreferences opened from the AdManager
 * context, used to store and read strings by key. If that context is null when the instance is
 * first built, prefs stays null for good, and every method then does nothing or returns an empty
 * string.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.manager.AdManager;

public class PrefsCache {

    private SharedPreferences prefs;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static PrefsCache instance;

    private PrefsCache() {
        if (AdManager.getInstance().getContext() != null) {
            prefs = AdManager.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{},223), Context.MODE_PRIVATE);
        }
    }
    
    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();                   
                }
            }            
        }
        return instance;
    }

    public void putString3(String key, String value) {
        if (prefs == null)
            return;
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        if (prefs == null)
            return "";
        return prefs.getString(key, "");
    }

    /**
     * Writes an empty string only when the value read first is non-empty.
     */
    public void clear() {
        if (prefs == null)
            return;
        String s = prefs.getString(Base64DecryptUtils.decrypt(new byte[]{},132), "");
        if (!TextUtils.isEmpty(s)) {
            prefs.edit().putString(Base64DecryptUtils.decrypt(new byte[]{},24), "").commit();
        }
    }

}
