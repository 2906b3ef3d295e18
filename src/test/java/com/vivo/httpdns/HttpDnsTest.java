package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.cache.PreferenceBinder;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.manager.DnsManager;
import com.vivo.httpdns.manager.InitTask;
import com.vivo.httpdns.server.HttpDnsServer;
import com.vivo.httpdns.util.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lookups of "localhost" through the client's chain, with the stand-in HTTP-DNS server. The
 * stand-in's answers carry no usable IP for the client (the query's parameter names and the IP
 * check are hidden strings), so each lookup ends at the system resolver; these tests check the
 * chain around that.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    private static final String HOST = "localhost";
    private static final String[] LOCAL = {"127.0.0.1"};

    @Test
    public void lookupAsksTheServerThenAnswersFromTheCache() throws Exception {
        HttpDnsServer server = new HttpDnsServer();
        try {
            String[] servers = {server.address()};
            DnsManager manager = start();
            DnsResult first = whenReady(() -> manager.resolveWithSources(HOST, servers));
            assertEquals(0, first.getCode());
            assertArrayEquals(LOCAL, first.getIps());
            int asked = server.requests().size();
            assertTrue(asked > 0);

            assertArrayEquals(LOCAL, manager.resolveWithSources(HOST, servers).getIps());
            assertEquals("answered from the cache", asked, server.requests().size());

            // after a restart the client loads its SQLite cache (as far as its SQL allows) and still answers
            DnsManager restarted = start();
            assertArrayEquals(LOCAL, whenReady(() -> restarted.resolveWithSources(HOST, servers)).getIps());
        } finally {
            server.close();
        }
    }

    @Test
    public void unreachableServerFallsBackToTheSystemResolver() throws Exception {
        String[] servers = {"127.0.0.1:" + closedPort()};
        DnsManager manager = start();
        DnsResult result = whenReady(() -> manager.resolveWithSources(HOST, servers));
        assertEquals(0, result.getCode());
        assertArrayEquals(LOCAL, result.getIps());
    }

    @Test
    public void configFetchMovesToTheNextServerThatNamesTheLookupServer() throws Exception {
        HttpDnsServer server = new HttpDnsServer();
        System.setProperty(ConfigManager.SERVERS_PROPERTY,
                "http://127.0.0.1:" + closedPort() + "/config," + server.url("/config"));
        try {
            DnsManager manager = start();
            String[] ips = whenReady(() -> manager.getHostIps(HOST));
            assertArrayEquals(LOCAL, ips);
            assertEquals("/config", server.requests().get(0));
            assertTrue("the lookup asked the server that the config names", server.requests().contains("/"));
        } finally {
            System.clearProperty(ConfigManager.SERVERS_PROPERTY);
            server.close();
        }
    }

    @Test
    public void asyncLookupDeliversItsResultOrItsError() throws Exception {
        DnsManager manager = start();
        AtomicReference<DnsResult> result = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger(-1);
        whenReady(() -> {
            CountDownLatch done = new CountDownLatch(1);
            manager.resolveAsync(HOST, callback(result, error, done));
            await(done);
            return result.get() == null ? null : result.get().getIps();
        });
        assertEquals(0, result.get().getCode());
        assertArrayEquals(LOCAL, result.get().getIps());

        CountDownLatch done = new CountDownLatch(1);
        manager.resolveAsync("not a host", callback(result, error, done));
        await(done);
        assertEquals("invalid host names are not looked up", 3, error.get());
    }

    @Test
    public void aShortPreferenceIsWrittenAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        ShortPrefs prefs = (ShortPrefs) new ShortPrefs(context).readAll();
        assertEquals(53, prefs.port);
        prefs.port = 853;
        assertTrue(prefs.commit());
        assertEquals(853, ((ShortPrefs) new ShortPrefs(context).readAll()).port);
    }

    @PreferenceBinder.PrefFile("dns")
    static class ShortPrefs extends PreferenceBinder {
        @PrefKey("port")
        short port = 53;

        ShortPrefs(Context context) {
            super(context, null);
        }
    }

    private static DnsCallback<DnsResult> callback(AtomicReference<DnsResult> result, AtomicInteger error,
                                                   CountDownLatch done) {
        return new DnsCallback<DnsResult>() {
            @Override
            public void succeed(DnsResult dnsResult) {
                result.set(dnsResult);
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                error.set(code);
                done.countDown();
            }
        };
    }

    /**
     * DnsManager.init: while the package-suffix separator that Logger.init reads is hidden, init
     * ends there, after setting the context and before creating the process store and handing
     * InitTask to its executor; then the test supplies that store and runs InitTask's steps.
     */
    private static DnsManager start() {
        Context context = RuntimeEnvironment.getApplication();
        DnsManager manager = new DnsManager() {
            @Override
            public ProcessUtils getStore() {
                return new ProcessUtils(context);
            }
        };
        try {
            manager.init(context, null);
        } catch (StringIndexOutOfBoundsException endOfInit) {
            new InitTask(manager, "", new Object[0], context).execute();
        }
        return manager;
    }

    /** Repeats a lookup until it gives IPs: the client answers nothing until its init task is done. */
    private static <T> T whenReady(Supplier<T> lookup) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T result = lookup.get();
            String[] ips = result instanceof DnsResult ? ((DnsResult) result).getIps() : (String[]) result;
            if (ips != null && ips.length > 0 || System.currentTimeMillis() > end) {
                return result;
            }
            Thread.sleep(20);
        }
    }

    private static void await(CountDownLatch latch) {
        try {
            assertTrue(latch.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
