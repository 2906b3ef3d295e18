/*
 * Keeps app settings, session values, user parameters and pending event records in memory and in
 * the MmkvStore key-value store, and forwards analytics events. One shared object comes from
 * getInstance. The load methods fill its three maps from JSON strings in the store. setUserParams,
 * updateSessionData and recordEvent change a map and then write the whole map back as one JSON
 * string. reportEvent turns known event names into composed names, makes some parameter values
 * integers and hands the result to AnalyticsTracker, while loadEncryptedConfig unpacks a bundled
 * asset with gunzip and AesCipher.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.session.SessionState;
import app.strings.StringConstants;
import app.database.helper.EventReporter;
import analytics.tracking.AnalyticsTracker;
import app.util.AssetUtils;
import app.util.Logger;
import app.util.HashUtils;
import app.util.MmkvStore;
import app.util.AesCipher;
import app.boot.AppLauncher;

import org.json.JSONObject;

public class ConfigCache {
    /**
     * Shared object created on the first getInstance call and reused after that; it is public, so
     * other code can also replace it.
     */
    public static ConfigCache instance;
    /**
     * Pending event maps keyed by event name plus the time they were recorded; recordEvent adds to
     * it and loadEventRecords restores it from the store.
     */
    public HashMap<String, Map<String, Object>> eventRecords;
    /**
     * Session values merged from JSON by loadSessionData and updateSessionData; a later value for
     * the same key replaces the earlier one.
     */
    public HashMap<String, Object> sessionData;
    /**
     * User parameters; setUserParams replaces the whole contents, and loadUserParams adds stored
     * entries to whatever is already there.
     */
    public HashMap<String, Object> userParams;

    /**
     * All three maps start empty and non-null, so the null checks in the other methods only matter
     * if a field is later set to null from outside.
     */
    public ConfigCache() {
        this.sessionData = new HashMap<>();
        this.userParams = new HashMap<>();
        this.eventRecords = new HashMap<>();
    }

    /**
     * Inflates GZIP data, such as the output of compress, 1024 bytes at a time into a growing
     * buffer. It returns null when the input is not valid GZIP or the read fails before the result
     * is built.
     */
    public static byte[] gunzip(byte[] bytes) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] result = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            // read returns -1 only at the end of the stream, and it may return fewer than 1024
            // bytes, so only the first i bytes of the buffer are copied.
            while (true) {
                int i = gzipInputStream.read(buffer, 0, 1024);
                if (i == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, i);
            }
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Throwable th) {
            // An error from logging is not swallowed: the streams are closed first and then that
            // error is thrown to the caller.
            try {
                th.printStackTrace();
                Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 211) + th);
            } catch (Throwable logError) {
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 199) + closeError);
                }
                throw logError;
            }
            // After a logged failure, each stream that was opened is closed and result is
            // returned, which is still null unless the failure came after toByteArray.
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 208) + closeError);
            }
            return result;
        }
        // Success path: all three streams were opened, so they are closed without null checks.
        try {
            byteArrayOutputStream.close();
            gzipInputStream.close();
            byteArrayInputStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 202) + th);
        }
        return result;
    }

    /**
     * Lazily creates the single ConfigCache; every caller after the first gets the same maps.
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * Copies each key of the stored JSON object into sessionData, replacing entries that are
     * already there. A missing or empty string leaves the map unchanged, and malformed JSON is
     * logged, possibly after part of the keys were copied.
     */
    public void loadSessionData() {
        try {
            String string = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 75), "");
            if (!TextUtils.isEmpty(string)) {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 189) + string);
                JSONObject jsonObject = new JSONObject(string);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = jsonObject.get(key);
                    this.sessionData.put(key, value);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 63) + th);
        }
    }

    /**
     * Returns the asset's bytes, or null when AssetUtils reports no asset by that name or an
     * IOException occurs. The buffer is sized from available() and filled by one read call.
     */
    public byte[] readAssetBytes(String assetName, Context context) {
        byte[] bytes = null;
        if (AssetUtils.assetExists(assetName, context)) {
            try {
                InputStream open = context.getAssets().open(assetName);
                int available = open.available();
                bytes = new byte[available];
                open.read(bytes);
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * The stored value wins. Otherwise it asks UMConfigure for the ID and stores a non-empty
     * answer, so later calls skip the SDK call. If neither source has a value it returns "", and
     * if the SDK call throws it returns the string read from the store.
     */
    public String getUmengZid(Context context) {
        String string = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 124), "");
        try {
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
            string = UMConfigure.getUmengZID(context);
            if (!TextUtils.isEmpty(string)) {
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 145), string);
                return string;
            }
            return "";
        } catch (Throwable th) {
            th.printStackTrace();
            return string;
        }
    }

    /**
     * A null or empty map is ignored, so the stored parameters cannot be cleared this way. Any
     * other map replaces the old contents entirely and is persisted at once.
     */
    public void setUserParams(Map<String, Object> map) {
        try {
            if (map != null) {
                if (map.size() > 0) {
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 177) + map);
                    HashMap<String, Object> hashMap = this.userParams;
                    if (hashMap != null) {
                        hashMap.clear();
                        this.userParams.putAll(map);
                        saveUserParams();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 35) + th);
        }
    }

    /**
     * Writes the current time in milliseconds into the userId field of the shared SessionState.
     */
    public void updateLastTime() {
        SessionState.getInstance().userId = System.currentTimeMillis();
    }

    /**
     * Stored int, or 30 when nothing is stored under the key.
     */
    public int getMaxCount() {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 8), 30);
    }

    public String getConfigUrl() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 107), "");
    }

    /**
     * Stored int, or 60 when nothing is stored under the key.
     */
    public int getTimeInterval() {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 19), 60);
    }

    /**
     * The event and the map must be non-null: event.hashCode() and hashMap.keySet() are called on
     * them without checks.
     */
    public void reportEvent(String event, HashMap<String, String> hashMap) {
        HashMap eventParams = new HashMap<>();
        int eventType;
        // Matching on the hash first and then on equals gives a type from 0 to 5 only for an exact
        // name match. A different string with the same hash gets -1.
        switch (event.hashCode()) {
            case -1434360120:
                eventType = event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1)) ? 4 : -1;
                break;
            case -1274241265:
                eventType = event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 190)) ? 2 : -1;
                break;
            case 207125154:
                eventType = event.equals(HexDecryptUtils.decrypt(new byte[]{}, 225)) ? 1 : -1;
                break;
            case 264576131:
                eventType = event.equals(HexDecryptUtils.decrypt(new byte[]{}, 150)) ? 5 : -1;
                break;
            case 270055497:
                eventType = event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 19)) ? 3 : -1;
                break;
            case 1818829815:
                eventType = event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238)) ? 0 : -1;
                break;
            default:
                eventType = -1;
                break;
        }
        // Each known type has its own suffix. Unknown events get an empty suffix, which later
        // makes them be sent under their own name.
        String suffix;
        switch (eventType) {
            case 0:
                suffix = Base64DecryptUtils.decrypt(new byte[]{}, 83);
                break;
            case 1:
                suffix = Base64DecryptUtils.decrypt(new byte[]{}, 35);
                break;
            case 2:
                suffix = Base64DecryptUtils.decrypt(new byte[]{}, 4);
                break;
            case 3:
                suffix = HexDecryptUtils.decrypt(new byte[]{}, 211);
                break;
            case 4:
                suffix = HexDecryptUtils.decrypt(new byte[]{}, 222);
                break;
            case 5:
                suffix = HexDecryptUtils.decrypt(new byte[]{}, 61);
                break;
            default:
                suffix = "";
                break;
        }
        // One key is always left out. Values under keys that contain a given substring become
        // Integer when they parse, so "42" is sent as 42 and "4a" stays a string, and empty values
        // stay strings. All other values are copied unchanged.
        for (String key : hashMap.keySet()) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 248).equals(key)) {
                continue;
            }
            String value = hashMap.get(key);
            // values of matching keys are sent as integers when they parse as one
            if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 225)) && !TextUtils.isEmpty(value)) {
                try {
                    eventParams.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventParams.put(key, value);
                }
            } else {
                eventParams.put(key, value);
            }
        }
        // Known events are sent under composed names. Three of them are also sent first under a
        // name that joins a constant, one parameter value, a separator and the suffix, so those
        // produce two tracked events with the same parameters.
        if (suffix.length() > 0) {
            if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117)) || event.equals(HexDecryptUtils.decrypt(new byte[]{}, 151)) || event.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                AnalyticsTracker.getInstance().trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 144) + hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 224)) + Base64DecryptUtils.decrypt(new byte[]{}, 217) + suffix, eventParams);
            }
            String label = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 152));
            // When the suffix contains a given substring, the fixed constant is used instead of
            // the caller's label.
            String category = suffix.contains(HexDecryptUtils.decrypt(new byte[]{}, 117)) ? HexDecryptUtils.decrypt(new byte[]{}, 246) : label;
            String eventName = HexDecryptUtils.decrypt(new byte[]{}, 157) + hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 115)) + HexDecryptUtils.decrypt(new byte[]{}, 139) + category + Base64DecryptUtils.decrypt(new byte[]{}, 89) + suffix;
            AnalyticsTracker.getInstance().trackEvent(eventName, eventParams);
        } else {
            // For an event with no suffix the caller's name is forwarded unchanged, with the
            // filtered parameters.
            AnalyticsTracker.getInstance().trackEvent(event, eventParams);
        }
    }

    /**
     * Synchronized, so two calls on the same object cannot both read the old value. For example,
     * with 4 stored and delta 3, it stores and returns 7; a missing key counts as 0.
     */
    public synchronized int incrementCounter(String key, int delta) {
        int intValue;
        intValue = MmkvStore.getInt(key, 0) + delta;
        MmkvStore.putInt(key, intValue);
        return intValue;
    }

    /**
     * True only when there is an active network that reports itself available. With no manager or
     * no active network it returns false, and an exception while checking makes it return true.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 179));
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isAvailable();
                }
                return false;
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 19) + th);
            return true;
        }
    }

    /**
     * An empty map is not written, so the copy already in the store is left as it is rather than
     * being cleared.
     */
    public void saveUserParams() {
        HashMap<String, Object> hashMap = this.userParams;
        if (hashMap == null) {
            return;
        }
        if (hashMap.size() <= 0) {
            return;
        }
        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 115), new JSONObject(this.userParams).toString());
    }

    /**
     * Stored value when it is non-empty, otherwise the value Utils.pkOzFr computes from two
     * constants.
     */
    public String getAppId() {
        String string = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 47), "");
        return TextUtils.isEmpty(string) ? Utils.pkOzFr(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 130)) : string;
    }

    /**
     * Each entry of the stored JSON object is turned into a map and handed to
     * EventReporter.saveRecord, with the value of one field as the first argument and the whole
     * map as JSON. The stored string is set to "" only after the whole loop has finished.
     */
    public void sendCachedEvents() {
        try {
            String string = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 254), "");
            if (!TextUtils.isEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    HashMap<String, Object> parseJsonToMap = parseJsonToMap(jsonObject.get((String) it.next()).toString());
                    EventReporter.getInstance().saveRecord(String.valueOf(parseJsonToMap.get(HexDecryptUtils.decrypt(new byte[]{}, 3))), new JSONObject(parseJsonToMap).toString());
                }
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 188), "");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * Merges each key of the JSON into sessionData, replacing existing values, and then persists
     * the whole map. An empty string skips the merge but still calls saveSessionData.
     */
    public void updateSessionData(String json) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 145) + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = jsonObject.get(key);
                    this.sessionData.put(key, value);
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 128) + key + HexDecryptUtils.decrypt(new byte[]{}, 35) + value);
                }
            }
            saveSessionData();
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 128) + th);
        }
    }

    /**
     * Stored flag, false when it was never written.
     */
    public boolean isFirstRun() {
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 183), false);
    }

    /**
     * Copies the top-level keys of a JSON object into a new map; nested objects and arrays stay as
     * org.json values. Bad input gives an empty map, or a partly filled one, and never null.
     */
    public final HashMap<String, Object> parseJsonToMap(String json) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                hashMap.put(key, jsonObject.get(key));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Adds the stored entries to userParams without clearing it first, so entries not in the
     * stored JSON remain.
     */
    public void loadUserParams() {
        try {
            String string = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 190), "");
            if (!TextUtils.isEmpty(string)) {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 44) + string);
                JSONObject jsonObject = new JSONObject(string);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object value = jsonObject.get(key);
                    this.userParams.put(key, value);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 243) + th);
        }
    }

    /**
     * The asset name is the hex digest of Utils.nsxC(). The asset bytes are gunzipped, turned into
     * a String with the platform charset, then Base64-decoded and AES-decrypted with the given
     * key. A missing asset or any failure along the way gives "".
     */
    public String loadEncryptedConfig(String key) {
        String assetName = HashUtils.digestHex(Utils.nsxC());
        String config = "";
        try {
            byte[] readAssetBytes = readAssetBytes(assetName, AppLauncher.shared().getContext());
            if (readAssetBytes != null) {
                config = AesCipher.decryptBase64(new String(gunzip(readAssetBytes)), key);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 139) + th);
        }
        return config;
    }

    /**
     * The map key is the event name followed by the current milliseconds, so repeated names are
     * kept apart unless two calls land in the same millisecond, when the later one replaces the
     * earlier. The whole map is rewritten to the store on each call, and null or empty maps are
     * only logged.
     */
    public void recordEvent(String eventName, Map<String, Object> map) {
        try {
            if (map != null) {
                if (map.size() > 0 && this.eventRecords != null) {
                    this.eventRecords.put(eventName + System.currentTimeMillis(), map);
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 218), new JSONObject(this.eventRecords).toString());
                }
            }
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 10) + eventName);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * GZIPs the text's bytes in the platform charset and returns the result, which gunzip can
     * inflate. Returns null if writing throws.
     */
    public byte[] compress(String text) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(text.getBytes().length);
        byte[] compressed = null;
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(text.getBytes());
            // Closing the GZIP stream writes the trailer, so the bytes are taken only after this.
            gzipOutputStream.close();
            compressed = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
            return compressed;
        }
    }

    /**
     * Stored value when it is non-empty, otherwise StringConstants.decryptedText.
     */
    public String getBaseUrl() {
        String string = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 36), "");
        return TextUtils.isEmpty(string) ? StringConstants.decryptedText : string;
    }

    /**
     * Restores eventRecords from the stored JSON; each value is parsed into its own map with
     * parseJsonToMap.
     */
    public void loadEventRecords() {
        try {
            String string = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 151), "");
            if (!TextUtils.isEmpty(string)) {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 218) + string);
                JSONObject jsonObject = new JSONObject(string);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    HashMap<String, Object> parseJsonToMap = parseJsonToMap(jsonObject.get(key).toString());
                    HashMap<String, Map<String, Object>> hashMap = this.eventRecords;
                    if (hashMap != null) {
                        hashMap.put(key, parseJsonToMap);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 70) + th);
        }
    }

    /**
     * Like saveUserParams, an empty map is not written, so removing every entry does not clear the
     * stored copy.
     */
    public void saveSessionData() {
        HashMap<String, Object> hashMap = this.sessionData;
        if (hashMap == null) {
            return;
        }
        if (hashMap.size() <= 0) {
            return;
        }
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 179), new JSONObject(this.sessionData).toString());
    }

    /**
     * Stored int, or 1 when nothing is stored under the key.
     */
    public int getSessionCount() {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 49), 1);
    }
}
