/*
 * Records each activity's latest lifecycle stage in a SparseArray keyed by the activity's
 * hashCode, fed by application-wide lifecycle callbacks. register must run before any events
 * arrive. The stage codes are 1 created, 2 started, 3 resumed, 4 paused and 5 stopped; 6,
 * destroyed, deletes the entry instead of storing it.
 */
package com.vivo.unionsdk.lifecycle.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityCache {

    /**
     * Public and returned as-is by getActivities, so subclasses and callers read and change the
     * same map that the callbacks update.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordActivityState(activity, 1);
        }


        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, 5);
        }

        // Saving instance state leaves the recorded stage unchanged.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }


        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, 6);
        }

    };

    public void register(Context context) {
        // Callbacks are registered on the Application, so they cover every activity in the
        // process, not only one tied to the given context.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        Application app = (Application) context.getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Two activities with equal hash codes share one entry. An activity first seen mid-life, for
     * example at resume, gets a new entry with that stage; later events only overwrite the stored
     * stage.
     */
    public void recordActivityState(Activity activity, int mState) {
        int hashCode = activity.hashCode();
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 147) + hashCode
                + HexDecryptUtils.decrypt(new byte[]{}, 22) + mState;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 61), message);
        // 6: Activity已销毁
        if (mState == 6) {
            activities.remove(hashCode);
        } else {
            if (activities.get(hashCode) != null) {
                activities.get(hashCode).mState = mState;
            } else {
                activities.put(hashCode, new ActivityInfo(activity, mState));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }

}
