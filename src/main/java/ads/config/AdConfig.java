package ads.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.boot.AppLauncher;
import app.env.display.insets.modules.PrimaryCutoutProvider;
import com.gnuefr.ConfigUtils;

/**
 * The app's configuration; here only the main activity, which is the launcher activity that the
 * manifest declares, named as Activity.getLocalClassName() names it.
 */
public final class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public static AdConfig cacheDays() {
        return INSTANCE;
    }

    public String getMainActivityName() {
        Context context = AppLauncher.shared().getContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            return "";
        }
        String name = launchers.get(0).activityInfo.name;
        String prefix = context.getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }

    public String getTargetActivityName() {
        return getMainActivityName();
    }

    // The pay and account shell's parts.
    public String getLauncherName() {
        return getMainActivityName();
    }

    // The orientation that the manifest gives the launcher activity; pop-ups take the game's.
    public int getOrientation() {
        Context context = AppLauncher.shared().getContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        return launchers.isEmpty() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : launchers.get(0).activityInfo.screenOrientation;
    }

    // An activity or a dialog's host lays out into the display cutout, as the game does.
    public void attachActivity(Activity activity) {
        PrimaryCutoutProvider.instance.onActivityCreated(activity, null);
    }

    public void prepare(Activity activity) {
        attachActivity(activity);
    }

    // The dialogs' layout: 0, the first one.
    public int getLayoutMode() {
        return 0;
    }

    public String getValue(String key) {
        return ConfigUtils.getJsonValue(key);
    }
}
