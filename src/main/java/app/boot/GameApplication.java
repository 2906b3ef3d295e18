package app.boot;

import android.app.Application;
import android.content.Context;

import app.permission.PermissionHelper;

public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StartupManager.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StartupManager.dispatchApplicationCreate(this);
        // The SDKs start once the privacy consent is given: at once when it was given before,
        // else when the privacy screen's "agree" reaches the listener.
        PermissionHelper.getInstance(this).request(new PermissionHelper.Listener() {
            @Override
            public void notifyAgree() {
                StartupManager.initSdk(GameApplication.this, new TertiaryCutoutProvider.ConfigOptionsBuilder().build());
            }

            @Override
            public void release() {
                PermissionHelper.getInstance(GameApplication.this).listener = null;
            }
        });
    }
}
