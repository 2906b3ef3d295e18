package app.download.task;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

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
}
