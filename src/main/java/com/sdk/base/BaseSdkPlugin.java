/*
 * Abstract base for SDK plugins: subclasses supply a pay type and application lifecycle hooks, and
 * call onInitFinish to set the flag that isInited reports.
 */
package com.sdk.base;

import android.app.Application;
import android.content.Context;

public abstract class BaseSdkPlugin
{
    public boolean mIsInited = false;
    public final boolean isInited()
    {
        return mIsInited;
    }
    public final void onInitFinish()
    {
        mIsInited = true;
    }
    public abstract int getPayType();
    public abstract void attachBaseContext(Application application,Context base);
    public abstract void onCreate(Application application);
}
