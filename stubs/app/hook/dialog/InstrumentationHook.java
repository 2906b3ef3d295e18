/*
 * Stand-in for the packer's instrumentation hook (added to the app at packing, not part of this
 * project): it hooks nothing.
 */
package app.hook.dialog;

import android.app.Activity;

public final class InstrumentationHook {
    public static void hookDelayed(Activity activity) {
    }
}
