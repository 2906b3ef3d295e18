package app.ads;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.manager.AdManager;

import app.util.Logger;

/**
 * Starts the ad SDK for the game's ad layer ({@link AdManager#init}) and keeps how its start
 * ended: whether it succeeded and when. The router waits on it: its loads are held until the
 * init callback hears the SDK's success.
 */
public class AdSdkInitializer implements AdManager.InitCallback {

    private static final String TAG = "AdSdkInitializer";
    private static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    /** Told once the ad SDK has started. */
    public interface InitCallback2 {
        void onSuccess();
    }

    private volatile boolean initSuccess;
    private volatile long initTime;
    private InitCallback2 initCallback;

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Logger.logDebugWithTrace(TAG, "init " + appId);
        AdManager.getInstance().init((Application) context.getApplicationContext(), appId, this);
    }

    /** The SDK's answer: it has started. */
    @Override
    public void onSuccess() {
        initTime = System.currentTimeMillis();
        initSuccess = true;
        Logger.logDebugWithTrace(TAG, "init success");
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    /** The SDK's answer: its start ended with this error. */
    @Override
    public void onFailed(int code, String message) {
        Logger.logDebugWithTrace(TAG, "init failed " + code + " " + message);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }
}
