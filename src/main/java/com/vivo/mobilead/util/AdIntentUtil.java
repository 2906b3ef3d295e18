/*
 * Starts the activities an ad click can lead to: an in-app web view, an external browser, an app
 * store page, an installed app or a deep link. Each outcome is reported through AdStatsReporter
 * and AdReportHelper. Store clicks enter at jumpToStore, which tries a report link through
 * openStoreLink, then openAppStoreDetail, and finally handleLinkClick, which picks the web view or
 * the browser from the model's getDuration value. Deep links pass through fillBackUrl,
 * Intent.parseUri and restrictToBrowsable before resolveActivity decides whether to launch or to
 * classify the failure by a numeric code. Most methods catch their own exceptions, so callers
 * learn of failures only through return values, callbacks or reports, and the class keeps no
 * mutable state.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.callback.JumpCallback;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.request.ComponentInfo;
import com.vivo.mobilead.util.track.ClickTracker;
import com.vivo.mobilead.web.SchemeConfig;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class AdIntentUtil {

    // Links containing this keyword get an extra flag when opened in the web view
    public static final String SPECIAL_URL_KEYWORD = HexDecryptUtils.decrypt(new byte[]{}, 122).replace(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 235));

    /**
     * Returns the installed package's versionCode, or -1 when the package manager throws
     * NameNotFoundException; only that exception is caught.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionCode;
    }

    /**
     * Parses json and nests it as the single member of a new object, returning that object's text.
     * If parsing throws, the warning is logged and the empty wrapper's text {} is returned, so the
     * caller always gets a JSON string. openAppStoreDetail passes splash.getIconUrl2() here.
     */
    private static String buildExtraJson(String json) {
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(HexDecryptUtils.decrypt(new byte[]{}, 246), new JSONObject(json));
        } catch (Exception e) {
            LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 165), e);
        }
        String result = wrapper.toString();
        String message = HexDecryptUtils.decrypt(new byte[]{}, 19) + result;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 159), message);
        return result;
    }

    /**
     * Throws rather than reports. It tries the first fixed browser package and, on
     * ActivityNotFoundException, the second one. If the second also fails, the exception
     * propagates to openBrowser, which then retries with no package set.
     */
    private static void openWithBrowser(Context context, String url) throws Exception {
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 96));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 226));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Fall back to the second browser package
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 231));
            context.startActivity(intent);
        }
    }

    /**
     * Maps the link's scheme to a package through SchemeConfig.schemePackageMap. It returns null
     * when the scheme has no entry or when parsing or the lookup throws, and callers then leave
     * the intent's package unset.
     */
    private static String getPackageForScheme(String url) {
        try {
            String scheme = Uri.parse(url).getScheme();
            HashMap<String, String> schemePackages = SchemeConfig.schemePackageMap;
            if (schemePackages.containsKey(scheme)) {
                return schemePackages.get(scheme);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a detail page in one fixed package through a built URI. The URI carries the app name
     * and a fixed query value, plus the splash landing URL when that is non-empty. The outcome is
     * reported with jump type 4: status 1 after startActivity returns, and status 2 on any
     * exception.
     */
    public static void openDetailPage(Context context, AdModel adModel, String sourceAppend) {
        try {
            Intent intent = new Intent();
            String appName = adModel.getAppName();
            Uri.Builder builder = new Uri.Builder().scheme(HexDecryptUtils.decrypt(new byte[]{}, 129)).authority(HexDecryptUtils.decrypt(new byte[]{}, 5)).appendQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 138), appName).appendQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 209));
            String landingUrl = (adModel == null || adModel.getSplash() == null) ? "" : adModel.getSplash().getLandingUrl();
            if (!TextUtils.isEmpty(landingUrl)) {
                builder.appendQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 231), landingUrl);
            }
            Uri uri = builder.build();
            intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 110));
            intent.setData(uri);
            context.startActivity(intent);
            AdStatsReporter.reportJumpResult(adModel, 4, 1, "", sourceAppend);
        } catch (Exception ignored) {
            AdStatsReporter.reportJumpResult(adModel, 4, 2, "", sourceAppend);
        }
    }

    /**
     * Returns false for a null context or an empty package name. It also returns false when
     * NameNotFoundException is thrown, which is logged with the package name, and true only when
     * getPackageInfo returns info.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        boolean installed = false;
        if (!(context == null || TextUtils.isEmpty(packageName))) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
                packageInfo = null;
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 16) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 107));
            }
            if (packageInfo != null) {
                installed = true;
            }
        }
        return installed;
    }

    /**
     * Caps failure messages before they are reported. Null, empty, and strings of up to 128
     * characters come back unchanged, while a 200-character message returns its first 127
     * characters.
     */
    private static String truncate(String message) {
        if (TextUtils.isEmpty(message) || message.length() <= 128) {
            return message;
        }
        return message.substring(0, 127);
    }

    /**
     * Launches the ad's report URL in a fixed package. The autoClick marker is written into the
     * URL, fixed fragments and the current time are appended, and success is reported as jump type
     * 2, status 1. On failure it reports status 2 with the truncated message and falls back to
     * openAppStoreDetail.
     */
    private static void openStoreLink(Context context, AdModel adModel, AdClickInfo adClickInfo) {
        if (adModel != null && adModel.getReportInfo() != null) {
            String link = adModel.getReportInfo().getUrl();
            StringBuilder sb = new StringBuilder();
            // replaceAll treats its first argument as a regular expression. When the report type
            // is not 1, each match becomes 1 for an automatic click and 0 otherwise; type 1 uses
            // two other fixed values.
            if ((adModel.getReportInfo() == null ? 0 : adModel.getReportInfo().getType()) != 1) {
                link = link.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 169), adClickInfo.autoClick ? String.valueOf(1) : String.valueOf(0));
            } else {
                link = link.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 111), adClickInfo.autoClick ? HexDecryptUtils.decrypt(new byte[]{}, 244) : Base64DecryptUtils.decrypt(new byte[]{}, 222));
            }
            sb.append(link);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
            // Appending System.currentTimeMillis makes two clicks on the same report link produce
            // different URLs.
            sb.append(System.currentTimeMillis());
            String url = sb.toString();
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                context.startActivity(intent);
                AdStatsReporter.reportJumpResult(adModel, 2, 1, "", adClickInfo.sourceAppend);
            } catch (Exception e) {
                LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                AdStatsReporter.reportJumpResult(adModel, 2, 2, truncate(e.getMessage()), adClickInfo.sourceAppend);
                openAppStoreDetail(context, adModel, adClickInfo, adModel.getSplash());
            }
        }
    }

    /**
     * Tries openWithBrowser first and treats any exception as the cue to send the same URL with a
     * generic intent and no package. Only a failure of this second attempt is reported, through
     * reportBrowserFail with the jump scene; when it succeeds, reason stays empty.
     */
    public static void openBrowser(Context context, String url, AdModel adModel, int jumpScene) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 19));
        try {
            openWithBrowser(context, url);
        } catch (Exception ignored) {
            String reason = "";
            try {
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFound) {
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 61));
                reason = Base64DecryptUtils.decrypt(new byte[]{}, 114);
            } catch (Exception e) {
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 255) + e);
                reason = Base64DecryptUtils.decrypt(new byte[]{}, 155);
            }
            if (!TextUtils.isEmpty(reason)) {
                AdReportHelper.reportBrowserFail(adModel, reason, String.valueOf(jumpScene));
            }
        }
    }

    /**
     * Passes a null URL, so openDeepLinkUrl can only use the link from the model's getVideoInfo.
     * When that is empty too, parsing fails and nothing is launched.
     */
    public static JumpResult openDeepLinkDirect(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int jumpScene) {
        return openDeepLinkUrl(context, (String) null, adModel, backUrlInfo, jumpScene);
    }

    /**
     * Example: isBitSet(6, 2) is true because getBit shifts 6 (binary 110) right by one to 11 and
     * keeps the low 1, while isBitSet(6, 1) is false.
     */
    public static boolean isBitSet(int value, int position) {
        return getBit(value, position) != 0;
    }

    /**
     * Same as the full overload, with webViewType fixed at 1.
     */
    public static void openWebView(Context context, AdModel adModel, boolean showDownload, boolean isFromDialog, BackUrlInfo backUrlInfo, String sourceAppend, int clickPosition, int jumpScene, int openMode, boolean autoDownload, String extraParams, int renderType, boolean isMute) {
        openWebView(context, adModel, showDownload, isFromDialog, backUrlInfo, sourceAppend, clickPosition, jumpScene, openMode, autoDownload, extraParams, renderType, isMute, 1);
    }

    /**
     * Packs the ad model and every display option into extras for VivoADSDKWebView and starts it.
     * clickPosition is logged for all styles but added as a string extra only when the model's
     * style is 9. Any exception, including one from startActivity, is logged and reported through
     * reportWebViewFail with the jump scene.
     */
    public static void openWebView(Context context, AdModel adModel, boolean showDownload, boolean isFromDialog, BackUrlInfo backUrlInfo, String sourceAppend, int clickPosition, int jumpScene, int openMode, boolean autoDownload, String extraParams, int renderType, boolean isMute, int webViewType) {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 162));
        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 66), adModel);
            // The null checks guard only the keyword test; the model itself is put into the intent
            // even when null.
            boolean hasAppName = adModel != null && adModel.getAppName() != null;
            if (hasAppName && adModel.getAppName().contains(SPECIAL_URL_KEYWORD)) {
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 126), true);
            }
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 163), jumpScene);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), showDownload);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 60), isFromDialog);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 92), backUrlInfo);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 187), openMode);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 93), sourceAppend);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 142), autoDownload);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 122), extraParams);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 35), renderType);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 157), isMute);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 201), webViewType);
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 140) + clickPosition);
            if (adModel != null && adModel.getStyle() == 9) {
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), String.valueOf(clickPosition));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 196), e);
            String scene = String.valueOf(jumpScene);
            AdReportHelper.reportWebViewFail(adModel, HexDecryptUtils.decrypt(new byte[]{}, 147), scene);
        }
    }

    /**
     * True only when the screen is on and the view is non-null and shown. A null PowerManager
     * skips the screen check, so the view alone decides, and any exception yields false.
     */
    public static boolean isScreenOnAndShown(Context context, View view) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 113));
            if (powerManager != null) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 88) + powerManager.isScreenOn());
                if (!powerManager.isScreenOn()) {
                    return false;
                }
            }
            if (view == null || !view.isShown()) {
                return false;
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Starts the package's launch intent and reports the attempt through reportAppOpen with one of
     * three outcome values: started, start threw, or no launch intent. Both failure paths also set
     * a reason, so reportLaunchFail fires once at the end.
     */
    public static void launchApp(Context context, String packageName, AdModel adModel, String scene, String position, String sourceAppend) {
        String reason;
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            try {
                context.startActivity(launchIntentForPackage);
                AdStatsReporter.reportAppOpen(adModel, scene, position, HexDecryptUtils.decrypt(new byte[]{}, 120), sourceAppend);
                reason = "";
            } catch (Exception e) {
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 104), "" + e.getMessage());
                AdStatsReporter.reportAppOpen(adModel, scene, position, HexDecryptUtils.decrypt(new byte[]{}, 39), sourceAppend);
                reason = HexDecryptUtils.decrypt(new byte[]{}, 136);
            }
        } else {
            AdStatsReporter.reportAppOpen(adModel, scene, position, Base64DecryptUtils.decrypt(new byte[]{}, 227), sourceAppend);
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 247) + packageName);
            reason = HexDecryptUtils.decrypt(new byte[]{}, 69);
        }
        if (!TextUtils.isEmpty(reason)) {
            AdReportHelper.reportLaunchFail(adModel, reason, String.valueOf(sourceAppend));
        }
    }

    /**
     * Uses the context held by AdManager and gives no result. A missing context, an empty package,
     * an absent launch intent or an exception on start all end silently.
     */
    public static void launchAppByPackage(String packageName) {
        if (AdManager.getInstance().getContext() != null && !TextUtils.isEmpty(packageName)) {
            try {
                Context context = AdManager.getInstance().getContext();
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    context.startActivity(launchIntentForPackage);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Entry point for store jumps; it does nothing without a model and a splash. With no report
     * URL it goes straight to openAppStoreDetail. Otherwise openStoreLink tries the report URL and
     * falls back to openAppStoreDetail on its own.
     */
    public static void jumpToStore(Context context, AdModel adModel, AdClickInfo adClickInfo) {
        if (adModel != null && adModel.getSplash() != null) {
            AdModel2 splash = adModel.getSplash();
            if (adModel.getReportInfo() == null || TextUtils.isEmpty(adModel.getReportInfo().getUrl())) {
                openAppStoreDetail(context, adModel, adClickInfo, splash);
            } else {
                openStoreLink(context, adModel, adClickInfo);
            }
        }
    }

    /**
     * Opens the store detail page for the splash ad ID inside one fixed package, with a map of
     * parameters as an extra. It falls back to handleLinkClick with click position -1 and open
     * mode 1 in three cases: a required package is missing, the intent does not resolve, or
     * building and starting throw. The last two cases also report a store failure with the jump
     * scene.
     */
    private static void openAppStoreDetail(Context context, AdModel adModel, AdClickInfo adClickInfo, AdModel2 splash) {
        if (splash != null && adModel != null) {
            // When this package is missing, the method returns early, before any intent is built
            // and without a store-failure report.
            if (!isAppInstalled(context, HexDecryptUtils.decrypt(new byte[]{}, 238))) {
                handleLinkClick(context, adModel, false, (BackUrlInfo) null, adClickInfo.sourceAppend, -1, adClickInfo.jumpScene, 1);
                return;
            }
            String appId = String.valueOf(splash.getAdId());
            String reason;
            try {
                Intent intent = new Intent();
                Uri uri = new Uri.Builder().scheme(Base64DecryptUtils.decrypt(new byte[]{}, 231)).authority(Base64DecryptUtils.decrypt(new byte[]{}, 41)).appendQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 246), appId).build();
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 171));
                intent.setData(uri);
                HashMap<String, String> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 98), String.valueOf(splash.getVersion()));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), Boolean.toString(true));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 235));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 113), String.valueOf(6151));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), adClickInfo.clickId);
                if (TextUtils.isEmpty(splash.getPackageName())) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 255), splash.getPackageName());
                }
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), buildExtraJson(splash.getIconUrl2()));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 102), splash.getLandingUrl());
                long currentTimeMillis = System.currentTimeMillis();
                // Both timestamp parameters take the same currentTimeMillis reading, so the two
                // values are always equal.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 181), String.valueOf(currentTimeMillis));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 61), String.valueOf(currentTimeMillis));
                String title = adModel.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 5), title);
                }
                // HashMap is Serializable, so putExtra stores the whole map as one extra.
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 80), params);
                // resolveActivity returns null when nothing in the target package handles the URI.
                // That case takes the fallback instead of letting startActivity throw.
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    context.startActivity(intent);
                    // After a successful start, the tracker registers its package receiver and
                    // caches the ad ID. The title goes to ClickTracker only when it is non-empty.
                    ActivityTracker.getInstance().registerPackageReceiver();
                    ActivityTracker.getInstance().addPageToCache(appId);
                    AdStatsReporter.reportJumpResult(adModel, 1, 1, "", adClickInfo.sourceAppend);
                    if (!TextUtils.isEmpty(title)) {
                        ClickTracker.getInstance().track(title);
                    }
                    reason = "";
                } else {
                    reason = HexDecryptUtils.decrypt(new byte[]{}, 165);
                    handleLinkClick(context, adModel, false, (BackUrlInfo) null, adClickInfo.sourceAppend, -1, adClickInfo.jumpScene, 1);
                }
            } catch (Exception e) {
                LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 64), e);
                reason = HexDecryptUtils.decrypt(new byte[]{}, 60);
                handleLinkClick(context, adModel, false, (BackUrlInfo) null, adClickInfo.sourceAppend, -1, adClickInfo.jumpScene, 1);
            }
            if (!TextUtils.isEmpty(reason)) {
                AdReportHelper.reportStoreFail(adModel, reason, String.valueOf(adClickInfo.jumpScene));
            }
        }
    }

    /**
     * Opens a URI built from a fixed prefix and the package name, using a fixed action. It returns
     * true once startActivity returns, without reporting success. On any exception it reports jump
     * type 1, status 2, with the truncated message and returns false.
     */
    public static boolean openMarket(Context context, AdModel adModel, String packageName, String sourceAppend) {
        try {
            String url = HexDecryptUtils.decrypt(new byte[]{}, 206) + packageName;
            String action = Base64DecryptUtils.decrypt(new byte[]{}, 147);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdStatsReporter.reportJumpResult(adModel, 1, 2, truncate(e.getMessage()), sourceAppend);
            return false;
        }
    }

    /**
     * Chooses the fallback page from the model's getDuration value. A value of 1 opens the in-app
     * web view with no download, not from a dialog, empty extra params, render type -1 and not
     * muted. A value of 2 opens the external browser with getAppName as the URL. Any other value
     * only reports a web view failure.
     */
    public static void handleLinkClick(Context context, AdModel adModel, boolean showDownload, BackUrlInfo backUrlInfo, String sourceAppend, int clickPosition, int jumpScene, int openMode) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 132) + adModel.getDuration();
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 70), message);
        int linkType = adModel.getDuration();
        if (linkType == 1) {
            openWebView(context, adModel, showDownload, false, backUrlInfo, sourceAppend, clickPosition, jumpScene, openMode, false, "", -1, false);
        } else if (linkType != 2) {
            AdReportHelper.reportWebViewFail(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 186), String.valueOf(jumpScene));
        } else {
            openBrowser(context, adModel.getAppName(), adModel, jumpScene);
        }
    }

    /**
     * Callback form of openDeepLinkUrl, using the model's getDeepLink link. Codes passed to onFail
     * are: 1 unparsable link, 2 unresolved but the package from AdInfoUtils.getAdTitle is
     * installed, 3 unresolved and not installed, 6 unresolved with no scheme or host, 5
     * startActivityIfNeeded returned false, 4 starting threw. Every failure sets a reason, so
     * reportDeepLinkFail fires once at the end.
     */
    public static void openDeepLinkWithCallback(Context context, AdModel adModel, BackUrlInfo backUrlInfo, JumpCallback callback, int jumpScene) {
        String scheme = "";
        String link = adModel.getDeepLink();
        Intent intent;
        String reason;
        String filledLink = fillBackUrl(link, backUrlInfo);
        try {
            intent = Intent.parseUri(filledLink, Intent.URI_INTENT_SCHEME);
            // An intent: URI can carry its own component and selector; restrictToBrowsable drops
            // them before resolution.
            restrictToBrowsable(intent);
            reason = "";
        } catch (URISyntaxException e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 6), e);
            intent = null;
            callback.onFail(1, HexDecryptUtils.decrypt(new byte[]{}, 132));
            reason = Base64DecryptUtils.decrypt(new byte[]{}, 98);
        }
        if (intent != null) {
            // Checking for a handler with resolveActivity before starting lets an unresolved link
            // be classified by code instead of thrown.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                Uri data = intent.getData();
                String host;
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                } else {
                    host = "";
                }
                // A link with both scheme and host counts as well-formed, so the failure is put
                // down to the target app; otherwise the link itself is judged malformed (code 6).
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                    if (isAppInstalled(context, AdInfoUtils.getAdTitle(adModel))) {
                        callback.onFail(2, Base64DecryptUtils.decrypt(new byte[]{}, 31));
                        reason = Base64DecryptUtils.decrypt(new byte[]{}, 7);
                    } else {
                        callback.onFail(3, HexDecryptUtils.decrypt(new byte[]{}, 223));
                        reason = Base64DecryptUtils.decrypt(new byte[]{}, 161);
                    }
                } else {
                    callback.onFail(6, HexDecryptUtils.decrypt(new byte[]{}, 169));
                    reason = Base64DecryptUtils.decrypt(new byte[]{}, 199);
                }
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 8));
            } else {
                // A scheme listed in SchemeConfig pins the intent to its package; otherwise the
                // system picks among the resolving activities.
                String targetPackage = getPackageForScheme(filledLink);
                if (!(intent == null || TextUtils.isEmpty(targetPackage))) {
                    intent.setPackage(targetPackage);
                }
                putDigestExtra(intent, adModel);
                // setFlags replaces every flag the parsed URI carried with FLAG_ACTIVITY_NEW_TASK
                // alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 144));
                try {
                    // The cast needs an Activity context; any other context throws
                    // ClassCastException here, which the catch turns into code 4. A request code
                    // of -1 asks for no result.
                    if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(5, HexDecryptUtils.decrypt(new byte[]{}, 189));
                        reason = HexDecryptUtils.decrypt(new byte[]{}, 252);
                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 39));
                    }
                } catch (Exception e) {
                    callback.onFail(4, Base64DecryptUtils.decrypt(new byte[]{}, 207));
                    reason = HexDecryptUtils.decrypt(new byte[]{}, 11);
                    LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 36), e);
                }
            }
        }
        if (!TextUtils.isEmpty(reason)) {
            AdReportHelper.reportDeepLinkFail(adModel, reason, String.valueOf(jumpScene));
        }
    }

    /**
     * Fails with code 6 when there is no model or app name. Otherwise it URL-encodes the app name,
     * appends it to a fixed prefix and hands the link to openDeepLinkUrl. Because openDeepLinkUrl
     * prefers the model's getVideoInfo URL, this built link is used only when that URL is empty.
     * An exception is logged and the JumpResult built so far is returned.
     */
    public static JumpResult openAppLink(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int jumpScene) {
        JumpResult result = new JumpResult();
        try {
            if (adModel == null || TextUtils.isEmpty(adModel.getAppName())) {
                result.success = false;
                result.code = 6;
                result.message = HexDecryptUtils.decrypt(new byte[]{}, 96);
                return result;
            }
            String encoded = URLEncoder.encode(adModel.getAppName(), HexDecryptUtils.decrypt(new byte[]{}, 1));
            result = openDeepLinkUrl(context, Base64DecryptUtils.decrypt(new byte[]{}, 141).concat(encoded), adModel, backUrlInfo, jumpScene);
        } catch (Exception e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 255), e);
        }
        return result;
    }

    /**
     * Launches the model's getVideoInfo URL, or url when that is empty, and describes any failure
     * in the returned JumpResult. It uses the same codes as openDeepLinkWithCallback, except that
     * a parse failure is 6 instead of 1. Fields are written only on failure paths, so a successful
     * launch keeps JumpResult's initial values. Each failure sets a reason that is reported once
     * at the end.
     */
    public static JumpResult openDeepLinkUrl(Context context, String url, AdModel adModel, BackUrlInfo backUrlInfo, int jumpScene) {
        Intent intent = null;
        String reason;
        AdLinkInfo linkInfo = adModel.getVideoInfo();
        String link = (linkInfo == null || TextUtils.isEmpty(linkInfo.getUrl())) ? url : linkInfo.getUrl();
        JumpResult result = new JumpResult();
        String filledLink = fillBackUrl(link, backUrlInfo);
        try {
            intent = Intent.parseUri(filledLink, Intent.URI_INTENT_SCHEME);
            restrictToBrowsable(intent);
            reason = "";
        } catch (URISyntaxException e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 90), e);
            reason = HexDecryptUtils.decrypt(new byte[]{}, 26);
            result.success = false;
            result.code = 6;
            result.message = HexDecryptUtils.decrypt(new byte[]{}, 131);
        } catch (Exception ignored) {
            reason = "";
        }
        if (intent != null) {
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 220));
                result.success = false;
                Uri data = intent.getData();
                String scheme = "";
                String host = "";
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                }
                // Example: a link whose data has a scheme and a host but no handler gets code 2 or
                // 3 depending on the install check, while one with no host gets 6.
                if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                    result.code = 6;
                    result.message = HexDecryptUtils.decrypt(new byte[]{}, 193);
                    reason = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                } else if (isAppInstalled(context, AdInfoUtils.getAdTitle(adModel))) {
                    result.code = 2;
                    result.message = HexDecryptUtils.decrypt(new byte[]{}, 76);
                    reason = Base64DecryptUtils.decrypt(new byte[]{}, 154);
                } else {
                    result.code = 3;
                    result.message = HexDecryptUtils.decrypt(new byte[]{}, 98);
                    reason = Base64DecryptUtils.decrypt(new byte[]{}, 219);
                }
            } else {
                String targetPackage = getPackageForScheme(filledLink);
                if (!TextUtils.isEmpty(targetPackage)) {
                    intent.setPackage(targetPackage);
                }
                putDigestExtra(intent, adModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 175));
                try {
                    // A false return from startActivityIfNeeded is code 5. An exception, including
                    // ClassCastException from a non-Activity context, is code 4.
                    if (!((Activity) context).startActivityIfNeeded(intent, -1)) {
                        result.success = false;
                        result.code = 5;
                        result.message = Base64DecryptUtils.decrypt(new byte[]{}, 24);
                        reason = Base64DecryptUtils.decrypt(new byte[]{}, 2);
                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 229));
                    }
                } catch (Exception e) {
                    result.success = false;
                    result.code = 4;
                    result.message = Base64DecryptUtils.decrypt(new byte[]{}, 74);
                    reason = Base64DecryptUtils.decrypt(new byte[]{}, 56);
                    LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 100), e);
                }
            }
        }
        if (!TextUtils.isEmpty(reason)) {
            AdReportHelper.reportDeepLinkFail(adModel, reason, String.valueOf(jumpScene));
        }
        return result;
    }

    // Lets a parsed link reach only activities that accept browsable intents
    private static void restrictToBrowsable(Intent intent) {
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and the selector makes the intent resolve only by its action,
            // data and categories, so the URI cannot name one specific activity outside the
            // browsable set.
            intent.setComponent(null);
            intent.setSelector(null);
        }
    }

    // Replaces the back-url and button-name placeholders in a deep link
    private static String fillBackUrl(String url, BackUrlInfo backUrlInfo) {
        // Returns url as given, null included, unless url contains the marker and the back URL is
        // non-empty.
        if (url != null && url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 150)) && backUrlInfo != null && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            try {
                // A back URL lacking a certain substring gets a fixed suffix appended before
                // encoding; one that has it is encoded as is. An encoding failure leaves url
                // unchanged, but the button-name step still runs.
                String encodedBackUrl = backUrlInfo.getBackUrl().contains(HexDecryptUtils.decrypt(new byte[]{}, 146)) ? URLEncoder.encode(backUrlInfo.getBackUrl(), Base64DecryptUtils.decrypt(new byte[]{}, 138)) : URLEncoder.encode(backUrlInfo.getBackUrl() + HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 99));
                url = url.replace(HexDecryptUtils.decrypt(new byte[]{}, 237), encodedBackUrl);
            } catch (UnsupportedEncodingException e) {
                LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 119), e);
            }
            if (url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 130)) && !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                try {
                    // The button name is first cut to width 10 by StringUtil.substringByWidth,
                    // then URL-encoded; any failure leaves that placeholder in place.
                    String encodedName = URLEncoder.encode(StringUtil.substringByWidth(backUrlInfo.getBtnName(), 10), Base64DecryptUtils.decrypt(new byte[]{}, 216));
                    url = url.replace(HexDecryptUtils.decrypt(new byte[]{}, 118), encodedName);
                } catch (Exception e) {
                    LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 185), e);
                }
            }
        }
        return url;
    }

    public static void putDigestExtra(Intent intent, AdModel adModel) {
        if (adModel != null) {
            // The digest joins name, a separator and icon, Base64-encodes the result through
            // ComponentInfo and then URL-encodes it. A null model leaves the intent with no digest
            // extra. Both deep-link methods add it just before launching.
            String digest = ComponentInfo.urlEncode(ComponentInfo.base64Encode(adModel.getName() + HexDecryptUtils.decrypt(new byte[]{}, 214) + adModel.getIcon()));
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 236), digest);
        }
    }

    // Returns the bit of value at the given 1-based position
    public static int getBit(int value, int position) {
        // Example: getBit(5, 3) shifts 5 (binary 101) right by two to 1 and returns 1. Position 1
        // is the lowest bit; position 0 would shift by -1, which Java masks to a shift of 31.
        return (value >> (position - 1)) & 1;
    }
}
