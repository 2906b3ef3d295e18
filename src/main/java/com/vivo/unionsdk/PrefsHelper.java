package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's own saved state: the last user, the assistant view's place, the last pay time.
public class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public void saveUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }

    public String getLoginExtra() {
        return prefs.getString("login_extra", "");
    }

    // The account's target id, kept as the user id that the next login names.
    public void setTargetId(String targetId) {
        saveUserId(targetId);
    }

    public int[] getAssistViewSize() {
        return new int[]{prefs.getInt("assist_x", 0), prefs.getInt("assist_y", 0)};
    }

    public void saveAssistViewSize(int x, int y) {
        prefs.edit().putInt("assist_x", x).putInt("assist_y", y).apply();
    }

    public void saveLastTime(long time) {
        prefs.edit().putLong("last_time", time).apply();
    }
}
