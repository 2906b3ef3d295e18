package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import analytics.tracking.AnalyticsTracker;
import app.boot.AppLauncher;

/**
 * The app's own analytics core: the hub hands it each key behaviour, and the lifecycle module
 * (LifecycleServiceImpl) the start-up and the activities, for the self-hosted tracker and the
 * page session's upload rules.
 */
public class EventFacade {
    public static EventFacade instance;
    // Non-zero while rule uploads are held back; StatsManager checks it before each upload.
    public int activeFlag;

    public static synchronized EventFacade getInstance() {
        if (instance == null) {
            instance = new EventFacade();
        }
        return instance;
    }

    // Key behaviours are counted per event by EventFacade2's dispatcher and go through the upload rules.
    public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        EventFacade2.getInstance().dispatchEvent(eventName, params);
        PageSessionManager.getPageSessionManager().event(eventName, params);
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    // Nothing is tracked before the application is created.
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
        AnalyticsTracker.getInstance().onAppCreate(application);
    }

    public void init() {
        AnalyticsTracker.getInstance().initialize(AppLauncher.shared().getContext());
        PageSessionManager.getPageSessionManager().init();
    }

    // A session starts when its activity resumes.
    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        AnalyticsTracker.getInstance().onActivityResumed(activity);
        PageSessionManager.getPageSessionManager().startAllTimers();
    }

    public void activityOnPause(Activity activity) {
        AnalyticsTracker.getInstance().onActivityPaused(activity);
        PageSessionManager.getPageSessionManager().pauseAllTimers();
    }

    public void activityOnDestroy(Activity activity) {
        PageSessionManager.getPageSessionManager().handleMainActivityExit(activity);
    }

    // A paid order (AppHolder.payOrderWithSdk): the money in yuan, the item, how many, the price in
    // cents and the pay type, tracked as the "pay" event.
    public void pay(float money, String item, int count, int price, int payType) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("money", money);
        data.put("item", item);
        data.put("count", count);
        data.put("price", price);
        data.put("pay_type", payType);
        AnalyticsTracker.getInstance().trackEvent("pay", data);
    }
}
