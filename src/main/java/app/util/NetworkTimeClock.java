package app.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import app.net.ConfigCache;
import app.task.ThreadPoolManager;

/**
 * The analytics clock: the device's time, corrected by the reporting server's time once sync()
 * has read it (the Date of its answer).
 */
public final class NetworkTimeClock {
    public static final NetworkTimeClock INSTANCE = new NetworkTimeClock();
    public volatile boolean synced;
    public volatile long offset;

    public static NetworkTimeClock getInstance() {
        return INSTANCE;
    }

    public Date getCurrentDate() {
        return new Date(System.currentTimeMillis() + offset);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void sync() {
        final String url = ConfigCache.getInstance().getBaseUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    long serverTime = connection.getDate();
                    connection.disconnect();
                    if (serverTime > 0) {
                        offset = serverTime - System.currentTimeMillis();
                        synced = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
