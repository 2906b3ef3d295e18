package app.env.display.insets.modules.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A module that StartupManager drives through the application's and the activities' lifecycle.
 */
public interface LifecycleModule {
    void onAttachBaseContext(Application application, Context context);

    void preInit();

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void init(Context context);
}
