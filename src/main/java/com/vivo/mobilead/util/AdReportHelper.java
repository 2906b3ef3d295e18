/*
 * Builds and submits tracking reports for ad exposure, click, close, skip, download, error and a
 * general ad event, for free-form event, info and status records, and for lists of exit-float ads.
 * Each public report method except the five failure methods first checks one bit of
 * ConfigManager's report flags through AdIntentUtil.isBitSet and returns silently when the check
 * fails; the AdModel-based ones also return on a null model. A call that passes fills a HashMap of
 * parameters, most of them run through defaultIfEmpty, and expands a template with
 * AdRequest.fillTemplate into a new AdRequest. It then sets the slot id and ad URL where the
 * method has them and hands the request to ReportManager.submit. The five failure methods at the
 * end skip this path and forward straight to AdStatsReporter.dispatch, and no state is kept
 * between calls.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.AdRequest;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述  : 广告相关事件上报的辅助类
 */
public class AdReportHelper {

    // 空值替换为 -10000
    private static String defaultIfEmpty(String value) {
        // TextUtils.isEmpty covers both null and the empty string, so null and "" both come back
        // as "-10000". A single space is not empty and is returned unchanged, as is any other text
        // such as "abc".
        if (TextUtils.isEmpty(value)) {
            value = String.valueOf(-10000);
        }
        return value;
    }

    /**
     * Reports an ad exposure, gated on bit 5 of the report flags. The map starts with one entry
     * that pairs two fixed decrypted strings, then carries icon, host package name, style, the
     * ad-info flag, link, appId, extra value, traceId and style again, each under its own
     * decrypted key call. Slot key and name travel on the request object rather than in the map.
     */
    public static void reportAdExposure(AdModel adModel, String appId, String traceId) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) return;
        if (adModel == null) {
            return;
        }
        // The flag is "1" when AdInfoUtils finds ad-info values on the model and "0" otherwise, so
        // it is never empty and defaultIfEmpty passes it through.
        String hasAdInfo = AdInfoUtils.hasAdInfoValue(adModel) ? "1" : "0";
        // Package name of the host app, read from DeviceInfo for the context held by AdManager. If
        // it comes back null or empty, the report carries "-10000" in its place.
        String packageName = DeviceInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        // Starts as "" so a model without an extra ends up as "-10000" after defaultIfEmpty. When
        // an extra exists, String.valueOf turns its value into text.
        String adExtra = "";
        if (adModel.getAdExtra() != null) {
            adExtra = String.valueOf(adModel.getAdExtra().getValue());
        }

        Map<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 6),
                HexDecryptUtils.decrypt(new byte[]{}, 89));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), defaultIfEmpty(adModel.getIcon()));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 54), defaultIfEmpty(packageName));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 101), defaultIfEmpty(String.valueOf(adModel.getStyle())));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), defaultIfEmpty(hasAdInfo));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), defaultIfEmpty(adModel.getLink()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), defaultIfEmpty(appId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 164), defaultIfEmpty(adExtra));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 255), defaultIfEmpty(traceId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 37), defaultIfEmpty(String.valueOf(adModel.getStyle())));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(Base64DecryptUtils.decrypt(new byte[]{}, 1), map),
                Base64DecryptUtils.decrypt(new byte[]{}, 198));

        // Slot key goes into the slot id and the ad name into the ad URL field, both defaulted the
        // same way as the map values. They are set before submit so the submitted request carries
        // them.
        request.setSlotId(defaultIfEmpty(adModel.getSlotKey()));
        request.setAdUrl(defaultIfEmpty(adModel.getName()));
        // Hand-off to ReportManager; sending, retrying or queueing is left to it.
        ReportManager.getInstance().submit(request);
    }

    /**
     * Reports an ad click, gated on bit 5 like exposure. It fills the same fields as
     * reportAdExposure except the ad-info flag, which this map leaves out, and routes slot key and
     * name onto the request in the same way.
     */
    public static void reportAdClick(AdModel adModel, String appId, String traceId) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) return;
        if (adModel == null) {
            return;
        }
        String packageName = DeviceInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String adExtra = "";
        if (adModel.getAdExtra() != null) {
            adExtra = String.valueOf(adModel.getAdExtra().getValue());
        }

        Map<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 187),
                Base64DecryptUtils.decrypt(new byte[]{}, 33));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), defaultIfEmpty(adModel.getIcon()));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 26), defaultIfEmpty(packageName));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 248), defaultIfEmpty(String.valueOf(adModel.getStyle())));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), defaultIfEmpty(adModel.getLink()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), defaultIfEmpty(appId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 207), defaultIfEmpty(adExtra));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), defaultIfEmpty(traceId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 219), defaultIfEmpty(String.valueOf(adModel.getStyle())));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(HexDecryptUtils.decrypt(new byte[]{}, 125), map),
                HexDecryptUtils.decrypt(new byte[]{}, 191));

        // Same routing as the other AdModel reports: slot key to slot id, ad name to ad URL, with
        // "-10000" for missing values.
        request.setSlotId(defaultIfEmpty(adModel.getSlotKey()));
        request.setAdUrl(defaultIfEmpty(adModel.getName()));
        ReportManager.getInstance().submit(request);
    }


    /**
     * Reports an ad close, gated on bit 4. The other AdModel-based reports check bit 5, so close
     * reports can be switched on or off on their own.
     */
    public static void reportAdClose(AdModel adModel, String appId, String traceId) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 4)) return;
        if (adModel == null) {
            return;
        }
        // String.valueOf of the int 1 or 0 gives the same "1" or "0" text that reportAdExposure
        // builds from string literals.
        String hasAdInfo = String.valueOf(AdInfoUtils.hasAdInfoValue(adModel) ? 1 : 0);
        String packageName = DeviceInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String adExtra = "";
        if (adModel.getAdExtra() != null) {
            adExtra = String.valueOf(adModel.getAdExtra().getValue());
        }

        Map<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 128),
                HexDecryptUtils.decrypt(new byte[]{}, 89));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), defaultIfEmpty(adModel.getIcon()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), defaultIfEmpty(packageName));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 168), defaultIfEmpty(String.valueOf(adModel.getStyle())));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 229), defaultIfEmpty(hasAdInfo));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), defaultIfEmpty(adModel.getLink()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), defaultIfEmpty(appId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 190), defaultIfEmpty(adExtra));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), defaultIfEmpty(traceId));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), defaultIfEmpty(String.valueOf(adModel.getStyle())));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(Base64DecryptUtils.decrypt(new byte[]{}, 74), map),
                Base64DecryptUtils.decrypt(new byte[]{}, 240));
        // The slot key, for example, falls back to "-10000" when the model has none.
        request.setSlotId(defaultIfEmpty(adModel.getSlotKey()));
        request.setAdUrl(defaultIfEmpty(adModel.getName()));
        ReportManager.getInstance().submit(request);
    }

    /**
     * Reports an ad skip, gated on bit 5. It carries the same set of fields as exposure, including
     * the ad-info flag.
     */
    public static void reportAdSkip(AdModel adModel, String appId, String traceId) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) return;
        if (adModel == null) {
            return;
        }
        // The ad-info flag is always "1" or "0", as in the close report.
        String hasAdInfo = String.valueOf(AdInfoUtils.hasAdInfoValue(adModel) ? 1 : 0);
        String packageName = DeviceInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String adExtra = "";
        if (adModel.getAdExtra() != null) {
            adExtra = String.valueOf(adModel.getAdExtra().getValue());
        }

        Map<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 216),
                Base64DecryptUtils.decrypt(new byte[]{}, 173));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), defaultIfEmpty(adModel.getIcon()));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 228), defaultIfEmpty(packageName));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 154), defaultIfEmpty(String.valueOf(adModel.getStyle())));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), defaultIfEmpty(hasAdInfo));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), defaultIfEmpty(adModel.getLink()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), defaultIfEmpty(appId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 252), defaultIfEmpty(adExtra));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 95), defaultIfEmpty(traceId));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), defaultIfEmpty(String.valueOf(adModel.getStyle())));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(Base64DecryptUtils.decrypt(new byte[]{}, 130), map),
                Base64DecryptUtils.decrypt(new byte[]{}, 211));
        // Request routing is the same as in the other model-based reports.
        request.setSlotId(defaultIfEmpty(adModel.getSlotKey()));
        request.setAdUrl(defaultIfEmpty(adModel.getName()));
        ReportManager.getInstance().submit(request);
    }

    /**
     * Reports an ad download, gated on bit 5. Its fields match the click report, with no ad-info
     * flag.
     */
    public static void reportAdDownload(AdModel adModel, String appId, String traceId) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) return;
        if (adModel == null) {
            return;
        }
        String packageName = DeviceInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String adExtra = "";
        if (adModel.getAdExtra() != null) {
            adExtra = String.valueOf(adModel.getAdExtra().getValue());
        }

        Map<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 216),
                Base64DecryptUtils.decrypt(new byte[]{}, 226));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), defaultIfEmpty(adModel.getIcon()));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 24), defaultIfEmpty(packageName));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 166), defaultIfEmpty(String.valueOf(adModel.getStyle())));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), defaultIfEmpty(adModel.getLink()));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 100), defaultIfEmpty(appId));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), defaultIfEmpty(adExtra));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 214), defaultIfEmpty(traceId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 70), defaultIfEmpty(String.valueOf(adModel.getStyle())));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(Base64DecryptUtils.decrypt(new byte[]{}, 23), map),
                HexDecryptUtils.decrypt(new byte[]{}, 149));
        // Slot key and ad name are routed onto the request with the same defaults.
        request.setSlotId(defaultIfEmpty(adModel.getSlotKey()));
        request.setAdUrl(defaultIfEmpty(adModel.getName()));
        ReportManager.getInstance().submit(request);
    }


    /**
     * Reports an ad error, gated on bit 5. Only model, appId and traceId fields are sent; no error
     * code or message is taken as input here.
     */
    public static void reportAdError(AdModel adModel, String appId, String traceId) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) return;
        if (adModel == null) {
            return;
        }
        String packageName = DeviceInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String adExtra = "";
        if (adModel.getAdExtra() != null) {
            adExtra = String.valueOf(adModel.getAdExtra().getValue());
        }

        Map<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 55),
                Base64DecryptUtils.decrypt(new byte[]{}, 42));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 62), defaultIfEmpty(adModel.getIcon()));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 43), defaultIfEmpty(packageName));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 92), defaultIfEmpty(String.valueOf(adModel.getStyle())));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 160), defaultIfEmpty(adModel.getLink()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), defaultIfEmpty(appId));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), defaultIfEmpty(adExtra));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), defaultIfEmpty(traceId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 173), defaultIfEmpty(String.valueOf(adModel.getStyle())));


        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(HexDecryptUtils.decrypt(new byte[]{}, 237), map),
                HexDecryptUtils.decrypt(new byte[]{}, 205));
        // Routing is the same as in the other AdModel reports.
        request.setSlotId(defaultIfEmpty(adModel.getSlotKey()));
        request.setAdUrl(defaultIfEmpty(adModel.getName()));
        ReportManager.getInstance().submit(request);
    }


    // 附加参数默认为空字符串
    public static void reportBasicEvent(String event, String event1, String event2, String event3, String event4, String errorMsg) {
        // Passes "" as the tag. reportEventWithTag does not run the tag through defaultIfEmpty, so
        // the empty string is sent as is rather than as "-10000".
        reportEventWithTag(event, event1, event2, event3, event4, errorMsg, "");
    }

    /**
     * Generic event report, gated on bit 1. The first argument is not put in the map; it becomes
     * the request's ad URL. event1 to event4 and errorMsg are defaulted to "-10000" when missing.
     */
    public static void reportEventWithTag(String event, String event1, String event2, String event3, String event4, String errorMsg, String tag) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 1)) return;

        Map<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 198),
                Base64DecryptUtils.decrypt(new byte[]{}, 10));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 90), defaultIfEmpty(event1));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), defaultIfEmpty(event2));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 219), defaultIfEmpty(event3));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 66), defaultIfEmpty(event4));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), defaultIfEmpty(errorMsg));
        // The tag is the one value here that skips defaultIfEmpty: "" stays "", and a null tag
        // becomes the text "null" through String.valueOf.
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 21), String.valueOf(tag));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(Base64DecryptUtils.decrypt(new byte[]{}, 18), map),
                Base64DecryptUtils.decrypt(new byte[]{}, 155));
        // The event name rides in the ad URL field. No slot id is set for this kind of report.
        request.setAdUrl(defaultIfEmpty(event));
        ReportManager.getInstance().submit(request);
    }

    // 附加参数默认为空字符串
    public static void reportAdDetails(String clickId, String event, String event1, String event2, String appId,
                                       String adInfo, String pageUrl, String event3, String adPosId,
                                       String event4) {
        // Passes "" as the tag. reportAdInfo does default its tag, so in this path the tag arrives
        // as "-10000".
        reportAdInfo(clickId, event, event1, event2, appId, adInfo, pageUrl, event3, adPosId, event4, "");
    }

    /**
     * Ad info report, gated on bit 2. appId and clickId are not put in the map; they are set on
     * the request as slot id and ad URL. All other arguments, tag included, are defaulted.
     */
    public static void reportAdInfo(String clickId, String event, String event1, String event2, String appId,
                                    String adInfo, String pageUrl, String event3, String adPosId,
                                    String event4, String tag) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 2)) return;

        Map<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 96),
                HexDecryptUtils.decrypt(new byte[]{}, 36));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 230), defaultIfEmpty(event));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 181), defaultIfEmpty(event1));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 243), defaultIfEmpty(event2));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), defaultIfEmpty(adInfo));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 132), defaultIfEmpty(pageUrl));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), defaultIfEmpty(event3));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), defaultIfEmpty(adPosId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 115), defaultIfEmpty(event4));
        // Unlike reportEventWithTag, the tag goes through defaultIfEmpty here, so both null and ""
        // become "-10000".
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 114), defaultIfEmpty(tag));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(HexDecryptUtils.decrypt(new byte[]{}, 71), map),
                Base64DecryptUtils.decrypt(new byte[]{}, 146));
        // appId is used as the slot id and clickId as the ad URL, the reverse of what the
        // parameter names alone suggest.
        request.setSlotId(defaultIfEmpty(appId));
        request.setAdUrl(defaultIfEmpty(clickId));
        ReportManager.getInstance().submit(request);
    }


    /**
     * Ad status report, gated on bit 3. Of its twelve arguments, ten go into the map with
     * defaults, and appId and clickId are routed onto the request.
     */
    public static void reportAdStatus(String event0, String clickId, String packageName, String event1,
                                      String event2, String appId, String pageUrl, String event3,
                                      String adPosId, String event4, String materialId, String adTag) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 3)) return;

        Map<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                HexDecryptUtils.decrypt(new byte[]{}, 208));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 132), defaultIfEmpty(event0));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 181), defaultIfEmpty(packageName));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), defaultIfEmpty(event1));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), defaultIfEmpty(event2));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 134), defaultIfEmpty(pageUrl));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), defaultIfEmpty(event3));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 141), defaultIfEmpty(adPosId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 20), defaultIfEmpty(event4));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), defaultIfEmpty(materialId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 99), defaultIfEmpty(adTag));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(HexDecryptUtils.decrypt(new byte[]{}, 247), map),
                Base64DecryptUtils.decrypt(new byte[]{}, 13));
        // Same routing as reportAdInfo: appId to slot id, clickId to ad URL, each falling back to
        // "-10000".
        request.setSlotId(defaultIfEmpty(appId));
        request.setAdUrl(defaultIfEmpty(clickId));
        ReportManager.getInstance().submit(request);
    }


    /**
     * Reports the ads shown in an exit-float list, gated on bit 3 like reportAdStatus. Each usable
     * item becomes a JSON object, and the array's text is sent as one map value next to the
     * defaulted widget and playback fields.
     */
    public static void reportExitFloatList(List<ExitFloatItem> adModels, String traceId, String positionId, String widgetType,
                                           String opType, String playStatus, String hasVideo, String videoTime, String currentTime) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 3)) return;
        JSONArray jsonArray = new JSONArray();
        // A null or empty list skips the loop and leaves the array empty.
        if (adModels != null && adModels.size() > 0) {
            for (ExitFloatItem exitFloatItem : adModels) {
                // Null items and items without an AdModel are skipped, so they add nothing to the
                // array.
                if (exitFloatItem == null) {
                    continue;
                }
                AdModel adModel = exitFloatItem.getAdModel();
                if (adModel == null) {
                    continue;
                }

                JSONObject jsonObject = new JSONObject();
                // Icon, slot key and link are added only when non-empty, so a missing value drops
                // the key from that object instead of writing "-10000". Style and the video flag
                // are written for every model.
                if (!TextUtils.isEmpty(adModel.getIcon())) {
                    JsonUtils.putJsonValue(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 109), adModel.getIcon());
                }
                if (!TextUtils.isEmpty(adModel.getSlotKey())) {
                    JsonUtils.putJsonValue(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 23), adModel.getSlotKey());
                }
                JsonUtils.putJsonValue(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 141), String.valueOf(adModel.getStyle()));
                if (!TextUtils.isEmpty(adModel.getLink())) {
                    JsonUtils.putJsonValue(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 42), adModel.getLink());
                }
                AdLinkInfo videoInfo = adModel.getVideoInfo();
                int hasVideoMaterial = 0;
                // The flag is 1 only when video info exists and its type is 1. For example, a null
                // videoInfo gives 0, and so does a videoInfo of type 2.
                if (videoInfo != null && videoInfo.getType() == 1) {
                    hasVideoMaterial = 1;
                }
                JsonUtils.putJsonValue(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 147), String.valueOf(hasVideoMaterial));
                // Only objects that received at least one value are appended to the array.
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 105),
                HexDecryptUtils.decrypt(new byte[]{}, 5));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), defaultIfEmpty(positionId));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 14), defaultIfEmpty(widgetType));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 174), defaultIfEmpty(opType));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 19), defaultIfEmpty(playStatus));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 136), defaultIfEmpty(hasVideo));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), defaultIfEmpty(videoTime));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), defaultIfEmpty(currentTime));
        // With no usable items the text is "[]", which is not empty, so defaultIfEmpty keeps "[]"
        // rather than sending "-10000".
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), defaultIfEmpty(jsonArray.toString()));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(Base64DecryptUtils.decrypt(new byte[]{}, 134), map),
                HexDecryptUtils.decrypt(new byte[]{}, 174));
        // traceId is carried in the ad URL field. No slot id is set for this report.
        request.setAdUrl(defaultIfEmpty(traceId));
        ReportManager.getInstance().submit(request);
    }

    /**
     * General ad event report, gated on bit 5. It has the same fields and routing as
     * reportAdExposure, including the ad-info flag.
     */
    public static void reportAdEvent(AdModel adModel, String appId, String traceId) {
        if (!AdIntentUtil.isBitSet(ConfigManager.getInstance().getReportFlags(), 5)) return;
        if (adModel == null) {
            return;
        }
        String hasAdInfo = String.valueOf(AdInfoUtils.hasAdInfoValue(adModel) ? 1 : 0);
        String packageName = DeviceInfo.getInstance(AdManager.getInstance().getContext()).getPackageName();
        String adExtra = "";
        if (adModel.getAdExtra() != null) {
            adExtra = String.valueOf(adModel.getAdExtra().getValue());
        }

        Map<String, String> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 168),
                HexDecryptUtils.decrypt(new byte[]{}, 49));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 161), defaultIfEmpty(adModel.getIcon()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), defaultIfEmpty(packageName));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 114), defaultIfEmpty(String.valueOf(adModel.getStyle())));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), defaultIfEmpty(hasAdInfo));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 86), defaultIfEmpty(adModel.getLink()));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), defaultIfEmpty(appId));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), defaultIfEmpty(adExtra));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), defaultIfEmpty(traceId));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), defaultIfEmpty(String.valueOf(adModel.getStyle())));

        // 执行上报请求
        AdRequest request = new AdRequest(AdRequest.fillTemplate(Base64DecryptUtils.decrypt(new byte[]{}, 128), map),
                HexDecryptUtils.decrypt(new byte[]{}, 222));
        // Slot key and ad name go onto the request, with "-10000" for missing values.
        request.setSlotId(defaultIfEmpty(adModel.getSlotKey()));
        request.setAdUrl(defaultIfEmpty(adModel.getName()));
        ReportManager.getInstance().submit(request);
    }



    /**
     * The failure reporters do no flag or null check of their own. Each passes a fixed event name
     * with the model, reason and scene to AdStatsReporter.dispatch, which then handles gating and
     * a null model.
     */
    public static void reportBrowserFail(AdModel adModel, String reason, String scene) {
        AdStatsReporter.dispatch("browser_fail", adModel, reason, scene);
    }

    /**
     * Deep-link failures are sent under the event name "deeplink_fail".
     */
    public static void reportDeepLinkFail(AdModel adModel, String reason, String scene) {
        AdStatsReporter.dispatch("deeplink_fail", adModel, reason, scene);
    }

    /**
     * Launch failures are sent under "launch_fail", with the same arguments as the other failure
     * reporters.
     */
    public static void reportLaunchFail(AdModel adModel, String reason, String scene) {
        AdStatsReporter.dispatch("launch_fail", adModel, reason, scene);
    }

    /**
     * WebView failures are sent under "webview_fail".
     */
    public static void reportWebViewFail(AdModel adModel, String reason, String scene) {
        AdStatsReporter.dispatch("webview_fail", adModel, reason, scene);
    }

    /**
     * App store failures are sent under "store_fail".
     */
    public static void reportStoreFail(AdModel adModel, String reason, String scene) {
        AdStatsReporter.dispatch("store_fail", adModel, reason, scene);
    }
}
