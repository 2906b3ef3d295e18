package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.cache.AdRequest;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdConstants;

/**
 * The SDK's own event statistics: each report is a GET to the report URL (the
 * {@link AdConstants#REPORT_URL_PROPERTY} setting) carrying the event, the ad and the event's
 * values, queued and sent by {@link ReportManager}. Without a report URL nothing is sent.
 */
public final class AdStatsReporter {

    private AdStatsReporter() {
    }

    /** A request that went to its host by name because HTTP-DNS had no address for it. */
    public static void reportEvent(String tag, String key, String extra, String source) {
        dispatch("dns_fallback", null, tag, key, extra, source);
    }

    /** How a click's jump ended: type of jump, result (0 opened), reason, scene. */
    public static void reportAdEvent(AdModel adModel, int type, int result, String reason, String scene) {
        dispatch("click_jump", adModel, type, result, reason, scene);
    }

    public static void reportAdEvent(AdModel adModel, int type, int result, String reason, String scene,
                                     int status, int subType, String tag) {
        dispatch("click_jump", adModel, type, result, reason, scene, status, subType, tag);
    }

    public static void reportAdAsync(AdModel adModel, int type, int result, String reason, String scene,
                                     int status, int subType, String tag) {
        dispatch("click_jump", adModel, type, result, reason, scene, status, subType, tag);
    }

    public static void reportAdWithExtra(AdModel adModel, int result, String extra) {
        dispatch("download_card", adModel, result, extra);
    }

    public static void reportAdAction(AdModel adModel, int result, String deepLink, int adStatus, int status, String apiKey) {
        dispatch("download_page", adModel, result, deepLink, adStatus, status, apiKey);
    }

    public static void reportJumpResult(AdModel adModel, int type, int result, String reason, String sourceAppend) {
        dispatch("jump", adModel, type, result, reason, sourceAppend);
    }

    public static void reportJumpResult(AdModel adModel, int type, int result, String reason, String sourceAppend,
                                        int status, int subType, String slotKey) {
        dispatch("jump", adModel, type, result, reason, sourceAppend, status, subType, slotKey);
    }

    public static void reportAppOpen(AdModel adModel, String scene, String position, String result, String sourceAppend) {
        dispatch("app_open", adModel, scene, position, result, sourceAppend);
    }

    /** An APK download started for a click: the click's type, the event, the download's id. */
    public static void reportAdResult(AdModel adModel, int clickType, int eventType, String downloadId) {
        dispatch("download_start", adModel, clickType, eventType, downloadId);
    }

    /** A paused download resumed, for a click of this type. */
    public static void reportAdVideo(AdModel adModel, int clickType, String downloadId) {
        dispatch("download_resume", adModel, clickType, downloadId);
    }

    /** A download's state changed. */
    public static void reportAdClick(AdModel adModel, String downloadId) {
        dispatch("download_state", adModel, downloadId);
    }

    /** A downloaded APK handed to the installer. */
    public static void reportAd(AdModel adModel) {
        dispatch("install_start", adModel);
    }

    /** Whether the app was installed (1) or not (0) once the installer was left. */
    public static void reportAdStatus(AdModel adModel, int installed) {
        dispatch("install_result", adModel, installed);
    }

    /** A download's install (1) or other action (0), of this type. */
    public static void reportAdStatus(AdModel adModel, int installed, int actionType, String downloadId) {
        dispatch("download_action", adModel, installed, actionType, downloadId);
    }

    /** An ad request's start: where it was asked from, what for, and how. */
    public static void reportFullEvent(String sceneId, String pkgName, String posId, String placementId, int orientation,
                                       int pageSize, int sourceType, int retry, int adCount, int cacheType, int priority,
                                       int bidType, boolean hasParams) {
        dispatch("request_start", null, sceneId, pkgName, posId, placementId, orientation, pageSize, sourceType,
                retry, adCount, cacheType, priority, bidType, hasParams);
    }

    /** An ad page's state: its load failed (1), in this position. */
    public static void reportAdState(AdModel adModel, String posId, int state) {
        dispatch("page_state", adModel, posId, state);
    }

    /** An event of an ad's media (its video's start) in a position: the source platform, ids, whether bid. */
    public static void reportModelEvent(String event, String source, String adId, String traceId, String posId,
                                        int count, boolean bidding) {
        dispatch("model_event", null, event, source, adId, traceId, posId, count, bidding);
    }

    /** A click on one of the ad's info items (privacy, permissions, details). */
    public static void reportAdItemClick(AdModel adModel, String sourceAppend) {
        dispatch("item_click", adModel, sourceAppend);
    }

    /** An ad page asked for the ad's download, by a click (0) or not (1). */
    public static void reportAdRequest(AdModel adModel, String token, int byClick) {
        dispatch("page_download", adModel, token, byClick);
    }

    /** One step of a splash ad's load. */
    public static void reportTrace(String traceId, String step) {
        dispatch("splash_trace", null, traceId, step);
    }

    /** A time in milliseconds; one in seconds (as the ad data gives some) is turned into milliseconds. */
    public static long parseTimestamp(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    /** How far a video ad's material was played, and from which cache. */
    public static void reportCacheInfo(String adId, String positionId, String requestId, String materialId,
                                       int completeStatus, String videoUrl, int cacheType, String extraInfo,
                                       String sourceAppend) {
        dispatch("video_cache", null, adId, positionId, requestId, materialId, completeStatus, videoUrl,
                cacheType, extraInfo, sourceAppend);
    }

    /** A closed interstitial: where the phone stood (the shake sensor's x, y, z) when it closed. */
    public static void reportAdLocation(AdModel adModel, String posId, double x, double y, double z) {
        dispatch("ad_location", adModel, posId, x, y, z);
    }

    /** A feedback tab of an interstitial was touched. */
    public static void reportFeedback(AdModel adModel, String posId) {
        dispatch("feedback", adModel, posId);
    }

    /** A click on an ad's page: how the ad shows, the click's result, action and key, the source platform. */
    public static void reportAdClick(AdModel adModel, int showType, AdClickInfo info, String platform,
                                     boolean auto, String scene) {
        dispatch("page_click", adModel, showType, info.resultCode, info.action, info.extraKey, platform, auto, scene);
    }

    public static void reportAdClose(AdModel adModel) {
        dispatch("ad_close", adModel);
    }

    /** A reason picked in an ad's dislike list. */
    public static void reportAdAction(AdModel adModel, String reason, String sourceAppend) {
        dispatch("dislike", adModel, reason, sourceAppend);
    }

    /** The reward video's reports: its show, exposure, video, close, detail page and interaction events. */
    public static void reportAdDetailView(AdModel adModel, String sourceAppend) {
        dispatch("detail_view", adModel, sourceAppend);
    }

    public static void reportShow(AdModel adModel, String sourceAppend, String adId, String platform, int scene,
                                  String interactionId, int playType) {
        dispatch("show", adModel, sourceAppend, adId, platform, scene, interactionId, playType);
    }

    public static void reportShowStart(AdModel adModel, String sourceAppend, String adId, String platform, int scene,
                                       String interactionId) {
        dispatch("show_start", adModel, sourceAppend, adId, platform, scene, interactionId);
    }

    public static void reportExposure(AdModel adModel, String sourceAppend, String adId, String platform, int scene,
                                      String interactionId, int playType) {
        dispatch("exposure", adModel, sourceAppend, adId, platform, scene, interactionId, playType);
    }

    public static void reportInteractStats(AdModel adModel, String sourceAppend, double x, double y, double z) {
        dispatch("interact_stats", adModel, sourceAppend, x, y, z);
    }

    public static void reportVideoComplete(AdModel adModel, int position, int duration, int scene,
                                           String sourceAppend, String adId) {
        dispatch("video_complete", adModel, position, duration, scene, sourceAppend, adId);
    }

    public static void reportErrorClose(AdModel adModel, String sourceAppend) {
        dispatch("error_close", adModel, sourceAppend);
    }

    public static void reportAdClose(AdModel adModel, String sourceAppend, String adId, int scene, int playTime,
                                     int closeType) {
        dispatch("ad_close", adModel, sourceAppend, adId, scene, playTime, closeType);
    }

    public static void reportAdErrorClose(AdModel adModel, String sourceAppend, String adId, int scene, int playTime,
                                          int closeType, String playState, int code, String reason) {
        dispatch("ad_close", adModel, sourceAppend, adId, scene, playTime, closeType, playState, code, reason);
    }

    public static void reportAdDetail(AdModel adModel, String scene, String sourceAppend, String reason) {
        dispatch("detail", adModel, scene, sourceAppend, reason);
    }

    public static void reportVideoError(AdModel adModel, int scene, String sourceAppend, String adId) {
        dispatch("video_error", adModel, scene, sourceAppend, adId);
    }

    public static void reportVideoStart(AdModel adModel, String sourceAppend, String adId, String platform) {
        dispatch("video_start", adModel, sourceAppend, adId, platform);
    }

    public static void reportVideoLoaded(AdModel adModel, String sourceAppend, String adId, String platform,
                                         long loadTime, String url) {
        dispatch("video_loaded", adModel, sourceAppend, adId, platform, loadTime, url);
    }

    public static void reportAdInteraction(AdModel adModel, AdClickInfo info, String value, String platform,
                                           String eid, int flag, String interactionId) {
        dispatch("interaction", adModel, info.actionType, info.resultCode, info.extraKey, value, platform, eid, flag,
                interactionId);
    }

    public static void reportAdEventWithFlags(AdModel adModel, int scene, AdClickInfo info, String platform,
                                              boolean effective, String eid, int flag) {
        dispatch("click", adModel, scene, info.actionType, info.clickMode, info.resultCode, info.extraKey, platform,
                effective, eid, flag);
    }

    static void dispatch(String event, AdModel adModel, Object... values) {
        String base = System.getProperty(AdConstants.REPORT_URL_PROPERTY, "");
        if (TextUtils.isEmpty(base)) {
            return;
        }
        Uri.Builder builder = Uri.parse(base).buildUpon().appendQueryParameter("event", event);
        if (adModel != null) {
            builder.appendQueryParameter("slot", String.valueOf(adModel.getSlotKey()));
            builder.appendQueryParameter("ad", String.valueOf(adModel.getName()));
        }
        for (int i = 0; i < values.length; i++) {
            builder.appendQueryParameter("v" + i, String.valueOf(values[i]));
        }
        AdRequest request = new AdRequest(builder.build().toString(), event);
        ReportManager.getInstance().submit(request);
    }

    /** A third-party platform's load result: ids, event, result (1 loaded, 2 failed), code, message, platform. */
    public static void reportFullEvent(String posId, String requestId, String event, String unitId, int type,
                                       int count, int result, int code, String message, Integer platform,
                                       boolean bidding) {
        dispatch("platform_result", null, posId, requestId, event, unitId, type, count, result, code, message,
                platform, bidding);
    }

    /** A third-party platform's request start. */
    public static void reportRequestEvent(String posId, String requestId, String event, int count, int type,
                                          int adCount, Integer platform, int retry, boolean bidding) {
        dispatch("platform_request", null, posId, requestId, event, count, type, adCount, platform, retry, bidding);
    }

    /** A third-party platform's ad shown, this long after its load. */
    public static void reportTimedEvent(String event, String platform, String unitId, String requestId,
                                        String posId, long elapsed, int type, boolean bidding) {
        dispatch("platform_show", null, event, platform, unitId, requestId, posId, elapsed, type, bidding);
    }

    /** A third-party platform's ad clicked. */
    public static void reportExposureEvent(String event, String platform, String unitId, String requestId,
                                           String posId, int type, boolean auto, boolean bidding) {
        dispatch("platform_click", null, event, platform, unitId, requestId, posId, type, auto, bidding);
    }
}
