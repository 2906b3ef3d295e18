package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.antifraud.appinfo.AppInfoHelper;
import com.vivo.mobilead.antifraud.identity.DeviceIdGenerator;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.net.RequestConfig;
import com.vivo.mobilead.antifraud.net.RequestInfo;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.e.identifier.IdentifierManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The device-id request as {@code PrivacyManager.init} starts it. In the program the server's
 * URL is a hidden string (""); here the option names a local server, but the report still ends
 * before sending, at the hidden charset name. The answer's key names are hidden too (""), so an
 * answer can carry a status but never the id.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createCollectsThePayloadAndTheReportEndsAtItsHiddenCharsetName() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            assertTrue(VivoAntiFraud.create(app, option(server.url("/id").toString())));
            String payload = "";
            for (int i = 0; i < 100 && payload.isEmpty(); i++) {
                Thread.sleep(100);
                payload = DeviceIdGenerator.getInstance().readCached();
            }
            JSONObject json = new JSONObject(payload);
            assertTrue(json.has("ids"));
            assertTrue("the server config does not forbid collecting", json.has("battery"));
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        } finally {
            server.shutdown();
        }
    }

    /** Past the hidden charset name, as DeviceIdReportTask sends with the manager's callback. */
    @Test
    public void retryStatusSendsANewPayloadThenKeepsItAndReportsTheFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"\":1902}"));
        server.enqueue(new MockResponse().setBody("{\"\":1902}"));
        server.start();
        try {
            BlockingQueue<Integer> errors = new LinkedBlockingQueue<>();
            VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String serverId) {
                    fail("no answer carries an id");
                }

                @Override
                public void onError(int code) {
                    errors.add(code);
                }
            });
            VivoAntiFraud.VivoOption option = option(server.url("/id").toString());
            VivoAntiFraud.create(app, option);
            new RequestInfo().setConfig(RequestConfig.create("app-1", option.getPackageName(), option.getBuildType()))
                    .send("first".getBytes(), true, null, DeviceIdManager.getRequest(DeviceIdManager.getInstance()).callback);

            RecordedRequest first = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("app-1", first.getHeader("appId"));
            assertEquals("first", gunzip(first.getBody().readByteArray()));
            RecordedRequest second = server.takeRequest(10, TimeUnit.SECONDS);
            String regenerated = gunzip(second.getBody().readByteArray());
            assertTrue(new JSONObject(regenerated).has("ids"));

            assertEquals(Integer.valueOf(-3), errors.poll(10, TimeUnit.SECONDS));
            assertEquals(regenerated, app.getSharedPreferences("antifraud_retry", 0).getString(option.getUrl(), null));
            assertNull("no third try", server.takeRequest(500, TimeUnit.MILLISECONDS));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void requestedDeviceIdIsANewPayloadThenTheCachedOne() throws Exception {
        VivoAntiFraud.create(app, option(null));
        BlockingQueue<String> ids = new LinkedBlockingQueue<>();
        DeviceIdManager.getInstance().requestDeviceId(ids::add, false);
        String first = ids.poll(10, TimeUnit.SECONDS);
        assertTrue(new JSONObject(gunzip(fromHex(first))).has("ids"));

        DeviceIdManager.getInstance().requestDeviceId(ids::add, false);
        assertEquals(DeviceIdGenerator.getInstance().readCached(), ids.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void oaidInitEndsWithoutAnIdWhereTheSdkNamesAreHidden() {
        IdentifierManager manager = IdentifierManager.getInstance();
        manager.setContext(app);
        manager.initSdk(app);
        assertNull(manager.getOaid());
        assertNull(manager.getVaid());
    }

    @Test
    public void debuggableReadsAsNoBeforeTheContextIsSet() {
        Context held = AppContextHolder.context;
        AppContextHolder.context = null;
        try {
            assertEquals(0, AppInfoHelper.isDebuggable());
        } finally {
            AppContextHolder.context = held;
        }
    }

    private static VivoAntiFraud.VivoOption option(String url) {
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setAppId("app-1");
        option.setUrl(url);
        return option;
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String gunzip(byte[] data) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
