package app.ad.banner;

import android.app.Activity;
import android.content.Intent;

import com.app.debug.ui.DbDebugActivity;

import java.lang.ref.WeakReference;

/**
 * Holds the game's activity for the shell's debug entry: invokeTargetMethod opens the debug
 * panel (DbDebugActivity) from it, as the game's debug dialog call asks.
 */
public class ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void invokeTargetMethod() {
        Activity held = activity.get();
        if (held != null) {
            held.startActivity(new Intent(held, DbDebugActivity.class));
        }
    }
}
