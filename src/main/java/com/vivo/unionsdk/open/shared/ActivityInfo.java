package com.vivo.unionsdk.open.shared;

import android.app.Activity;

// An activity and the last lifecycle state recorded for it before the client was loaded.
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        mActivity = activity;
        mState = state;
    }
}
