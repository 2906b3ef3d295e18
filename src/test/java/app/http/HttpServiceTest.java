package app.http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void getAndPostGoThroughTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("config-body"));
        server.enqueue(new MockResponse().setBody("stored"));
        String url = server.url("/api").toString();

        HttpResponse got = new HttpService().get(url);
        assertEquals(200, got.getCode());
        assertEquals("config-body", got.getBody());
        assertEquals("GET", server.takeRequest().getMethod());

        HttpResponse posted = new HttpService().postText(url, "{\"event\":1}");
        assertEquals(200, posted.getCode());
        assertEquals("stored", posted.getBody());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"event\":1}", request.getBody().readUtf8());
    }

    @Test
    public void failuresReachTheCallerAsTheClientReportsThem() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        String url = server.url("/api").toString();

        // a failing status comes back as it is, with its body
        HttpResponse notFound = new HttpService().get(url);
        assertEquals(404, notFound.getCode());
        assertEquals("missing", notFound.getBody());

        server.shutdown();
        // no server: the synchronous call keeps its default code, the asynchronous one reports UNSET
        assertEquals(500, new HttpService().get(url).getCode());
        final HttpResponse[] async = new HttpResponse[1];
        CountDownLatch done = new CountDownLatch(1);
        HttpClientManager.getInstance().getAsync(url, null, response -> {
            async[0] = response;
            done.countDown();
        }, "test");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(HttpClientManager.UNSET, async[0].getCode());
    }
}
