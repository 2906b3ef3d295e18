package app.sdk.core.common.service.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.env.display.insets.modules.api.LifecycleModule;

/**
 * The analytics service: a lifecycle module that also takes events and crash reports.
 */
public interface AnalyticsListener extends LifecycleModule {
    void initInstance();

    void attachBaseContext(Application application, Context context);

    void trackEvent(Context context, String eventId, HashMap<String, String> map);

    void uploadCrash(String reason, HashMap<String, Object> stats);

    @Override
    default void onAttachBaseContext(Application application, Context context) {
        attachBaseContext(application, context);
    }

    @Override
    default void preInit() {
        initInstance();
    }

    @Override
    default void onActivityDestroy(Activity activity) {
    }
}
