package com.vivo.mobilead.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSlot2;
import com.vivo.ic.dm.config.AdStatisticsReporter;
import com.vivo.mobilead.cache.AdRequest;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.manager.AdLaunchManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.request.ConfigCallback;
import com.vivo.mobilead.request.ConfigTask;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdSelectUtils;
import com.vivo.mobilead.util.AdSelectionTask;
import com.vivo.mobilead.util.JumpResult;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.listener.LoadListener;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static com.vivo.mobilead.frontdoor.AdFrontDoorTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The ad SDK's engine as the program drives it: the manager's init, the config answer, the
 * selection among platforms, report sending, clicks and the connectivity probe.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject config(String key) throws Exception {
        return new JSONObject("{\"channels\":[{\"id\":1,\"name\":\"own\"},{\"id\":2,\"name\":\"other\"}],"
                + "\"slots\":{\"" + key + "\":[{\"id\":1,\"priority\":2,\"weight\":1,\"probability\":1},"
                + "{\"id\":2,\"priority\":1,\"weight\":1,\"probability\":1}]}}");
    }

    @Test
    public void initStartsTheSdkAndReportsWhereTheIntegrationCheckStops() {
        AtomicReference<String> result = new AtomicReference<>();
        AdManager.getInstance().init(app, "media-1", new AdManager.InitCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailed(int code, String message) {
                result.set("failed " + code);
            }
        });
        assertTrue(AdManager.getInstance().isInitialized());
        assertEquals(app, AdManager.getInstance().getContext());
        assertEquals("media-1", AdManager.getInstance().getAppId());
        // the host has no external storage folder for the file cache to choose from; past it, the
        // required activity's name is hidden, so the manifest check finds none and throws
        assertEquals("failed " + AdManager.INIT_FAILED, result.get());
    }

    public static class FirstScreen extends Activity {
    }

    public static class SecondScreen extends Activity {
    }

    @Test
    public void pausingANewInstanceOfAnOpenActivityOnTopIsSeen() {
        AdManager.getInstance().init(app, "media-1", null);
        Robolectric.buildActivity(FirstScreen.class).setup();
        Robolectric.buildActivity(SecondScreen.class).setup().pause();
        Robolectric.buildActivity(FirstScreen.class).setup().pause();
        assertFalse(AdLaunchManager.getInstance(app).isReady());
    }

    @Test
    public void configAnswerIsParsedIntoTheConfigTheCallersRead() throws Exception {
        Object parsed = new SingleAdParser().parse(new JSONObject("{\"\":1}"));
        assertNotNull(parsed);
        assertEquals(parsed, AdManager.getInstance().getConfig());
        try {
            new SingleAdParser().parse(new JSONObject("{\"\":7}"));
            fail("a code other than 1 is an error");
        } catch (RequestException e) {
            assertEquals(7, e.getCode());
        }
    }

    @Test
    public void configFetchEndsWhereTheRequestCipherStops() throws Exception {
        AdManager.getInstance().init(app, "media-1", null);
        AtomicReference<String> result = new AtomicReference<>();
        new ConfigTask("media-1", new ConfigCallback() {
            @Override
            public void onSuccess(AdConfig config) {
                result.set("success");
            }

            @Override
            public void onError(int code, String message) {
                result.set("error " + code);
            }
        }).call();
        // the cipher's charset name is hidden: encryption throws and the request is cancelled unsent
        assertEquals("error 402127", result.get());
    }

    @Test
    public void adRequestReportsItsErrorToTheCallerOnTheMainThread() {
        AdManager.getInstance().init(app, "media-1", null);
        AtomicReference<AdError> error = new AtomicReference<>();
        AdLoadTask.newInstance().setPosId("pos-1").setAdType(3).setTimeoutMillis(3000)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> data) {
                        fail("no ad can be had");
                    }

                    @Override
                    public void onError(AdError e) {
                        error.set(e);
                    }
                }).run();
        waitFor(() -> error.get() != null);
        assertEquals(402127, error.get().getErrorCode());
    }

    @Test
    public void preloadServesCachedMaterialsAndFailsUncachedOnes() throws Exception {
        AdManager.getInstance().init(app, "media-1", null);
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        String cached = "http://127.0.0.1:1/icon.png";
        assertTrue(DiskCache.getInstance().putPrimary(cached, new ByteArrayInputStream(png.toByteArray())));

        List<String> results = new ArrayList<>();
        LoadListener listener = new LoadListener() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                results.add("loaded " + bitmap.getWidth());
            }

            @Override
            public void onBytesLoaded(String url, byte[] bytes, File file) {
                results.add("file " + (file != null && file.length() == png.size()));
            }

            @Override
            public void onError(VivoAdError error) {
                results.add("error " + error.getCode());
            }
        };
        ImageLoader.getInstance().loadWithListener(cached, listener);
        waitFor(() -> results.size() == 1);
        // the image suffix is hidden, so every material counts as one kept as a file (Android P and later)
        assertEquals(List.of("file true"), results);

        // a material not cached is fetched; the request's method name is hidden, so the fetch fails
        ImageLoader.getInstance().loadWithListener("http://127.0.0.1:1/other.png", listener);
        waitFor(() -> results.size() == 2);
        assertEquals("error 40214", results.get(1));
    }

    @Test
    public void cachedMaterialsReadBackAsTheirBytes() throws Exception {
        AdManager.getInstance().init(app, "media-1", null);
        String empty = "http://127.0.0.1:1/empty.png";
        String small = "http://127.0.0.1:1/small.png";
        assertTrue(DiskCache.getInstance().putPrimary(empty, new ByteArrayInputStream(new byte[0])));
        assertTrue(DiskCache.getInstance().putPrimary(small, new ByteArrayInputStream(new byte[]{1, 2, 3})));
        byte[] read = CompletableFuture.supplyAsync(() -> DiskCache.getInstance().readBytes(empty)).get(5, TimeUnit.SECONDS);
        assertEquals(0, read.length);
        assertArrayEquals(new byte[]{1, 2, 3}, DiskCache.getInstance().readBytes(small));
    }

    @Test
    public void selectionPicksTheBestSuccessfulPlatformByPriority() throws Exception {
        AdManager.getInstance().parseAdConfig(config("banner"));
        HashMap<Integer, AdSlot2> slots = AdSelectUtils.selectAds("banner");
        assertEquals(2, slots.size());

        HashMap<Integer, Object> ads = new HashMap<>();
        ads.put(1, "own");
        ads.put(2, "other");
        AdSelectionTask<Object> task = new AdSelectionTask<>(slots, ads, "req", "token");
        List<Integer> selected = new ArrayList<>();
        AtomicReference<AdResult> result = new AtomicReference<>();
        task.setCallback(new AdSelectionTask.SelectionCallback() {
            @Override
            public void onSuccess(AdResult r) {
                result.set(r);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onSelected(Integer id) {
                selected.add(id);
            }
        });
        task.onResult(new AdErrorBuilder().setAppId(1).setSuccess(true));
        task.onResult(new AdErrorBuilder().setAppId(2).setSuccess(true));
        // both answered: the lower priority value wins
        assertEquals(List.of(2), selected);
        assertEquals("2", result.get().resultId);
    }

    @Test
    public void selectionFallsBackToTheOnlySuccessAndToTheDefaultSlot() throws Exception {
        AdManager.getInstance().parseAdConfig(config("splash"));
        HashMap<Integer, Object> ads = new HashMap<>();
        ads.put(1, "own");
        ads.put(2, "other");
        AdSelectionTask<Object> task = new AdSelectionTask<>(AdSelectUtils.selectAds("splash"), ads, "req", "token");
        List<Integer> selected = new ArrayList<>();
        task.setCallback(new AdSelectionTask.SelectionCallback() {
            @Override
            public void onSuccess(AdResult r) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onSelected(Integer id) {
                selected.add(id);
            }
        });
        task.onResult(new AdErrorBuilder().setAppId(2).setSuccess(false).setCode(40213));
        task.onResult(new AdErrorBuilder().setAppId(1).setSuccess(true));
        assertEquals(List.of(1), selected);

        // a position the config names no slots for gets the default slot alone
        assertEquals(1, AdSelectUtils.selectAds("unknown").size());
        assertTrue(AdSelectUtils.selectAds("unknown").containsKey(1));
    }

    @Test
    public void failedReportStaysQueuedWithARetryCountedUntilItIsDropped() {
        AdManager.getInstance().init(app, "media-1", null);
        AdRequest request = new AdRequest("http://127.0.0.1:1/track", "show");
        // the ping's method name is hidden, so every send fails
        ReportManager.getInstance().report(request);
        waitFor(() -> request.getRetryCount() == 1);
        assertEquals(1, request.getRetryCount());
        for (int i = 0; i < ReportManager.MAX_RETRIES + 2; i++) {
            ReportManager.getInstance().report(request);
        }
        sleep(500);
        assertEquals("dropped after its last retry", ReportManager.MAX_RETRIES, request.getRetryCount());
    }

    @Test
    public void reportsAreHeldWithoutANetworkAndSentAgainWhenItComesBack() {
        AdManager.getInstance().init(app, "media-1", null);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AdRequest request = new AdRequest("http://127.0.0.1:1/track", "click");
        ReportManager.getInstance().report(request);
        ShadowLooper.idleMainLooper();
        sleep(300);
        assertEquals("held, no retry counted", 0, request.getRetryCount());

        // the network comes back: the SDK's receiver lets the held reports go out again
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        ReportManager.getInstance().report(request);
        waitFor(() -> request.getRetryCount() == 1);
        assertEquals(1, request.getRetryCount());
    }

    @Test
    public void clicksBecomeTheIntentsTheyName() {
        AdModel ad = new AdModel(new JSONObject());
        // a deep link that some app handles opens it; one that nothing handles fails with code 3
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("game://open/level"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "Main";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        JumpResult opened = AdIntentUtil.openDeepLinkUrl(activity, "game://open/level", ad, null, 1);
        assertTrue(opened.success);
        JumpResult missing = AdIntentUtil.openDeepLinkUrl(activity, "other://x/y", ad, null, 1);
        assertFalse(missing.success);
        assertEquals(3, missing.code);

        // an installed app is launched by its package
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.game";
        Shadows.shadowOf(app.getPackageManager()).installPackage(pkg);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        AdIntentUtil.launchApp(app, "com.example.game", ad, "1", "0", "");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.game", started.getComponent().getPackageName());
    }

    @Test
    public void coverOfAnAdWithAnEmptyImageListIsNoCrash() throws Exception {
        // the ad's keys are hidden (""): its reward info is {"": []}, an empty image list, so
        // the cover is the material's
        AdModel ad = new AdModel(new JSONObject("{\"\":{\"\":[]}}"));
        assertEquals(0, ad.getRewardInfo().getImageUrls().size());
        assertEquals(ad.getMaterialInfo().getMd5(), AdDisplayUtils.getCoverImageUrl(ad));
    }

    @Test
    public void delayedWorkerTasksScheduledTogetherAllRun() throws Exception {
        CountDownLatch ran = new CountDownLatch(2);
        ThreadUtils2.executeDelayedOnWorker(ran::countDown, 100);
        ThreadUtils2.executeDelayedOnWorker(ran::countDown, 100);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void probeEndsOfflineWithoutItsHiddenUrl() {
        AdManager.getInstance().init(app, "media-1", null);
        assertFalse(AdStatisticsReporter.getInstance().isOnline(app));
    }

    @Test
    public void probeAnsweredWithNoContentFindsTheNetworkWorking() throws Exception {
        AdManager.getInstance().init(app, "media-1", null);
        // a check server that answers any request with 204 (the probe's header names are hidden,
        // so its header lines are ": ", which the JDK's HttpServer refuses)
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread answer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) != -1; ) {
                    last = (last << 8) | b;
                }
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (Exception ignored) {
            }
        });
        answer.start();
        // the backup probe (type 2) does not look up the active network, under a hidden service name
        AdStatisticsReporter probe = AdStatisticsReporter.getBackupInstance();
        try {
            probe.mProbeUrl = "http://127.0.0.1:" + server.getLocalPort() + "/generate_204";
            assertTrue(AdStatisticsReporter.probeNetwork(probe, app, 2));
        } finally {
            probe.mProbeUrl = null;
            server.close();
        }
    }

    @Test
    public void probeSuccessIsKeptWhileTheNetworkStaysTheSame() throws Exception {
        AdManager.getInstance().init(app, "media-1", null);
        // a check server that answers one request with 204, then is gone
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } catch (Exception ignored) {
            }
        }).start();
        AdStatisticsReporter probe = AdStatisticsReporter.getBackupInstance();
        try {
            probe.mProbeUrl = "http://127.0.0.1:" + server.getLocalPort() + "/generate_204";
            assertTrue(probe.isOnline(app));
            server.close();
            assertTrue(probe.isOnline(app));
        } finally {
            probe.mProbeUrl = null;
            server.close();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
