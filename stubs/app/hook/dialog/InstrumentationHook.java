/*
 * Stand-in for the packer's instrumentation hook (added to the app at packing, not part of this
 * project): it keeps the activity that it is asked to hook, and hooks nothing.
 */
package app.hook.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class InstrumentationHook {
    public static WeakReference<Activity> hooked = new WeakReference<>(null);

    public static void hookDelayed(Activity activity) {
        hooked = new WeakReference<>(activity);
    }
}
