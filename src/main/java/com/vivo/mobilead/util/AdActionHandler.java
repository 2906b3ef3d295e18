/*
 * Turns an ad click into one action: launching an installed app, opening a deep link, opening the
 * market or a store page, starting a download or cached install, opening a URL, or falling back to
 * AdIntentUtil.handleLinkClick. handleClickWithCallback is the main entry: it sends video-style
 * ads down the deep link path, then handles one device-specific detail-page case, then switches on
 * the ad style to a private flow. Most flows first try a direct jump, report success or failure
 * through AdStatsReporter, and then fall back to the next option. Each flow returns an int code:
 * -1 for nothing done, 0 for a link fallback, 1 for an app or deep link opened, 2 for a store
 * jump, 3 for a deep link in handleAppOrDeepLink, 4 for a URL intent and 5 for the download or
 * cache path. Several paths also write a status into the shared AdClickInfo before they delegate.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdKeyValue;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdCacheManager;
import com.vivo.mobilead.download.AppStateChecker;
import com.vivo.mobilead.manager.AdLaunchManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * 广告点击动作的统一调度器。
 */
public class AdActionHandler {

    /**
     * Hook that lets a caller take over fallbacks: handleFallbackFlow asks shouldHandle only when
     * the app is not installed and returns 0 at once if it answers true, while handleAppFlow calls
     * onAdHandled in place of handleLinkClick whenever a callback is supplied.
     */
    public interface ActionCallback {
        boolean shouldHandle(AdModel adModel);

        void onAdHandled(AdModel adModel);
    }

    // ==================== 公共入口 ====================

    /**
     * 通用点击处理，按广告类型分发。
     */
    public static int handleClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        // With a null callback, every fallback reached from here goes to
        // AdIntentUtil.handleLinkClick instead of a caller hook.
        return handleClickWithCallback(context, adModel, clickInfo, null);
    }

    public static int handleDownloadClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        // Skips the style switch entirely and goes straight to the installed, cache, market and
        // link logic.
        return handleAppInstallWithCallback(context, adModel, clickInfo, null);
    }

    /**
     * Tries the options in a fixed order: launch the installed app, then the market if the splash
     * info is enabled, then handleWebLink. It returns 1 unless the web link path runs, in which
     * case that method's code is returned.
     */
    public static int handleAdAction(Context context, AdModel adModel, AdClickInfo clickInfo) {
        // Without splash info the caller's preset resultCode comes back unchanged.
        if (adModel == null || adModel.getSplash() == null) {
            return clickInfo.resultCode;
        }
        int result = 1;
        AdModel2 adDetailInfo = adModel.getSplash();
        String pkg = adDetailInfo.getPackageName();
        boolean isInstalled = AdIntentUtil.isAppInstalled(context, pkg);
        if (isInstalled) {
            AdIntentUtil.launchApp(context, pkg, adModel, clickInfo.slotId, String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.clickType));
        } else {
            if (adDetailInfo.isEnabled()) {
                boolean success = AdIntentUtil.openMarket(context, adModel, pkg, clickInfo.slotId);
                if (!success) {
                    result = handleWebLink(context, adModel, clickInfo);
                }
            } else {
                result = handleWebLink(context, adModel, clickInfo);
            }
        }
        return result;
    }

    /**
     * With clickType 1 this either launches the installed app (returns 1) or, if AdCacheManager
     * already holds the package, posts the app action to the main thread (returns 5); otherwise it
     * returns -1.
     */
    public static int handleClickByType(Context context, AdModel adModel, int clickType, AdClickInfo clickInfo) {
        if (adModel == null || adModel.getSplash() == null) {
            return -1;
        }
        int resultCode = -1;
        AdModel2 adDetailInfo = adModel.getSplash();
        String pkg = adDetailInfo != null ? adDetailInfo.getPackageName() : "";

        if (clickType == 1) {
            boolean isInstalled = AdIntentUtil.isAppInstalled(context, pkg);
            if (isInstalled) {
                resultCode = 1;
                AdIntentUtil.launchApp(context, pkg, adModel, clickInfo.slotId, String.valueOf(clickInfo.sourceType),
                        String.valueOf(clickInfo.clickType));
            } else {
                boolean isCacheSuccess = AdCacheManager.getInstance().contains(pkg);
                if (isCacheSuccess) {
                    postAppAction(context, adModel, adDetailInfo, clickInfo.cacheType);
                    resultCode = 5;
                }
            }
        } else {
            // The status is reset before delegating, but handleAdAction's result is dropped, so
            // this branch always returns -1.
            clickInfo.setStatus(-1);
            handleAdAction(context, adModel, clickInfo);
        }
        return resultCode;
    }

    /**
     * Checks installation by the splash info's getAppName() value rather than its package name. If
     * the app is not installed and the video link has type 1, a direct deep link is tried and
     * reported with event 2, outcome 1 on success or 2 on failure.
     */
    public static int handleAppOrDeepLink(Context context, AdModel adModel, AdClickInfo clickInfo) {
        int resultCode = -1;
        AdModel2 adDetailInfo = adModel.getSplash();
        AdLinkInfo adLinkInfo = adModel.getVideoInfo();
        boolean appExist = adDetailInfo != null && AdIntentUtil.isAppInstalled(context, adDetailInfo.getAppName());
        if (!appExist) {
            if (adLinkInfo != null && adLinkInfo.getType() == 1) {
                JumpResult result = AdIntentUtil.openDeepLinkDirect(context, adModel, null, clickInfo.clickType);
                if (result == null || !result.success) {
                    AdStatsReporter.reportAdEvent(adModel, 2, 2, result.message, clickInfo.slotId);
                } else {
                    resultCode = 3;
                    AdStatsReporter.reportAdEvent(adModel, 2, 1, "", clickInfo.slotId);
                }
            }
        } else {
            resultCode = 1;
            AdIntentUtil.launchApp(context, adDetailInfo.getAppName(), adModel, clickInfo.slotId,
                    String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.clickType));
        }
        // The link fallback runs only when neither a launch nor a deep link succeeded and the
        // model has a non-empty app name; otherwise -1 is returned.
        if (resultCode == -1 && !TextUtils.isEmpty(adModel.getAppName())) {
            resultCode = 0;
            AdIntentUtil.handleLinkClick(context, adModel, false, null, clickInfo.slotId, mapStatusCode(clickInfo.statusType),
                    clickInfo.clickType, clickInfo.sourceType);
        }
        return resultCode;
    }

    /**
     * The order of checks matters: video-style ads leave before any style check, and the
     * device-specific detail page case comes before the style switch. Styles without a case return
     * -1.
     */
    public static int handleClickWithCallback(Context context, AdModel adModel, AdClickInfo clickInfo, ActionCallback callback) {
        String traceLog = HexDecryptUtils.decrypt(new byte[]{}, 227) + clickInfo.logTag;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 90), traceLog);
        // Resets the shared status so earlier clicks do not leak into this one;
        // handleDeepLinkWithCallback later overwrites it with 1 on its fallback paths.
        clickInfo.setStatus(-1);
        int wrapResultCode = -1;
        if (adModel == null) {
            return wrapResultCode;
        }

        if (adModel.getVideoConfig() != null && adModel.getVideoConfig().isVideoStyle()) {
            return handleDeepLinkWithCallback(context, adModel, clickInfo, callback);
        }

        // When this device condition holds, only the detail page opens and 0 is returned, whatever
        // the style.
        if (isVivoPhoneAdNotInstalled(context, adModel, clickInfo.forceOpen)) {
            int resultCode = 0;
            AdIntentUtil.openDetailPage(context, adModel, clickInfo.slotId);
            return resultCode;
        }

        int style = adModel.getStyle();
        // Styles 2, 5, 6 and 12 share one path, and the style value is checked again later in
        // handleFallbackFlow and handleAppFlow.
        switch (style) {
            case 8:
                wrapResultCode = handleDownloadFlow(context, adModel, clickInfo);
                break;
            case 9:
                wrapResultCode = handleAppOrDeepLink(context, adModel, clickInfo);
                break;
            case 10:
                wrapResultCode = handleDeepLinkOnly(context, adModel, clickInfo);
                break;
            case 1:
                wrapResultCode = handleLandingFlow(context, adModel, clickInfo);
                break;
            case 11:
                wrapResultCode = handleAppLaunch(context, adModel, clickInfo);
                break;
            case 2:
            case 5:
            case 6:
            case 12:
                wrapResultCode = handleVivoPhoneCheck(context, adModel, clickInfo, callback);
                break;
            default:
                break;
        }
        return wrapResultCode;
    }

    /**
     * Starts from 5 and changes it only in two cases: an empty title (getTitle) gives 0 after the
     * callback or link fallback, and an interactive detail gives openUrlIntent's 4 or -1. On the
     * cache path 5 is returned even when no action is taken.
     */
    public static int handleAppFlow(Context context, AdModel adModel, AdClickInfo clickInfo,
                                    ActionCallback callback) {
        int resultCode = clickInfo.resultCode;
        if (adModel == null || adModel.getSplash() == null) {
            return resultCode;
        }
        resultCode = 5;
        AdModel2 adDetailInfo = adModel.getSplash();
        String uri = adDetailInfo.getTitle();
        String pkg = adDetailInfo.getPackageName();
        if (TextUtils.isEmpty(uri)) {
            resultCode = 0;
            if (callback != null) {
                callback.onAdHandled(adModel);
            } else {
                AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId,
                    clickInfo.fallbackCode, clickInfo.clickType, clickInfo.sourceType);
            }
        } else if (adDetailInfo.isInteractive()) {
            resultCode = openUrlIntent(context, adModel, uri);
        } else {
            boolean installed = AppStateChecker.isStateValid(AdManager.getInstance().getContext(), pkg, adDetailInfo.getExpireTime());
            // Cache types 9, 2, 4 and 14 force the download path even when the package is neither
            // cached nor valid.
            boolean forceDownload = clickInfo.cacheType == 9
                    || clickInfo.cacheType == 2
                    || clickInfo.cacheType == 4
                    || clickInfo.cacheType == 14;
            // For example, cacheType 3 with the package neither in the cache nor valid skips the
            // whole block, and 5 is still returned.
            boolean isCacheSuccess = (forceDownload || AdCacheManager.getInstance().contains(pkg) || installed);
            if (isCacheSuccess) {
                // A valid installed state wins over download state: open first, then a fresh
                // download if nothing is downloaded yet, and only after that the choice based on
                // style and cache time.
                if (installed) {
                    AdCacheManager.getInstance().open(adModel);
                } else if (!AdCacheManager.getInstance().isDownloaded(pkg)) {
                    AdCacheManager.getInstance().download(adModel, clickInfo.cacheType, 0);
                } else {
                    int interactionType = adModel.getStyle();
                    int placement = adModel.getCacheTime();
                    // A forced type, or a cache time of 0, starts a new download and reports it
                    // even though the package is already downloaded.
                    if (forceDownload || placement == 0) {
                        AdCacheManager.getInstance().download(adModel, clickInfo.cacheType, 0);
                        AdStatsReporter.reportAdWithExtra(adModel, 0, "");
                    } else if (interactionType == 2) {
                        // Style 2 posts the cached app action with fromLoading set to true.
                        postAppActionWithFlag(context, adModel, adDetailInfo, true, clickInfo.cacheType);
                    } else if (interactionType == 5
                        || interactionType == 6
                        || interactionType == 12) {
                        String pkgName = adModel.getAppName();
                        // Styles 5, 6 and 12 with an empty app name behave like style 2; otherwise
                        // they use the callback or the link fallback.
                        if (TextUtils.isEmpty(pkgName)) {
                            postAppActionWithFlag(context, adModel, adDetailInfo, true, clickInfo.cacheType);
                        } else if (callback != null) {
                            callback.onAdHandled(adModel);
                        } else {
                            AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo,
                                    clickInfo.slotId, clickInfo.fallbackCode, clickInfo.clickType, clickInfo.sourceType);
                        }
                    }
                }
            }
        }
        return resultCode;

    }

    /**
     * Same as postAppActionWithFlag with fromLoading false.
     */
    public static void postAppAction(Context context, AdModel adModel, AdModel2 adDetailInfo, int openType) {
        postAppActionWithFlag(context, adModel, adDetailInfo, false, openType);
    }

    public static void postAppActionWithFlag(final Context context, final AdModel adModel, final AdModel2 adDetailInfo,
                                             final boolean fromLoading, final int openType) {
        // The action runs later on the main thread through ActionRunnable, so this returns before
        // the app action happens and callers cannot see its outcome.
        ThreadUtils2.runOnMainThread(
                new ActionRunnable(fromLoading, context, adDetailInfo, adModel, openType));

    }

    /**
     * True on any device where the SystemUtils device check is false; on a matching device, only
     * when the ad has a video config marked as video style.
     */
    public static boolean isJumpAllowed(AdModel adModel) {
        return !SystemUtils.isVivoPhone() || (adModel != null && adModel.getVideoConfig() != null
            && adModel.getVideoConfig().isVideoStyle());
    }

    /**
     * Every condition must hold: a matching device, bid type 1, a non-empty package that is not
     * installed, and the last clause. That clause is true when the load timeout is 2, or when
     * (loadTimeout == 1) equals the force-open flag.
     */
    public static boolean isVivoPhoneAdNotInstalled(Context context, AdModel adModel, boolean mForceOpen) {
        return SystemUtils.isVivoPhone()
                && adModel != null
                && adModel.getVideoConfig() != null
                && adModel.getVideoConfig().getBidType() == 1
                && adModel.getSplash() != null
                && !TextUtils.isEmpty(adModel.getSplash().getPackageName())
                && !AdIntentUtil.isAppInstalled(context, adModel.getSplash().getPackageName())
                && (adModel.getVideoConfig().getLoadTimeout() == 2 ||
                adModel.getVideoConfig().getLoadTimeout() == 1 == mForceOpen);
    }

    /**
     * 非 vivo 手机直接走 deeplink 回调流程；vivo 手机先尝试 deeplink，失败则走兜底逻辑。
     */
    private static int handleVivoPhoneCheck(Context context, AdModel adModel, AdClickInfo clickInfo, ActionCallback callback) {
        // Starts from the caller's resultCode, which stays the result only if handleFallbackFlow
        // keeps it.
        AdLinkInfo adLinkInfo = adModel.getVideoInfo();
        int result = clickInfo.resultCode;
        if (!SystemUtils.isVivoPhone()) {
            return handleDeepLinkWithCallback(context, adModel, clickInfo, callback);
        } else if (adLinkInfo != null && 1 == adLinkInfo.getType()) {
            JumpResult jumpResult = AdIntentUtil.openDeepLinkDirect(context, adModel, clickInfo.backUrlInfo,
                clickInfo.clickType);
            // A successful direct deep link is reported with outcome 0 and returns 1; a failure
            // reports its code and message before falling back.
            if (jumpResult.success) {
                AdStatsReporter.reportAdEvent(adModel, 0, 0, "", clickInfo.slotId, clickInfo.statusType,
                    clickInfo.subType, clickInfo.reportTag);
                result = 1;
            } else {
                AdStatsReporter.reportAdEvent(adModel, 1, jumpResult.code, jumpResult.message,
                    clickInfo.slotId, clickInfo.statusType, clickInfo.subType, clickInfo.reportTag);
                result = handleFallbackFlow(context, adModel, clickInfo, callback);
            }
        } else {
            result = handleFallbackFlow(context, adModel, clickInfo, callback);
        }
        return result;
    }

    /**
     * 跳转失败后的兜底逻辑。
     */
    private static int handleFallbackFlow(Context context, AdModel adModel, AdClickInfo clickInfo, ActionCallback callback) {
        // An installed app is launched, an exposure is reported and 1 is returned; if the package
        // is installed but the splash info is null, the caller's resultCode is returned.
        boolean shouldOpenDownloadCard = false;
        int style = adModel.getStyle();
        int result = clickInfo.resultCode;
        AdModel2 adInfo = adModel.getSplash();
        boolean appExist = AdIntentUtil.isAppInstalled(context, adInfo == null ? "" : adInfo.getPackageName());
        if (appExist) {
            if (adInfo != null) {
                AdIntentUtil.launchApp(context, adInfo.getPackageName(), adModel,
                        clickInfo.slotId, String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.clickType));
                AdReportHelper.reportAdExposure(adModel, HexDecryptUtils.decrypt(new byte[]{}, 10), String.valueOf(clickInfo.clickType));
                result = 1;
            }
        } else {
            // Only styles 5 and 6 set this flag.
            shouldOpenDownloadCard = style == 5 || style == 6;
            // The callback can claim the click only on the not-installed path, and when it does
            // nothing else runs.
            if (callback != null && callback.shouldHandle(adModel)) {
                return 0;
            }
            // Style 2 jumps to the store and returns 2 unless the download-card condition holds;
            // every other style, and that case, uses the link fallback and returns 0.
            if (style == 2) {
                if (adModel.getSplash() != null &&
                        adModel.getSplash().getAdStatus() == 1 && shouldOpenDownloadCard) {
                    AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId,
                            clickInfo.fallbackCode, clickInfo.clickType, clickInfo.sourceType);
                } else {
                    AdIntentUtil.jumpToStore(context, adModel, clickInfo);
                    return 2;
                }
            } else {
                AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId,
                        clickInfo.fallbackCode, clickInfo.clickType, clickInfo.sourceType);
            }
            result = 0;
        }
        return result;
    }

    /**
     * Style 8 path: a type-1 video link is tried as a direct deep link first (1 on success);
     * without one, or after a reported failure, the end-card intent decides the code.
     */
    private static int handleDownloadFlow(Context context, AdModel adModel, AdClickInfo clickInfo) {
        AdLinkInfo linkInfo = adModel.getVideoInfo();
        if (linkInfo == null || 1 != linkInfo.getType()) {
            // slotId and reportTag are passed into the parameters named deepLink and apiKey and
            // only go to the reporting calls.
            return launchIntentAndReport(context, adModel, clickInfo.statusType, clickInfo.subType,
                    clickInfo.slotId, clickInfo.reportTag, clickInfo.resultCode, clickInfo.clickType);
        }
        JumpResult jumpResult = AdIntentUtil.openDeepLinkDirect(context, adModel, clickInfo.backUrlInfo,
                clickInfo.clickType);
        if (jumpResult.success) {
            AdStatsReporter.reportAdEvent(adModel, 0, 0, "", clickInfo.slotId, clickInfo.statusType,
                    clickInfo.subType, clickInfo.reportTag);
            return 1;
        }
        AdStatsReporter.reportAdEvent(adModel, 1, jumpResult.code, jumpResult.message, clickInfo.slotId,
                clickInfo.statusType, clickInfo.subType, clickInfo.reportTag);
        return launchIntentAndReport(context, adModel, clickInfo.statusType, clickInfo.subType,
                clickInfo.slotId, clickInfo.reportTag, clickInfo.resultCode, clickInfo.clickType);
    }

    /**
     * Style 1 path: a direct deep link returns 1; without a type-1 link, or when the deep link
     * fails, the link fallback runs with the mapped status code and 0 is returned.
     */
    private static int handleLandingFlow(Context context, AdModel adModel, AdClickInfo clickInfo) {
        AdLinkInfo linkInfo = adModel.getVideoInfo();
        if (linkInfo == null || 1 != linkInfo.getType()) {
            AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId,
                    mapStatusCode(clickInfo.statusType), clickInfo.clickType,
                    clickInfo.sourceType);
            return 0;
        }
        JumpResult jumpResult = AdIntentUtil.openDeepLinkDirect(context, adModel, clickInfo.backUrlInfo,
                clickInfo.clickType);
        if (jumpResult.success) {
            AdStatsReporter.reportAdEvent(adModel, 0, 0, "", clickInfo.slotId, clickInfo.statusType,
                    clickInfo.subType, clickInfo.reportTag);
            return 1;
        }
        AdStatsReporter.reportAdEvent(adModel, 1, jumpResult.code, jumpResult.message, clickInfo.slotId,
                clickInfo.statusType, clickInfo.subType, clickInfo.reportTag);
        AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId,
                mapStatusCode(clickInfo.statusType), clickInfo.clickType,
                clickInfo.sourceType);
        return 0;
    }

    /**
     * DEEPLINK 纯跳转 + fallback。
     */
    private static int handleDeepLinkOnly(Context context, AdModel adModel, AdClickInfo clickInfo) {
        // Uses openAppLink and reports under event 3 with outcome 1 or 2.
        int resultCode = 1;
        JumpResult jumpResult = AdIntentUtil.openAppLink(context, adModel, clickInfo.backUrlInfo,
                clickInfo.clickType);
        if (jumpResult.success) {
            AdStatsReporter.reportAdEvent(adModel, 3,
                    1, "", clickInfo.slotId);
        } else {
            AdStatsReporter.reportAdEvent(adModel, 3,
                    2, jumpResult.message, clickInfo.slotId);
            // This is the only fallback call in the class that passes clickInfo.forceOpen; every
            // other one passes false.
            AdIntentUtil.handleLinkClick(context, adModel, clickInfo.forceOpen, clickInfo.backUrlInfo,
                    clickInfo.slotId, mapStatusCode(clickInfo.statusType), clickInfo.clickType,
                    clickInfo.sourceType);
            resultCode = 0;
        }
        return resultCode;
    }

    /**
     * 快应用启动链路。
     */
    private static int handleAppLaunch(Context context, AdModel adModel, AdClickInfo clickInfo) {
        // failCode 0 means no failure was recorded. If the image info is null, it stays 0 and the
        // method returns 0 with no report and no fallback.
        String reason = "";
        int failCode = 0;
        AdKeyValue keyValue = adModel.getImageInfo();
        if (keyValue != null) {
            AdLaunchManager launchManager = AdLaunchManager.getInstance(context);
            // The checks run in order: supported (failure 1), ready (failure 3), non-empty key
            // (failure 2), and then the launch itself (failure 4).
            if (launchManager.isSupported(adModel.getSlogan())) {
                if (!launchManager.isReady()) {
                    failCode = 3;
                    reason = Base64DecryptUtils.decrypt(new byte[]{}, 206);
                } else if (TextUtils.isEmpty(keyValue.key)) {
                    failCode = 2;
                    reason = HexDecryptUtils.decrypt(new byte[]{}, 6);
                } else {
                    try {
                        // Only on API 29 (Android 10), an extra launcher-category activity is
                        // started before the launch. Any exception here is only logged and the
                        // launch attempt still goes ahead.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            Intent sourceIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                            intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(sourceIntent.getComponent());
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 16), msg);
                    }
                    // A successful launch is reported asynchronously with outcome 0 and returns 1
                    // before any failure handling.
                    if (launchManager.launch(keyValue)) {
                        AdStatsReporter.reportAdAsync(adModel, 0,
                                0, "", clickInfo.slotId,
                                clickInfo.statusType,
                                clickInfo.subType, clickInfo.reportTag);
                        return 1;
                    }
                    failCode = 4;
                    reason = Base64DecryptUtils.decrypt(new byte[]{}, 43);
                }
            } else {
                failCode = 1;
                reason = HexDecryptUtils.decrypt(new byte[]{}, 188);
            }
        }
        // Any recorded failure is reported with its code and reason, then the link fallback runs.
        // All non-success paths return 0.
        if (failCode != 0) {
            AdStatsReporter.reportAdAsync(adModel, 1,
                    failCode, reason, clickInfo.slotId, clickInfo.statusType,
                    clickInfo.subType, clickInfo.reportTag);
            AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId,
                    mapStatusCode(clickInfo.statusType), clickInfo.clickType, clickInfo.sourceType);
        }
        return 0;
    }

    /**
     * 通过 intent 跳转并上报结果，失败时返回传入的 resultCode。
     */
    private static int launchIntentAndReport(Context context, AdModel adModel, int adStatus, int status,
                                             String deepLink, String apiKey, int resultCode, int clickType) {
        // Only an end card link of type 1 is tried. On success, outcome 0 is reported and 1 is
        // returned; otherwise the passed-in resultCode is kept.
        String reason = "";
        AdLinkInfo downloadLink = adModel.getEndCard();
        if (downloadLink != null && 1 == downloadLink.getType()) {
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 37));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(downloadLink.getUrl()));
                // The digest extra has to be added before startActivity to travel with the intent.
                AdIntentUtil.putDigestExtra(intent, adModel);
                context.startActivity(intent);
                AdStatsReporter.reportAdAction(adModel, 0, deepLink, adStatus, status, apiKey);
                resultCode = 1;
            } catch (Exception exception) {
                reason = Base64DecryptUtils.decrypt(new byte[]{}, 14);
                AdStatsReporter.reportAdAction(adModel, 1, deepLink, adStatus, status, apiKey);
            }
        } else {
            reason = HexDecryptUtils.decrypt(new byte[]{}, 199);
        }
        // Both failure paths, a missing link and a thrown exception, set a reason, so a download
        // report is sent exactly when the intent was not started.
        if (!TextUtils.isEmpty(reason)) {
            AdReportHelper.reportAdDownload(adModel, reason, String.valueOf(clickType));
        }
        return resultCode;
    }

    /**
     * Returns 4 once the activity is started, or -1 if parsing or starting throws. A failure in
     * the later report is swallowed so it cannot change the 4.
     */
    private static int openUrlIntent(Context context, AdModel adModel, String splashTaskLink) {
        int resultCode = 4;
        try {
            Uri uri = Uri.parse(splashTaskLink);
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 214), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }

        try {
            AdStatsReporter.reportAdWithExtra(adModel, 0, "");
        } catch (Exception e) {
        }
        return resultCode;
    }

    private static int handleDeepLinkWithCallback(Context context, AdModel adModel, AdClickInfo clickInfo,
                                                  ActionCallback callback) {
        AdLinkInfo adLinkInfo = adModel.getVideoInfo();
        // Status 1 is set before delegating on both the no-link and the failed deep link path, so
        // the install flow sees it.
        if (adLinkInfo == null || 1 != adLinkInfo.getType()) {
            clickInfo.setStatus(1);
            return handleAppInstallWithCallback(context, adModel, clickInfo, callback);
        } else {
            JumpResult jumpResult = AdIntentUtil.openDeepLinkDirect(context, adModel, clickInfo.backUrlInfo,
                    clickInfo.clickType);
            if (jumpResult.success) {
                AdStatsReporter.reportAdEvent(adModel, 0, 0, "", clickInfo.slotId,
                    clickInfo.statusType, clickInfo.subType, clickInfo.reportTag);
                return 1;
            } else {
                AdStatsReporter.reportAdEvent(adModel, 1, jumpResult.code, jumpResult.message,
                        clickInfo.slotId, clickInfo.statusType, clickInfo.subType, clickInfo.reportTag);
                clickInfo.setStatus(1);
                return handleAppInstallWithCallback(context, adModel, clickInfo, callback);
            }
        }
    }

    /**
     * Returns 1 for an installed launch or a successful market open. A disabled detail on API 24
     * or later goes to handleAppFlow, while a disabled detail on an older API still tries the
     * market; a failed market open uses the link fallback and returns 0.
     */
    public static int handleAppInstallWithCallback(Context context, AdModel adModel, AdClickInfo clickInfo,
                                                   ActionCallback callback) {
        if (adModel == null || adModel.getSplash() == null) {
            return clickInfo.resultCode;
        }
        int resultCode = 1;
        AdModel2 adDetailInfo = adModel.getSplash();
        String pkg = adDetailInfo.getPackageName();
        boolean appExist = AdIntentUtil.isAppInstalled(context, pkg);
        if (appExist) {
            AdIntentUtil.launchApp(context, pkg, adModel, clickInfo.slotId, String.valueOf(clickInfo.sourceType),
                    String.valueOf(clickInfo.clickType));
        } else if (!adDetailInfo.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultCode = handleAppFlow(context, adModel, clickInfo, callback);
        } else if (!AdIntentUtil.openMarket(context, adModel, pkg, clickInfo.slotId)) {
            resultCode = 0;
            AdIntentUtil.handleLinkClick(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId,
                    clickInfo.fallbackCode, clickInfo.clickType, clickInfo.sourceType);
        }
        return resultCode;
    }

    /**
     * Mirrors handleAppFlow without the style branches: an empty title returns the caller's
     * resultCode untouched, and an already-downloaded package that is not forced and has a
     * non-zero cache time is posted with fromLoading false.
     */
    public static int handleWebLink(Context context, AdModel adModel, AdClickInfo clickInfo) {
        int resultCode = clickInfo.resultCode;
        boolean needDownload = false;
        if (adModel == null || adModel.getSplash() == null) {
            return resultCode;
        }
        AdModel2 adDetailInfo = adModel.getSplash();
        String splashTaskLink = adDetailInfo.getTitle();
        String pkg = adDetailInfo.getPackageName();
        if (TextUtils.isEmpty(splashTaskLink)) {
            return resultCode;
        } else if (adDetailInfo.isInteractive()) {
            resultCode = openUrlIntent(context, adModel, splashTaskLink);
        } else {
            boolean installed = AppStateChecker.isStateValid(AdManager.getInstance().getContext(), pkg, adDetailInfo.getExpireTime());
            boolean forceDownload = clickInfo.cacheType == 9
                    || clickInfo.cacheType == 2
                    || clickInfo.cacheType == 4
                    || clickInfo.cacheType == 14;
            needDownload = forceDownload || AdCacheManager.getInstance().contains(pkg) || installed;
            if (needDownload) {
                if (installed) {
                    AdCacheManager.getInstance().open(adModel);
                } else if (!AdCacheManager.getInstance().isDownloaded(pkg)) {
                    AdCacheManager.getInstance().download(adModel, clickInfo.cacheType, 0);
                } else {
                    int placement = adModel.getCacheTime();
                    if (forceDownload || placement == 0) {
                        AdCacheManager.getInstance().download(adModel, clickInfo.cacheType, 0);
                        AdStatsReporter.reportAdWithExtra(adModel, 0, "");
                    } else {
                        postAppActionWithFlag(context, adModel, adDetailInfo, false, clickInfo.cacheType);
                    }
                }
            }
            // The non-interactive path always returns 5, even when none of the cache conditions
            // held and nothing was done.
            resultCode = 5;
        }
        return resultCode;
    }

    // ==================== 工具方法 ====================

    /**
     * 将状态类型映射为兜底打开时使用的代码，未知类型返回 -1。
     */
    private static int mapStatusCode(int statusType) {
        // For example, status type 3 maps to 2, while status type 2 has no mapping and gives -1.
        if (statusType == 1) {
            return 1;
        } else if (statusType == 3) {
            return 2;
        } else if (statusType == 4) {
            return 3;
        }
        return -1;
    }
}
