/*
 * Measures elapsed time in whole seconds since a start mark and adds it to a session total and to
 * totals persisted in MmkvStore. markStart must come first, since accumulate does nothing while
 * startTime is 0; each accumulate then restarts the interval so no span is counted twice.
 */
package app.analytics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.MmkvStore;

public class DurationTimer {
    public long sessionDuration;
    public long totalDuration;
    public long todayDuration;
    public long dailyDuration;
    public long startTime;

    public DurationTimer() {
    }

    public void markStart() {
        this.startTime = com.sztz.agh.xxy.wqe.xxx.Utils.currentTimeMillis();
    }

    public void accumulate() {
        if (this.startTime > 0L) {
            // Integer division keeps whole seconds: 2500 ms gives 2, and under 1000 ms gives 0,
            // which adds nothing.
            long elapsedTime = (com.sztz.agh.xxy.wqe.xxx.Utils.currentTimeMillis() - this.startTime) / 1000L;
            if (elapsedTime > 0L) {
                this.sessionDuration += elapsedTime;
                this.totalDuration += elapsedTime;
                MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 122), this.totalDuration);
                if (this.isToday()) {
                    this.dailyDuration += elapsedTime;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 29), this.dailyDuration);
                }

                if (this.isRecent()) {
                    this.todayDuration += elapsedTime;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 244), this.todayDuration);
                }
            }

            // Reset even when elapsed is 0; the sub-second remainder is not carried over.
            this.startTime = com.sztz.agh.xxy.wqe.xxx.Utils.currentTimeMillis();
        }

    }

    public void pauseTimer() {
        this.accumulate();
    }

    public final String formatToday() {
        SimpleDateFormat timeFormatter = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 126), Locale.CHINA);
        return timeFormatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * True only when the stored date string equals today's formatted date.
     */
    public boolean isToday() {
        String storedDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 201), "");
        String currentDate = this.formatToday();
        return storedDate.equals(currentDate);
    }

    public void onStop() {
    }

    public boolean isRecent() {
        long currentTime = System.currentTimeMillis();
        long recentTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 98), 0L);
        long timeDiff = currentTime - recentTime;
        // Window is (0, 86400000] ms, up to 24 hours back; a default of 0 or a future timestamp
        // gives false.
        return timeDiff > 0L && timeDiff <= 86400000L;
    }

    public void onStart() {
    }
}
