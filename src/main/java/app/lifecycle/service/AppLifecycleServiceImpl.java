/*
 * Bridges the host's AppLifecycleService callbacks to the AdManager2 singleton. Apart from
 * onAppStart, each application and activity callback passes its arguments to the matching
 * AdManager2 method, so the ad layer sees events in the order the service delivers them.
 */
package app.lifecycle.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.core.common.base.delegate.services.AppLifecycleService;
import ad.adapter.AdManager2;

@ServiceImpl
public class AppLifecycleServiceImpl implements AppLifecycleService {
    @Override
    public void onAppStart() {
        // The result is discarded; the call only ensures AdManager2.getInstance runs at app start,
        // so any work it does on first access happens here.
        AdManager2.getInstance();
    }

    @Override
    public void onActivityStart(Activity activity) {
        AdManager2.getInstance().activityOnStart(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager2.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager2.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on, because AdManager2.init takes none.
        AdManager2.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager2.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdManager2.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager2.getInstance().activityOnResume(activity);
    }
}
