package app.config.display.insets.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.env.display.insets.modules.api.AppModule;

/**
 * The pay module's lifecycle (AdSource) under the names it uses; StartupManager drives it as the
 * AppModule of the module slot.
 */
public interface LifecycleModule extends AppModule {
    void onApplicationAttachBaseContext(Application application, Context base);

    void initInstance();

    @Override
    default void onAttachBaseContext(Application application, Context context) {
        onApplicationAttachBaseContext(application, context);
    }

    @Override
    default void preInit() {
        initInstance();
    }

    @Override
    default void onActivityDestroy(Activity activity) {
    }
}
