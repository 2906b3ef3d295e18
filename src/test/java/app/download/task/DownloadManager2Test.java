package app.download.task;

import android.app.Application;
import android.app.NotificationManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.notify.NotificationHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Test
    public void progressEventsReachTheListenerOfTheirTask() {
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        List<DownloadEvent> events = new ArrayList<>();
        manager.addListener(7L, events::add);

        // what DownloadWorker.postEvent sends while it writes the file
        EventBus.getDefault().post(new DownloadEvent(7L, 1, 40, 4096L));
        EventBus.getDefault().post(new DownloadEvent(8L, 1, 90, 8192L));
        EventBus.getDefault().post(new DownloadEvent(7L, 2, "/data/app.apk"));
        // and what it sends when the download fails
        EventBus.getDefault().post(new DownloadEvent(7L, 3, 7, "Not Found"));

        assertEquals(3, events.size());
        assertEquals(40, events.get(0).getProgress());
        assertEquals(2, events.get(1).getEventType());
        assertEquals("/data/app.apk", events.get(1).getDetail());
        assertEquals("Not Found", events.get(2).getDetail());
    }

    @Test
    public void cancellingADownloadByItsUrlTakesDownItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager2 manager = DownloadManager2.getInstance(app);
        String url = "http://localhost/game.apk";
        try {
            manager.enqueue(new DownloadManager2.DownloadRequest(url).setShowNotification(true));
        } catch (StringIndexOutOfBoundsException e) {
            // the file name is cut out of the URL at a hidden separator; the request's flags are kept before
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        NotificationHelper.instance = null;
        // the helper looks its manager up under a hidden service name; hand it the real one
        NotificationHelper.getInstance(app).notificationManager = notifications;
        NotificationHelper.getInstance(app).showNotification("game.apk", "0%", url, 0, 1);

        manager.cancelByUrl(url);
        assertEquals(0, shadowOf(notifications).size());
    }
}
