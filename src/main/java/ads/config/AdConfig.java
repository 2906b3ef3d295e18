package ads.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import app.boot.AppLauncher;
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

    // The ad kind whose record reads as a "go" action (app.cdkey.ui.CdKeyRecord).
    public static final int AD_KIND_GO = 1;
    // An activity or a dialog's host lays out into the display cutout, as the game does.
    public void init(Activity activity) {
        app.env.display.insets.modules.PrimaryCutoutProvider.instance.onActivityCreated(activity, null);
    }

    // The orientation that the manifest gives the launcher activity; pop-ups take the game's.
    public int getOrientation() {
        Context context = AppLauncher.shared().getContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        return launchers.isEmpty() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : launchers.get(0).activityInfo.screenOrientation;
    }

    // The launcher's update window is hidden, or an update forced, where the ad config says so.
    public boolean shouldHideUpdateWin() {
        return Boolean.parseBoolean(getSetting("hide_update_win"));
    }

    public boolean isForceUpdate() {
        return Boolean.parseBoolean(getSetting("force_update"));
    }

    public void attachActivity(Activity activity) {
        init(activity);
    }

    public void prepare(Activity activity) {
        attachActivity(activity);
    }

    // The login notice's layout (0, the first one, where the config names none).
    public int getLayoutMode() {
        return intSetting("layout_mode");
    }

    // The popup ads' looks, as getLayoutMode (InterstitialAdView2, AdPopupView2).
    public int getInterstitialStyle() {
        return intSetting("interstitial_style");
    }

    public int getMode() {
        return intSetting("popup_mode");
    }

    // A number of the app's ad config; 0 where it has none.
    private int intSetting(String key) {
        try {
            return Integer.parseInt(getSetting(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getValue(String key) {
        return ConfigUtils.getJsonValue(key);
    }

    // A value of the app's ad config (AppLauncher.getAdConfig()); null without it.
    public String getSetting(String key) {
        XmlMap config = AppLauncher.shared().getAdConfig();
        return config == null ? null : config.getValue(key, null);
    }

    // The agreements the privacy screen names, comma-separated in the config; null when none is set.
    public String[] getAppList() {
        String list = getSetting("app_list");
        return TextUtils.isEmpty(list) ? null : list.split(",");
    }

    // The age rating (1..3) whose badge the privacy screen shows; 0 for none.
    public int getAgeLevel() {
        return intSetting("age_level");
    }

    public String getAgreementUrl() {
        return getSetting("agreement_url");
    }

    // The page that explains the age rating of the given level.
    public String getDialogUrl(Context context, int level) {
        return getSetting("age_url_" + level);
    }

    public void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // The start splash (shown before an ad item exists): its ad slot from the ad config, and the
    // cover that fills the splash layout while the ad loads (the app's icon on white).
    public static final SplashConfig SPLASH_CONFIG = new SplashConfig();

    public static SplashConfig getSplashConfig() {
        return SPLASH_CONFIG;
    }

    public static final class SplashConfig {
        public String getSlotId() {
            return INSTANCE.getSetting("splash_slot_id");
        }

        public android.view.View createView(Activity activity, String slotId) {
            android.widget.ImageView cover = new android.widget.ImageView(activity);
            cover.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
            cover.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            cover.setBackgroundColor(android.graphics.Color.WHITE);
            return cover;
        }
    }
}
