package ads.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.boot.AppLauncher;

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
}
