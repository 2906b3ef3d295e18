/*
 * Connects the app's application and activity lifecycle callbacks to the ad logic by forwarding
 * each one unchanged to the AdRequest singleton. It keeps no state of its own, so any ordering
 * between these calls is whatever AdRequest requires.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.config.display.insets.module.lifecycle.LifecycleModule;

@ServiceImpl
public class AdSource implements LifecycleModule {

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        AdRequest.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdRequest.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initInstance() {
        // Only calls getInstance, which creates the singleton early without passing it any
        // context; the context arrives later through init.
        AdRequest.getInstance();
    }

    @Override
    public void init(Context context) {
        AdRequest.getInstance().init(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdRequest.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdRequest.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdRequest.getInstance().activityOnPause(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AdRequest.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards the request and result codes and the data intent as received, with no filtering
        // by request code.
        AdRequest.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);

    }


}
