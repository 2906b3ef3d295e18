/*
 * Routes the app's AnalyticsListener callbacks into the AnalyticsDispatcher singleton. Each method
 * fetches the instance and forwards its arguments unchanged, sometimes under a different method
 * name, so the dispatcher does all the work.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.hub.AnalyticsDispatcher;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.sdk.core.common.service.listener.AnalyticsListener;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsListener {
    @Override
    public void init(Context context) {
        AnalyticsDispatcher.getInstance().init(context);
    }

    @Override
    public void initInstance() {
        // Calls getInstance only for its side effect and discards the result, so whatever the
        // getter does on first use happens here instead of at the first real callback.
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        // Passes both the Application and the separate base Context through.
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void trackEvent(Context context, String eventId, HashMap<String, String> map) {
        AnalyticsDispatcher.getInstance().event(context, eventId, map);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void uploadCrash(String reason, HashMap<String, Object> stats) {
        AnalyticsDispatcher.getInstance().crashUpload(reason, stats);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }
}
