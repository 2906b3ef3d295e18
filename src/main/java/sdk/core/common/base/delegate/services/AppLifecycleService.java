package sdk.core.common.base.delegate.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.env.display.insets.modules.api.LifecycleModule;

/**
 * A lifecycle module under the names its implementation (app.lifecycle.service.AppLifecycleServiceImpl,
 * the ad layer's) uses: onAppStart, onApplicationAttachBaseContext, onActivityStart.
 */
public interface AppLifecycleService extends LifecycleModule {
    void onAppStart();

    void onApplicationAttachBaseContext(Application application, Context context);

    void onActivityStart(Activity activity);

    @Override
    default void onAttachBaseContext(Application application, Context context) {
        onApplicationAttachBaseContext(application, context);
    }

    @Override
    default void preInit() {
        onAppStart();
    }

    @Override
    default void onActivityDestroy(Activity activity) {
    }
}
