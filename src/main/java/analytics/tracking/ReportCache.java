/*
 * Keeps a user id, three device identifiers and a list of keyed statistics records in static
 * fields, writing each change to MmkvStore and sending them together as one tracked event. onEvent
 * feeds incoming events into this state, either setting the user id directly or passing the params
 * to storeRecord. loadState restores the fields from MmkvStore. sendReport prunes dated records
 * once through removeExpired, merges the fields with ConfigCache session data and hands the map to
 * AnalyticsTracker. All state is static and shared by every instance, and loadState should run
 * before the first storeRecord, since a null records array is replaced by a new one and saved over
 * the stored string.
 */
package analytics.tracking;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.util.Logger;
import app.util.MmkvStore;
import app.util.NetworkTimeClock;
import app.net.ConfigCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {

    /**
     * Created lazily by getInstance; the methods it exposes still work on the shared static
     * fields.
     */
    public static ReportCache instance;

    public static String userId = "";

    public static String deviceId = "";

    public static String adId = "";

    public static String oaid = "";

    /**
     * Each element is a JSONObject holding a key, value, start time and end time as strings. It
     * stays null until loadState parses a stored string or storeRecord creates it.
     */
    public static JSONArray records;

    /**
     * Set by the first removeExpired call that sees a nonzero clock, so pruning runs once while
     * the class stays loaded.
     */
    public static boolean expiryChecked = false;

    /**
     * Applies up to three independent updates from one map: the user id, one identifier chosen by
     * type, and an upsert of a statistics record. A single catch around everything means a
     * non-String value or a JSON error stops the remaining steps, with only a stack trace printed.
     */
    public static void storeRecord(Map<String, Object> params) {
        try {
            if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 62))) {

                userId = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 116));

                saveString(HexDecryptUtils.decrypt(new byte[]{}, 38), userId);
            }

            if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {

                // The type picks which one of the three identifier fields receives the number. An
                // unmatched type changes and stores nothing.
                String imeiType = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 99));

                String imeiNumber = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 222));

                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22), imeiType)) {
                    deviceId = imeiNumber;

                    saveString(Base64DecryptUtils.decrypt(new byte[]{}, 142), deviceId);
                } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 244), imeiType)) {
                    adId = imeiNumber;

                    saveString(Base64DecryptUtils.decrypt(new byte[]{}, 153), adId);
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 91), imeiType)) {
                    oaid = imeiNumber;

                    saveString(Base64DecryptUtils.decrypt(new byte[]{}, 118), oaid);
                }
            }

            if (params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
                String statisticsKey = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 250));
                // Missing value, start or end entries default to "", so an update overwrites them.
                // For example, re-sending an existing key with only a value clears that record's
                // start and end.
                String statisticsValue = "";
                String statisticsStartTime = "";
                String statisticsEndTime = "";

                if (params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                    statisticsValue = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 25));
                }
                if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                    statisticsStartTime = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 190));
                }
                if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 132))) {
                    statisticsEndTime = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 74));
                }
                // Update the record with the same key if one exists, otherwise append a new one
                boolean addNew = true;
                // Linear search in which the first record with a matching key is updated in place.
                // Records without the key field are skipped, and later duplicates of the key are
                // left untouched.
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = (JSONObject) records.get(i);

                        if (record.has(HexDecryptUtils.decrypt(new byte[]{}, 23))
                                && TextUtils.equals(record.getString(Base64DecryptUtils.decrypt(new byte[]{}, 187)), statisticsKey)) {
                            record.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), statisticsKey);
                            record.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), statisticsValue);
                            record.put(HexDecryptUtils.decrypt(new byte[]{}, 232), statisticsStartTime);
                            record.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), statisticsEndTime);
                            addNew = false;
                            break;
                        }

                    }
                } else if (records == null) {
                    // An existing empty array falls through both branches and is reused as it is.
                    records = new JSONArray();
                }

                if (addNew) {
                    JSONObject record = new JSONObject();
                    record.put(HexDecryptUtils.decrypt(new byte[]{}, 144), statisticsKey);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), statisticsValue);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 198), statisticsStartTime);
                    record.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), statisticsEndTime);

                    records.put(record);
                }

                // The whole array is persisted after every statistics update. Its text is at least
                // "[]", so saveString never skips it.
                saveString(Base64DecryptUtils.decrypt(new byte[]{}, 252), records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Runs once, after the clock has a time: drops records whose stored date parts lie before the current date
    public static void removeExpired() {
        // A zero time means the clock has no time yet. Returning before expiryChecked is set lets
        // a later call retry.
        if (NetworkTimeClock.getInstance().getCurrentDate().getTime() == 0L) return;
        if (expiryChecked) return;

        expiryChecked = true;

        if (records != null && records.length() > 0) {
            for (int i = 0; i < records.length(); i++) {
                try {
                    JSONObject record = (JSONObject) records.get(i);

                    if (record.has(HexDecryptUtils.decrypt(new byte[]{}, 46))) {
                        // The stored start time and the formatted current date are each split into
                        // parts, and the first three parts are compared as integers, most
                        // significant first. Now 5,3,10 against start 5,3,9 is later, so the
                        // record is removed. Against 5,4,1 it is not, so the record is kept, as is
                        // an equal date.
                        String[] startArr = record.getString(HexDecryptUtils.decrypt(new byte[]{}, 113)).split(HexDecryptUtils.decrypt(new byte[]{}, 88));
                        Date nowDate = new Date(NetworkTimeClock.getInstance().getCurrentDate().getTime());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                        String[] nowDateArr = simpleDateFormat.format(nowDate).split(Base64DecryptUtils.decrypt(new byte[]{}, 14));

                        if (Integer.parseInt(nowDateArr[0]) > Integer.parseInt(startArr[0]) ||
                                (Integer.parseInt(nowDateArr[0]) == Integer.parseInt(startArr[0]) && Integer.parseInt(nowDateArr[1]) > Integer.parseInt(startArr[1])) ||
                                (Integer.parseInt(nowDateArr[0]) == Integer.parseInt(startArr[0]) && Integer.parseInt(nowDateArr[1]) == Integer.parseInt(startArr[1]) && Integer.parseInt(nowDateArr[2]) > Integer.parseInt(startArr[2]))) {

                            // JSONArray.remove(int) exists only from API 19, so on older devices
                            // dated records stay in the array.
                            if (Build.VERSION.SDK_INT >= 19) {
                                records.remove(i);
                                // Removal shifts later elements down by one; stepping back keeps
                                // the next record from being skipped.
                                i--;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A malformed record, for example one with fewer than three parts, is kept,
                    // and scanning continues with the rest. It is not rechecked later because
                    // expiryChecked is already true.
                    e.printStackTrace();
                }
            }
        }
    }

    public static ReportCache getInstance() {
        if (instance == null) instance = new ReportCache();
        return instance;
    }

    /**
     * Builds a fresh map of three entries from the arguments alone and touches no static state.
     */
    public HashMap<String, Object> buildRecord(int delay, String event, String userid) {
        HashMap<String, Object> record = new HashMap<String, Object>();
        record.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), delay);
        record.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), event);
        record.put(HexDecryptUtils.decrypt(new byte[]{}, 228), userid);
        return record;
    }

    public void sendReport(int viewHeight) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 226));
        HashMap data = new HashMap();

        // The height is sent as a string. Each identifier below is added only when non-empty.
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), "" + viewHeight);

        if (!TextUtils.isEmpty(userId))
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 121), userId);

        if (!TextUtils.isEmpty(deviceId))
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 95), deviceId);

        if (!TextUtils.isEmpty(adId))
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 146), adId);

        if (!TextUtils.isEmpty(oaid))
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), oaid);

        if (records != null && records.length() > 0) {
            // Pruning is triggered only when there is at least one record. Length is checked again
            // because pruning may empty the array, in which case no records entry is sent.
            removeExpired();

            if (records.length() > 0) {
                data.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), records.toString());
            }
        }

        HashMap sessionReportData = ConfigCache.getInstance().sessionData;
        if (sessionReportData != null && sessionReportData.size() > 0) {
            // Merged last, so session entries replace any same-named entries built above.
            data.putAll(sessionReportData);

            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 170) + sessionReportData.size());
        }

        AnalyticsTracker.getInstance().trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 12), data);
    }

    public void loadState() {
        // Missing keys yield "". records is left as it was when the stored string is empty or
        // fails to parse.
        userId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 168), "");
        deviceId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 250), "");
        adId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 110), "");
        oaid = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 94), "");

        String recordsString = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 237), "");
        if (recordsString.length() > 0) {
            try {
                records = new JSONArray(recordsString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(String eventId, Map<String, Object> params) {
        // The two checks are independent, so one call can both set the user id and forward to
        // storeRecord.
        if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 161), eventId) && params.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
            userId = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 109));

            saveString(Base64DecryptUtils.decrypt(new byte[]{}, 16), userId);
        }
        if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 9), eventId) || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 239), eventId)) {
            storeRecord(params);
        }
    }

    public static void saveString(String key, String value) {
        // Null or empty values are never written, so an identifier cleared in memory keeps its old
        // persisted value, which the next loadState brings back.
        if (TextUtils.isEmpty(value)) return;
        MmkvStore.putString(key, value);
    }
}
