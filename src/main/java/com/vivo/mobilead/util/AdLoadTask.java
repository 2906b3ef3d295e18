/*
 * Builds one ad request for a placement, waits for its result, filters the returned ads and
 * notifies a listener on the main thread. Callers configure the task through chained setters and
 * then run it. safelyRun reports trace and statistics on the calling thread, then moves to a pool
 * thread that submits an AdListTask and blocks on its future for up to timeoutMillis. Each
 * returned ad goes through ordered checks: an ad that fails one is reported through reportAdEvent
 * and dropped, and the rest are collected. The listener then receives onSuccess with the kept ads,
 * or an AdError from the request callback, the last rejection reason or a load failure;
 * callbackSent is the flag both error paths share.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.request.AdRequestCallback;
import com.vivo.mobilead.splash.trace.SplashTraceReporter;
import com.vivo.mobilead.unified.base.constant.ConstantTable;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 获取广告数据的task
 */
public class AdLoadTask extends SafeRunnable {
    /**
     * Used only in the per-ad event reports built by reportAdEvent, not in the request itself.
     */
    private String appKey;
    private String posId;
    /**
     * Used only in the full-event statistics report at the start of safelyRun.
     */
    private String sceneId;
    private String placementId;
    private String pkgName;
    /**
     * Defaults to 1 and is passed to the request, the statistics report and, as a string, to every
     * event report.
     */
    private int adCount = 1;
    /**
     * Defaults to 1. The value 2 also changes filtering: a non-adType-9 ad without material info
     * is then kept only when adType is 4.
     */
    private int pageSize = 1;
    /**
     * Used only in the statistics report.
     */
    private int sourceType = 1;
    private int pageIndex;
    /**
     * Passed unchanged to AdListTask.
     */
    private int displayMode;
    /**
     * 展示广告的adType
     */
    private int adType;
    /**
     * Forwarded with the request, and its key set is what checkTypeKey matches bid codes against;
     * the statistics report only records whether it is non-null.
     */
    private Map<String, String> requestParams;
    /**
     * Zero or negative is replaced by Long.MAX_VALUE in safelyRun, so future.get then waits
     * without a practical limit; with 3000 the pool thread waits three seconds before taking the
     * exception branch with code 40213.
     */
    private long timeoutMillis;
    /**
     * Optional. When null the task still requests, filters and reports, but nobody is notified;
     * every call to it is posted to the main handler.
     */
    private AdLoadListener listener;
    /**
     * Sent with the request as 1 or 0.
     */
    private boolean finished;

    /**
     * Written on the pool thread and read in the main-thread runnable posted from finally. It
     * holds 40218 after a completed load, narrowed by any ad whose type is not 1, or 40213 after
     * any exception.
     */
    private AdError lastError;
    // 回调是否已发送
    private volatile boolean callbackSent = false;

    // 广告源优先级
    private int priority = -1;

    private String extraParams;

    /**
     * Key for each SplashTraceReporter.reportTrace call along the load path.
     */
    private String traceId;

    private String subTraceId;

    /**
     * Each setter returns this so a task can be configured in one chain after newInstance(); none
     * of them checks its argument.
     */
    public AdLoadTask setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdLoadTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdLoadTask setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public AdLoadTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public AdLoadTask setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdLoadTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdLoadTask setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdLoadTask setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /**
     * adType selects the orientation source, the expected ad source through getEffectiveType, and
     * the adType 9 and adType 4 branches of the filter.
     */
    public AdLoadTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdLoadTask setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public AdLoadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdLoadTask setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public AdLoadTask setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public AdLoadTask setSubTraceId(String subTraceId) {
        this.subTraceId = subTraceId;
        return this;
    }

    // adType 10 与 2 按同一类型校验广告源
    private int getEffectiveType() {
        // Used only for the source check of non-bid ads: adType 10 yields 2, and adType 4 yields
        // 4.
        return adType == 10
                || adType == 2
                ? 2 : adType;
    }

    /**
     * Returns as soon as the pool work is scheduled; the listener is called later from the main
     * handler.
     */
    @Override
    public void safelyRun() {
        SplashTraceReporter.getInstance().reportTrace(traceId, HexDecryptUtils.decrypt(new byte[]{}, 146));
        if (timeoutMillis <= 0) {
            timeoutMillis = Long.MAX_VALUE;
        }
        // For adType 2 the orientation comes from ConfigManager with a default of 1; other types
        // read the current device orientation.
        int orientation = 2 == adType
                ? ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[]{}, 150),
                1) : AdUtils.getOrientation();

        SplashTraceReporter.getInstance().reportTrace(traceId, Base64DecryptUtils.decrypt(new byte[]{}, 240));
        // Sent before the request starts, so it is recorded even if the load later times out or
        // every ad is rejected.
        AdStatsReporter.reportFullEvent(sceneId,
                pkgName,
                posId,
                placementId,
                orientation,
                pageSize,
                sourceType,
                0,
                adCount,
                -1,
                priority,
                AppConfig.AdConfigHolder.typeDefault.intValue(),
                requestParams != null);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 3) + timeoutMillis);
        // The rest runs on a pool thread because it blocks on future.get.
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Future<List<AdModel>> future;
                // Filled on the pool thread and read by the main-thread runnable posted in
                // finally. It is final so the anonymous classes can capture it.
                final List<AdModel> data = new ArrayList<>();

                // Install and update times are added only when positive, so an unknown time is
                // left out rather than sent as 0.
                HashMap<String, String> requestInfo = new HashMap<>();
                long firstInstallTime = DeviceInfoUtils.AppInfo.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    requestInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), String.valueOf(firstInstallTime));
                }
                long lastUpdateTime = DeviceInfoUtils.AppInfo.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    requestInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), String.valueOf(lastUpdateTime));
                }
                // Fields are copied into locals here, so the request uses the values the task
                // holds at the moment the pool thread runs.
                String posid = posId;
                final String placementid = placementId;
                int adtype = adType;
                int pageSize = AdLoadTask.this.pageSize;
                int adCount = AdLoadTask.this.adCount;
                int pageIndex = AdLoadTask.this.pageIndex;
                String mPkgName = pkgName;
                Map requestParams = AdLoadTask.this.requestParams;

                // Reports request errors to the listener straight away, whatever the future later
                // returns. onSuccess is empty because results are taken from the future.
                AdRequestCallback requestCallback = new AdRequestCallback() {
                    @Override
                    public void onError(int code, String message) {
                        String errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 211) + code
                                + Base64DecryptUtils.decrypt(new byte[]{}, 90) + message;
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 51), errorInfo);
                        SplashTraceReporter.getInstance().reportTrace(traceId, Base64DecryptUtils.decrypt(new byte[]{}, 35));
                        // Check and set, so the error path in finally does not notify the listener
                        // again; reportAdEvent below runs either way.
                        if (!callbackSent) {
                            callbackSent = true;
                            final AdError error = new AdError(code, message, null, null);
                            // The request id of this error is the package name.
                            error.setRequestId(pkgName);
                            if (listener != null) {
                                ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(error);
                                    }
                                });
                            }
                        }
                        reportAdEvent(null, HexDecryptUtils.decrypt(new byte[]{}, 172));
                    }

                    @Override
                    public void onSuccess(List<AdModel> ads) {
                    }
                };

                int priority = AdLoadTask.this.priority;
                final String extraParams = AdLoadTask.this.extraParams;
                String subTraceId = AdLoadTask.this.subTraceId;
                int displayMode = AdLoadTask.this.displayMode;
                int isFinished = finished ? 1 : 0;
                // submit2 runs the request and returns the future awaited below; the callback
                // above gets the request's errors.
                future = ThreadUtils2.submit2(new AdListTask(posid,
                        mPkgName,
                        adtype,
                        pageSize,
                        adCount,
                        pageIndex,
                        1,
                        placementid,
                        requestParams,
                        requestInfo,
                        requestCallback,
                        -1,
                        priority,
                        AdManager.getInstance().getAppId(),
                        DeviceIdentity.getInstance().getOaid(),
                        displayMode,
                        isFinished));

                // Overwritten for every ad examined, kept or not, so they end up holding the
                // values of the last ad looked at; they enrich lastError when nothing is kept or
                // the load fails.
                String icon = null;
                int[] rates = null;
                try {
                    // TimeoutException, ExecutionException and InterruptedException all land in
                    // the catch block.
                    List<AdModel> ads = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                    // 处理data
                    bindAds(ads);

                    // Default reason when the list is empty or every ad is rejected. The type
                    // check below may overwrite its code and message.
                    lastError = new AdError(40218,
                            HexDecryptUtils.decrypt(new byte[]{}, 37), pkgName, null, null);
                    SplashTraceReporter.getInstance().reportTrace(traceId, HexDecryptUtils.decrypt(new byte[]{}, 169));
                    if (ads != null && !ads.isEmpty()) {
                        // Checks run in order, and the first failing check reports the ad and
                        // skips it.
                        for (Iterator<AdModel> iterator = ads.iterator(); iterator.hasNext(); ) {
                            AdModel adModel = iterator.next();
                            icon = adModel.getIcon();
                            rates = adModel.getRates();
                            // An ad whose type is not 1 is rejected, and its code and message are
                            // looked up from ConstantTable by type. Because lastError is shared,
                            // the last such ad decides the message.
                            if (adModel.getType()
                                    != 1) {
                                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 92),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 219) + adModel.getType());
                                lastError.setErrorCode(ConstantTable.decodeBase64IntAlt(adModel.getType()));
                                lastError.setErrorMsg(ConstantTable.lookupString(adModel.getType()));
                                reportAdEvent(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 72));
                                continue;
                            }
                            // Enabled ads take a separate path that checks only bid info and the
                            // request key, then keeps the ad without the source, style and
                            // material checks below.
                            if (adModel.isEnabled()) {
                                if (adModel.getBidInfo() == null
                                        || TextUtils.isEmpty(adModel.getBidInfo().getValue())) {
                                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 33),
                                            HexDecryptUtils.decrypt(new byte[]{}, 34));
                                    reportAdEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 37));
                                    continue;
                                }
                                // The bid code must match a key the caller put into requestParams.
                                if (!checkTypeKey(adModel.getBidInfo().getCode())) {
                                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 5));
                                    reportAdEvent(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 48));
                                    continue;
                                }
                                data.add(adModel);
                                continue;
                            }
                            // Example: a task with adType 10 keeps a non-bid ad whose source is 2
                            // and rejects one whose source is 10.
                            int adSource = adModel.getSource();
                            if (adSource != getEffectiveType()) {
                                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 16),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 220));
                                reportAdEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 201));
                                continue;
                            }

                            // The nested if has no braces, so the splash requirement applies only
                            // to styles 2 and 12.
                            if (adModel.getStyle() == 2
                                    || adModel.getStyle() == 12)
                                if (adModel.getSplash() == null) {
                                    LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 113),
                                            HexDecryptUtils.decrypt(new byte[]{}, 231));
                                    reportAdEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 139));
                                    continue;
                                }

                            // An interactive ad needs both splash and video info.
                            if (adModel.isInteractive()) {
                                if (adModel.getSplash() == null || adModel.getVideoInfo() == null) {
                                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                                            HexDecryptUtils.decrypt(new byte[]{}, 216));
                                    reportAdEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 181));
                                    continue;
                                }
                            }
                            // A style 1 ad needs a non-empty app name.
                            if (adModel.getStyle() == 1
                                    && TextUtils.isEmpty(adModel.getAppName())
                            ) {
                                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 76),
                                        HexDecryptUtils.decrypt(new byte[]{}, 207));
                                reportAdEvent(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 196));
                                continue;
                            }

                            // A style 8 ad is rejected only when video info, end card and splash
                            // are all missing; any one of them is enough.
                            if (adModel.getStyle() == 8) {
                                AdLinkInfo videoInfo = adModel.getVideoInfo();
                                AdLinkInfo adPackageInfo = adModel.getEndCard();
                                if (videoInfo == null && adPackageInfo == null && adModel.getSplash() == null) {
                                    LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 153),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 236));
                                    reportAdEvent(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 240));
                                    continue;
                                }
                            }

                            // For adType 9, mode 44 needs a feedback label, mode 7 needs a
                            // material apk url and mode 45 needs both; any other mode passes with
                            // no extra check.
                            if (9 == adType) {
                                if (44 == adModel.getMode()) {
                                    if (adModel.getFeedbackInfo() == null
                                            || TextUtils.isEmpty(adModel.getFeedbackInfo().getLabel())) {
                                        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 83),
                                                HexDecryptUtils.decrypt(new byte[]{}, 98));
                                        reportAdEvent(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 192));
                                        continue;
                                    }
                                } else if (7 == adModel.getMode()) {
                                    if (adModel.getMaterialInfo() == null
                                            || TextUtils.isEmpty(adModel.getMaterialInfo().getApkUrl())) {
                                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 123),
                                                Base64DecryptUtils.decrypt(new byte[]{}, 163));
                                        reportAdEvent(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 183));
                                        continue;
                                    }
                                } else if (45 == adModel.getMode()) {
                                    if (adModel.getMaterialInfo() == null
                                            || TextUtils.isEmpty(adModel.getMaterialInfo().getApkUrl())
                                            || adModel.getFeedbackInfo() == null
                                            || TextUtils.isEmpty(adModel.getFeedbackInfo().getLabel())) {
                                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 68),
                                                Base64DecryptUtils.decrypt(new byte[]{}, 244));
                                        reportAdEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 103));
                                        continue;
                                    }
                                }
                            } else {
                                // For other ad types, an ad without reward info must carry a
                                // material apk url. An ad with reward info may lack material.
                                if (adModel.getRewardInfo() == null) {
                                    if (adModel.getMaterialInfo() == null || TextUtils.isEmpty(adModel.getMaterialInfo().getApkUrl())) {
                                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 177),
                                                HexDecryptUtils.decrypt(new byte[]{}, 136));
                                        reportAdEvent(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 1));
                                        continue;
                                    }
                                }
                                // This is reached with null material info only when reward info is
                                // present, because the check above rejects the other case. With
                                // pageSize 2, adType 3 drops such an ad and adType 4 keeps it.
                                if (adModel.getMaterialInfo() == null && 2 == AdLoadTask.this.pageSize) {
                                    if (4 != adType) {
                                        reportAdEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 47));
                                        continue;
                                    } else {
                                        if (adModel.getRewardInfo() == null) {
                                            reportAdEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 170));
                                            continue;
                                        }
                                    }
                                }
                            }
                            data.add(adModel);
                        }
                        // When nothing survives, the token and show priority on lastError come
                        // from the last ad examined.
                        if (data.size() == 0) {
                            lastError.setToken(icon);
                            lastError.setShowPriority(rates);
                        } else {
                            // Only the first kept ad drives the tracker settings and the feedback
                            // flag.
                            AdModel firstAd = data.get(0);
                            if (firstAd != null) {
                                applyAdConfig(firstAd);
                            }
                            // 根据首个广告链接中的参数设置标记
                            if (firstAd.getFeedbackInfo() != null && firstAd.getFeedbackInfo().getLabel() != null) {
                                // The label is parsed as a URI. enabled becomes true only when the
                                // named query parameter equals the expected value; a missing
                                // parameter gives null and therefore false.
                                String queryParameter = Uri.parse(firstAd.getFeedbackInfo().getLabel())
                                        .getQueryParameter(HexDecryptUtils.decrypt(new byte[]{}, 45));
                                firstAd.getFeedbackInfo().enabled = TextUtils.equals(queryParameter,
                                        HexDecryptUtils.decrypt(new byte[]{}, 33));
                            }
                        }
                    } else {
                        // A null or empty list leaves lastError at 40218.
                        reportAdEvent(null, HexDecryptUtils.decrypt(new byte[]{}, 84));
                    }
                } catch (Exception e) {
                    // Also catches runtime exceptions thrown while filtering. Ads already added to
                    // data before such an exception are still delivered through onSuccess in
                    // finally.
                    LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 125),
                            Base64DecryptUtils.decrypt(new byte[]{}, 35), e);
                    lastError = new AdError(40213,
                            Base64DecryptUtils.decrypt(new byte[]{}, 182), pkgName,
                            icon,
                            rates);
                    SplashTraceReporter.getInstance().reportTrace(traceId, Base64DecryptUtils.decrypt(new byte[]{}, 113));
                    // 上报
                    reportAdEvent(null, HexDecryptUtils.decrypt(new byte[]{}, 36));
                }
                finally {
                    // Runs after every outcome, and one main-thread runnable decides between
                    // success and error.
                    if (listener != null) {
                        ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // onSuccess does not consult callbackSent; only the error branch
                                // checks and sets it.
                                if (data.size() > 0) {
                                    listener.onSuccess(data);
                                } else { // 广告信息为空或检查失败
                                    if (lastError != null && !callbackSent) {
                                        callbackSent = true;
                                        listener.onError(lastError);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns true only when requestParams holds the key paired with bidCode. Each of the three
     * codes in AppConfig.AdConfigHolder is paired with one key. A null or empty map, or a code not
     * among the three, gives false, and the loop over the keys is the same as looking up that one
     * paired key.
     */
    private boolean checkTypeKey(int bidCode) {
        if (null != requestParams && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (bidCode == AppConfig.AdConfigHolder.typeOne.intValue()
                        && Base64DecryptUtils.decrypt(new byte[]{}, 62).equals(key)) {
                    return true;
                } else if (bidCode == AppConfig.AdConfigHolder.typeTwo.intValue()
                        && HexDecryptUtils.decrypt(new byte[]{}, 167).equals(key)) {
                    return true;
                } else if (bidCode == AppConfig.AdConfigHolder.typeThree.intValue()
                        && Base64DecryptUtils.decrypt(new byte[]{}, 52).equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends one detail report per rejected ad or failed load. With a null model, style and link
     * stay empty and the auto-play value is 0.
     */
    private void reportAdEvent(AdModel adModel, String errorCode) {
        String style = "";
        String link = "";
        int isAutoPlay = 0;
        if (adModel != null) {
            style = String.valueOf(adModel.getStyle());
            AdLinkInfo mediaInfo = adModel.getVideoInfo();
            if (mediaInfo != null) {
                // Auto-play is reported as 1 only when the ad's video info has type 1.
                if (1 == mediaInfo.getType()) {
                    isAutoPlay = 1;
                }
            }
            link = adModel.getLink();
        }

        // The count, the constant 0 and adType are passed as strings.
        AdReportHelper.reportAdDetails(posId, appKey, style, String.valueOf(isAutoPlay), pkgName, link, errorCode,
                String.valueOf(adCount), String.valueOf(0), String.valueOf(adType));
    }

    public AdLoadTask setExtraParams(String extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /**
     * Both methods are invoked through the main handler, never on the pool thread.
     */
    public interface AdLoadListener {
        void onSuccess(List<AdModel> data);

        void onError(AdError error);
    }

    /**
     * Returns a task with the field defaults: counts 1, priority -1 and no timeout until safelyRun
     * replaces a zero value.
     */
    public static AdLoadTask newInstance() {
        return new AdLoadTask();
    }


    public AdLoadTask setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public AdLoadTask setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns void, so it cannot be chained with the other setters and must be called on its own.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public AdLoadTask setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    /**
     * Runs before filtering, so every returned ad gets the package name on its extra, including
     * ads that are rejected later.
     */
    private void bindAds(List<AdModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (AdModel model : data) {
            model.getAdExtra().setPkgName(pkgName);
        }
    }

    /**
     * A cache time of 0 turns tracking off and drops the package receiver. Any other value turns
     * it on and sets the interval to getTimeoutMs() * 1000, so 5 becomes 5000. A model without
     * video config leaves the tracker unchanged.
     */
    private void applyAdConfig(AdModel model) {
        AdConfig adConfig = model.getVideoConfig();
        if (adConfig != null) {
            if (adConfig.getCacheTime() == 0) {
                ActivityTracker.getInstance().setEnabled(false);
                ActivityTracker.getInstance().unregisterPackageReceiver();
            } else {
                ActivityTracker.getInstance().setEnabled(true);
                ActivityTracker.getInstance().registerPackageReceiver();
                ActivityTracker.getInstance().setIntervalMillis(adConfig.getTimeoutMs() * 1000);
            }
        }
    }
}
