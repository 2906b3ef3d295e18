package app.env.display.insets.lifecycle;

import android.app.Application;
import android.content.Context;

import app.env.display.insets.modules.api.LifecycleModule;

/**
 * A lifecycle module under the names its implementations use: attachBaseContext and prepare.
 */
public interface LifecycleCallbacks extends LifecycleModule {
    void attachBaseContext(Application application, Context context);

    void prepare();

    @Override
    default void onAttachBaseContext(Application application, Context context) {
        attachBaseContext(application, context);
    }

    @Override
    default void preInit() {
        prepare();
    }
}
