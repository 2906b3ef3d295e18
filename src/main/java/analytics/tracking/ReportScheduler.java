/*
 * Holds one java.util.Timer that, once scheduleReport is called, periodically sends ConfigCache's
 * cached events, flushes EventReporter and uploads pending events on the timer's background
 * thread; cancelTimer stops and drops the timer, and the next schedule creates a new one.
 */
package analytics.tracking;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.net.ConfigCache;
import app.database.helper.EventReporter;
import app.util.Logger;

public class ReportScheduler {
    public Timer timerTask = null;
    public static ReportScheduler instance;

    public ReportScheduler() {
        if (timerTask == null) {
            timerTask = new Timer();
        }
    }

    public static ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    public void cancelTimer() {
        if (timerTask != null) {
            // A cancelled Timer cannot take new tasks, so it is dropped here and scheduleReport
            // makes a fresh one.
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void scheduleReport() {
        if (timerTask == null) {
            timerTask = new Timer();
        }
        // Delay and period are both getTimeInterval seconds times 1000, so 60 gives a first run
        // after 60000 ms and then one every 60000 ms; each call adds another task to the same
        // timer.
        timerTask.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 126));
                ConfigCache.getInstance().sendCachedEvents();
                EventReporter.getInstance().flushEvents();
                EventReporter.getInstance().uploadPending();
            }
        }, ConfigCache.getInstance().getTimeInterval() * 1000, ConfigCache.getInstance().getTimeInterval() * 1000);
    }
}
