package analytics.tracking;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.collector.CollectorServer;
import app.database.helper.EventReporter;
import app.util.MmkvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    @Test
    public void trackerQueuesEventsAndUploadsThemAsOneBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CollectorServer collector = new CollectorServer();
        try {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.initialize(app);
            HashMap<String, Object> data = new HashMap<>();
            data.put("shop", "gems");
            tracker.recordObjectEvent("shop_open", data);
            tracker.recordObjectEvent("shop_buy", data);
            assertTrue(EventReporter.getInstance().getEventCount() >= 2);

            // the reporting server's address, where ConfigCache.getBaseUrl() reads it
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 36), collector.url() + "report");
            tracker.saveEvent("level_up", data);

            CollectorServer.Request request = collector.requests.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST /report", request.method + " " + request.target);
            JSONArray batch = new JSONArray(request.body);
            List<String> events = new ArrayList<>();
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i).getString("event"));
            }
            assertTrue(events.toString(), events.containsAll(List.of("shop_open", "shop_buy", "level_up")));
            assertEquals("gems", batch.getJSONObject(events.indexOf("level_up")).getJSONObject("data").getString("shop"));
            for (int i = 0; i < 50 && EventReporter.getInstance().getEventCount() > 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(0, EventReporter.getInstance().getEventCount());
        } finally {
            collector.stop();
        }
    }
}
