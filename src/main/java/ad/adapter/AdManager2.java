package ad.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ads.mediation.adapter.VivoAdAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.HandlerUtils;
import app.util.Logger;

/**
 * Runs the ad layer from the program's start: the ad networks' adapters with their app and activity hooks,
 * the ads' sessions (one per slot), the time-out of loads, and the engine's answers and events.
 */
public class AdManager2 {
    private static final String TAG = "AdManager2";
    // An ad still loading after this long is cleared from the adapters and fails.
    public static long loadTimeoutMillis = 30000;
    private static final AdManager2 INSTANCE = new AdManager2();

    private final List<AdSession> sessions = new ArrayList<>();
    private final List<BaseAdAdapter> adapters = new ArrayList<>();
    private ResponseParser source = new ResponseParser();
    private boolean initialized;
    private boolean adaptersCreated;

    public static AdManager2 instance() {
        return INSTANCE;
    }

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    // ---- start and lifecycle ----

    // The ad networks' adapters, made once the application is there.
    private void createAdapters(Application application) {
        if (application == null || adaptersCreated) {
            return;
        }
        adaptersCreated = true;
        if (adapters.isEmpty()) {
            adapters.add(new VivoAdAdapter());
        }
        for (BaseAdAdapter adapter : adapters) {
            adapter.applicationOnCreate(application);
        }
    }

    // Makes the adapters and hands them the ad config (the one the engine last submitted, if any):
    // the ad SDK's init starts from here.
    public void init() {
        createAdapters(AdManager.instance().getApplication());
        if (!initialized && !adapters.isEmpty()) {
            initialized = true;
            Logger.logDebug(TAG, "init: " + adapters.size() + " adapter(s)");
            for (BaseAdAdapter adapter : adapters) {
                adapter.init(AdManager.instance().getCurrentActivity());
            }
            loadAdSource(source);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        if (adapters.isEmpty()) {
            adapters.add(new VivoAdAdapter());
        }
        for (BaseAdAdapter adapter : adapters) {
            adapter.applicationAttachBaseContext(application, context);
        }
    }

    public void applicationOnCreate(Application application) {
        createAdapters(application);
    }

    public void activityOnCreate(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.init(activity);
        }
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.onResume();
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.onPause();
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.onDestroy();
        }
    }

    // Back: true when an adapter takes it (a video playing).
    public boolean onBackPressed() {
        for (BaseAdAdapter adapter : adapters) {
            if (adapter.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    // After a configuration change, the ads whose load failed or timed out load again.
    public void refresh() {
        AdManager.instance().showAds();
    }

    // ---- adapters ----

    // Hands the ad config to the adapters; false while there is none.
    boolean loadAdSource(ResponseParser parser) {
        source = parser;
        for (BaseAdAdapter adapter : adapters) {
            adapter.loadAdSource(parser);
        }
        return !adapters.isEmpty();
    }

    // Loads an ad through the adapters; one still loading after loadTimeoutMillis is cleared from them and fails.
    void loadItem(final AdItem item) {
        item.onLoadStarted();
        for (BaseAdAdapter adapter : adapters) {
            adapter.loadAD(item);
        }
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (item.getStatus() == AdItem.STATUS_LOADING) {
                    for (BaseAdAdapter adapter : adapters) {
                        adapter.clearTimeOutAd(item);
                    }
                    item.onLoadFailed("-1", "timeout");
                }
            }
        }, loadTimeoutMillis);
    }

    // Shows a loaded ad through the adapters; its views go to the host.
    public void openItem(AdItem item, AdViewHost host) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.openAD(item, host);
        }
    }

    void closeItem(AdItem item) {
        for (BaseAdAdapter adapter : adapters) {
            adapter.closeAD(item);
        }
    }

    // ---- the engine ----

    // The engine's result for an ad (or for none), handed to the ad's session and listener.
    public void handleResponse(int result, String content, AdItem item) {
        Logger.logDebug(TAG, "response " + result + " " + content);
        if (item != null) {
            EventPayload payload = new EventPayload(result, content);
            AdSession session = findSession(item);
            if (session != null) {
                session.notifyDataReady(payload);
            }
            AdDispatcher.shared().dispatchEvent(item, payload);
        }
    }

    // A named event of the engine, handed to the listener of each known ad.
    public void dispatchEvent(String name) {
        Logger.logDebug(TAG, "event " + name);
        for (AdItem item : new ArrayList<>(AdManager.instance().items().values())) {
            AdDispatcher.shared().dispatchEvent(item, new EventPayload(0, name));
        }
    }

    public void applyLayout(int width, int height) {
        AdManager.instance().setLayoutSize(width, height);
    }

    // ---- sessions ----

    private AdSession findSession(AdItem item) {
        for (AdSession session : sessions) {
            if (session.getAdItem() == item) {
                return session;
            }
        }
        return null;
    }

    public void removeSession(AdSession session) {
        sessions.remove(session);
    }

    // ---- what the ads report (AdItem's callbacks) ----

    void onLoadStarted(AdItem item) {
        AdDispatcher.shared().dispatchLoad(item);
    }

    // A loaded ad gets a session for its position.
    void onLoaded(AdItem item, EventPayload payload) {
        AdSession session = findSession(item);
        if (session == null) {
            session = new AdSession();
            session.slotId = TextUtils.isEmpty(item.getPosId()) ? String.valueOf(item.getId()) : item.getPosId();
            sessions.add(session);
            session.load(item);
        }
        AdDispatcher.shared().dispatchLoadResult(item, payload);
    }

    void onShown(AdItem item) {
        AdSession session = findSession(item);
        if (session != null) {
            session.notifyShow();
        }
        AdDispatcher.shared().dispatchDisplay(item);
    }

    void onClicked(AdItem item) {
        AdDispatcher.shared().dispatchClick(item);
    }

    void onClosed(AdItem item) {
        AdDispatcher.shared().dispatchClose(item);
        AdSession session = findSession(item);
        if (session != null) {
            session.close();
        }
    }

    void onReleased(AdItem item) {
        AdDispatcher.shared().dispatchDestroy(item);
        AdSession session = findSession(item);
        if (session != null) {
            session.release();
        }
    }

    void onFailed(AdItem item, EventPayload payload) {
        AdSession session = findSession(item);
        if (session != null) {
            session.notifyFailed(payload);
        }
        AdDispatcher.shared().dispatchLoadResult(item, payload);
    }
}
