package app.boot;

import android.app.Application;
import android.content.Context;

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
    }
}
