package app.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The runtime core that StartupManager drives: the application, its context and the activities
 * that are on top, for every part that needs them.
 */
public final class AppLauncher {
    public static final AppLauncher INSTANCE = new AppLauncher();

    public Application application;
    public Context context;
    public WeakReference<Activity> topActivity = new WeakReference<>(null);
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public boolean initialized;
    public boolean flagged;

    public static AppLauncher shared() {
        return INSTANCE;
    }

    public static AppLauncher getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        this.context = context;
    }

    // Loads the app's ad config (AD_CONFIG_FILE, the files folder's copy before the shipped asset);
    // a missing or broken file leaves it null.
    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        adConfig = ads.config.XmlMap.parse3(new app.config.xml.XmlConfig().readSource(context, AD_CONFIG_FILE));
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    // The activity that is resumed now; null while none is.
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public void activityOnCreate(Activity activity) {
        setActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setActivity(activity);
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public void setLogEnabled(boolean enabled) {
        app.logging.Logger.getInstance().setVerbose(enabled);
    }

    public void init() {
        initialized = true;
        for (ResultCallback callback : resultCallbacks) {
            callback.onResult(0);
        }
        resultCallbacks.clear();
    }

    // Told once the privacy agreement is given (init ran); at once when it already was.
    public interface ResultCallback {
        void onResult(int status);
    }

    public final java.util.List<ResultCallback> resultCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addResultCallback(ResultCallback callback) {
        if (initialized) {
            callback.onResult(0);
        } else {
            resultCallbacks.add(callback);
        }
    }

    // True once the privacy agreement is given (StartupManager.initSdk ran init).
    public boolean isDebugMode() {
        return initialized;
    }

    // Leaves the account: the game's activities close, so that it starts again at the login.
    public void logout() {
        Activity activity = getTopActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    // Set once the SDKs have been started.
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isReady() {
        return initialized && flagged;
    }

    // The install's attribution (campaign, channel, kind) as the tracking SDK reports it; the first one stays.
    public String[] attribution;

    public void checkAndRegister(String campaign, String channel, int kind) {
        if (attribution == null) {
            attribution = new String[]{campaign, channel, String.valueOf(kind)};
        }
    }

    // Set once the debug panel's password was given in this process.
    public static boolean launched;
    // The ad config (XmlMap.parse3) once applicationOnCreate has loaded it; null until then.
    public static final String AD_CONFIG_FILE = "ad_config.xml";
    public ads.config.XmlMap adConfig;

    public ads.config.XmlMap getAdConfig() {
        return adConfig;
    }

    // The session info once its loader has read it; null until then.
    public ads.config.RemoteConfig sessionInfo;

    public ads.config.RemoteConfig getSessionInfo() {
        return sessionInfo;
    }

    // Told when a config's status changes (the ad adapter re-reads its switches once the config map is loaded).
    public interface StatusListener {
        void onStatusChanged(ad.core.app.boot.launch.ConfigType configType, ad.core.app.boot.launch.AdStatus adStatus);
    }

    public final java.util.List<StatusListener> statusListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }
}
