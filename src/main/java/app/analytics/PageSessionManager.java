/*
 * Keeps DurationTimer objects in a map keyed by integer and drives them together: startAllTimers
 * marks a start on each, pauseAllTimers folds elapsed time into their totals, and stopAllTimers or
 * leaving the main activity calls onStop on each. Event reporting, session setup and the log
 * callback are delegated to StatsManager. A single instance is obtained through SingletonBase.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;

import app.usage.stats.StatsManager;
import app.singleton.SingletonBase;
import app.usage.stats.StringCallback;
import ads.config.AdConfig;
import app.util.Logger;
import app.util.MmkvStore;

public class PageSessionManager extends SingletonBase {
    /**
     * Shared by every batch operation below; iteration order follows HashMap and is not fixed.
     */
    public final HashMap<Integer, DurationTimer> durationTimers = new HashMap<>();

    public PageSessionManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static PageSessionManager getPageSessionManager() {
        // Returns the instance SingletonBase keeps for this class.
        return (PageSessionManager)SingletonBase.getInstance(PageSessionManager.class);
    }

    public void pauseAllTimers() {
        if (this.durationTimers.size() > 0) {
            Iterator iterator = this.durationTimers.values().iterator();

            while(iterator.hasNext()) {
                DurationTimer timer = (DurationTimer)iterator.next();
                // Each timer keeps running after this, with its interval restarted.
                timer.pauseTimer();
            }
        }

    }

    public void event(String key, HashMap<String, String> data) {
        StatsManager.getInstance().reportEvent(key, data);
    }

    public void init() {
        StatsManager.getInstance().initSessionState();
    }

    /**
     * Overwrites the stored session count with the given value rather than adding to it.
     */
    public void saveSessionCount(int count) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 64);
        MmkvStore.putInt(key, count);
    }

    public void handleMainActivityExit(Activity activity) {
        // Acts only when the activity's local class name equals the configured main activity name;
        // a null activity or any other screen is ignored.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), AdConfig.cacheDays().getMainActivityName())) {
            // The guard also skips the debug log when no timers exist.
            if (this.durationTimers.size() > 0) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 124));
                Iterator iterator = this.durationTimers.values().iterator();

                while(iterator.hasNext()) {
                    DurationTimer timer = (DurationTimer)iterator.next();
                    timer.onStop();
                }
            }

        }
    }

    public void startAllTimers() {
        if (this.durationTimers.size() > 0) {
            Iterator iterator = this.durationTimers.values().iterator();

            while(iterator.hasNext()) {
                DurationTimer timer = (DurationTimer)iterator.next();
                timer.markStart();
            }
        }

    }

    public void stopAllTimers() {
        if (this.durationTimers.size() > 0) {
            Iterator iterator = this.durationTimers.values().iterator();

            while(iterator.hasNext()) {
                DurationTimer timer = (DurationTimer)iterator.next();
                timer.onStop();
            }
        }

    }

    public void registerScreenListener(StringCallback callback) {
        StatsManager.getInstance().setLogWriter(callback);
    }
}
