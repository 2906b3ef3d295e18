package ad.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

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
    private boolean initialized;

    public static AdManager2 instance() {
        return INSTANCE;
    }

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    // ---- start and lifecycle ----

    public void init() {
        if (!initialized) {
            initialized = true;
            Logger.logDebug(TAG, "init");
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    // ---- adapters ----

    boolean loadAdSource(ResponseParser parser) {
        return true;
    }

    // Loads an ad; one still loading after loadTimeoutMillis is cleared and fails.
    void loadItem(final AdItem item) {
        item.onLoadStarted();
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (item.getStatus() == AdItem.STATUS_LOADING) {
                    item.onLoadFailed("-1", "timeout");
                }
            }
        }, loadTimeoutMillis);
    }

    void closeItem(AdItem item) {
    }

    // ---- the engine ----

    // The engine's result for an ad (or for none), handed to the ad's session.
    public void handleResponse(int result, String content, AdItem item) {
        Logger.logDebug(TAG, "response " + result + " " + content);
        if (item != null) {
            AdSession session = findSession(item);
            if (session != null) {
                session.notifyDataReady(new EventPayload(result, content));
            }
        }
    }

    public void dispatchEvent(String name) {
        Logger.logDebug(TAG, "event " + name);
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

    List<AdSession> getSessions() {
        return sessions;
    }

    // ---- what the ads report (AdItem's callbacks) ----

    void onLoadStarted(AdItem item) {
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
    }

    void onShown(AdItem item) {
        AdSession session = findSession(item);
        if (session != null) {
            session.notifyShow();
        }
    }

    void onClicked(AdItem item) {
    }

    void onClosed(AdItem item) {
        AdSession session = findSession(item);
        if (session != null) {
            session.close();
        }
    }

    void onReleased(AdItem item) {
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
    }
}
