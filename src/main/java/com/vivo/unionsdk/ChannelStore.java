package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// The channel read from the APK, its check state, the install's unique id and the device flags.
public class ChannelStore {
    private static ChannelStore instance;
    private final SharedPreferences prefs;

    private ChannelStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_channel", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelStore(context);
        }
        return instance;
    }

    public static ChannelStore get(Context context) {
        return getInstance(context);
    }

    public String getChannel() {
        return prefs.getString("channel", "");
    }

    public void saveChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public int getChannelState() {
        return prefs.getInt("channel_state", 0);
    }

    public void setChannelState(int state) {
        prefs.edit().putInt("channel_state", state).apply();
    }

    public long getLastRefreshTime() {
        return prefs.getLong("last_refresh", 0);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong("last_refresh", time).apply();
    }

    public String getUniqueId() {
        return prefs.getString("unique_id", "");
    }

    public void setUniqueId(String id) {
        prefs.edit().putString("unique_id", id).apply();
    }

    public boolean isSupported(String key) {
        return prefs.getBoolean("flag_" + key, false);
    }

    public void putFlag(String key, boolean value) {
        prefs.edit().putBoolean("flag_" + key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        putFlag(key, value);
    }
}
