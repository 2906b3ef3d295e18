package app.util.process;

import android.app.Activity;
import android.os.Process;

import com.sztz.agh.xxy.wqe.xxx.Utils;

/**
 * App-wide actions of the pay and account shell.
 */
public final class AppUtil {
    // Closes the app: its tasks' activities, then the process.
    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    // Feature "1" of the channel library's feature flags.
    public static boolean isFeatureOne() {
        return Utils.getFeatureFlags().contains("1");
    }
}
