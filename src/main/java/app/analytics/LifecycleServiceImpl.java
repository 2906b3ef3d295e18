/*
 * Implements LifecycleCallbacks by relaying each application and activity lifecycle hook to the
 * shared EventFacade, one call per hook with the same arguments. It keeps no state itself, so
 * ordering and setup rules are those of EventFacade.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.env.display.insets.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {
    @Override
    public void attachBaseContext(Application app, Context context) {
        EventFacade.getInstance().applicationAttachBaseContext(app, context);
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on, since EventFacade.init takes none.
        EventFacade.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        EventFacade.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        EventFacade.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventFacade.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        EventFacade.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        EventFacade.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void prepare() {
        // The returned instance is discarded; only obtaining it runs.
        EventFacade.getInstance();
    }
}
