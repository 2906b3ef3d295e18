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
        PayFacade.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PayFacade.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initInstance() {
        PayFacade.getInstance();
    }

    @Override
    public void init(Context context) {
        PayFacade.getInstance().init(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayFacade.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayFacade.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayFacade.getInstance().activityOnPause(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PayFacade.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayFacade.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);

    }


}
