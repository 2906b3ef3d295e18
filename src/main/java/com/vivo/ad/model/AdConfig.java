/*
 * Parses one ad configuration JSON object into typed settings and exposes them through getters and
 * flag checks. Fields are set only by their initializers and by the constructor, since the class
 * has no setters. The constructor reads scalar values and builds several structures: the material
 * list, the item list, the ranked layout map, the template map and two extra-parameter maps. It
 * also picks the time-limit default from the ad type and the fullscreen flag. Building an instance
 * has effects outside it: it sets a default timeout on the ConfigManager singleton and starts an
 * asynchronous cache save of the landing and deeplink URLs. Afterwards, reportEvent forwards
 * stored report values to the same manager.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.JsonUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most int settings are returned as they were read, while the is-prefixed methods turn flag values
 * into booleans, usually by comparing them with 1.
 */
public class AdConfig implements Serializable {
    private int bidType = 0;
    private int cacheEnabled = 0;
    private int expireTime = 0;
    private int showFlag;
    private int clickType;
    private int retryCount;
    private int maxTimes;
    private int level;
    private int priority;
    private int interval;
    private int minDuration;
    private int exposureDelay;
    private int loadTimeout;
    private int cacheTime;
    private int timeoutMs;
    private int switchType;
    private int maxCount;
    private int displayDuration;
    private int reportCode;
    private int reportDelay;
    private int refreshInterval;
    private int mutedFlag;
    private int openFlag;
    private int style;
    private int sortOrder;
    private int frequency;
    private int skipMode;
    /**
     * Never null after construction, because a config with no ad array still gets one default
     * material.
     */
    private List<AdMaterial> adList;
    private int groupType;
    private int timeLimit;
    private int sizeWidth;
    private int sizeHeight;
    private int minInterval;
    private String templateId;
    private long duration;
    private int enableFlag;
    private int extraType;
    private int bannerType;
    private int extLevel;
    private int visible;
    private int autoPlay;
    private int countLimit;
    private int loopCount;
    private int linkMode;
    private int subType;
    private int maxItems;
    private AdStatusInfo extInfo;
    /**
     * Stays null when the item array is missing or empty, so anyone using getItemList must check
     * for null.
     */
    private List<AdUrls> itemList;
    private int sortMode;
    private int reportFlag;
    private AdLayoutInfo nativeConfig;
    /**
     * Keyed by each entry's rank, and null when the ranked layout array is missing or empty.
     */
    private HashMap<Integer, AdLayoutInfo> nativeMap;
    private int showMode;
    /**
     * Can stay null when its source string is absent or empty; getExtraString handles that case.
     */
    private Map<String, Object> extraParams;
    /**
     * Replaced with an empty map when it could not be filled, so getExtraMap never returns null.
     */
    private Map<String, Object> extraMap;
    private int state;
    private int openSwitch;
    private int bannerCount;
    private AdDownloadInfo splitConfig;
    private int hiddenFlag;
    /**
     * Always created, even when it stays empty; keyed by the type each template reports about
     * itself.
     */
    private HashMap<Integer, AdStyleInfo> templateMap;
    private String landingUrl;
    private String deeplinkUrl;
    private int showType;
    private String adTag;
    /** The reward video's play type and its reward buttons: no key in the parse names them, so they keep their defaults. */
    private int playType;
    private List<AdRewardInfo> buttons;

    /**
     * Reads every setting from config in a single pass, with the last argument of each read
     * serving as the fallback when the key is absent. The type and fullscreen parameters affect
     * only the default chosen for timeLimit.
     */
    public AdConfig(JSONObject config, int type, boolean fullscreen) {
        showFlag = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 13), config, 0);
        clickType = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 80), config, 0);
        retryCount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 216), config, 2);
        maxTimes = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 159), config, Integer.MAX_VALUE);
        level = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 108), config, 0);
        priority = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 255), config, 0);
        interval = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 9), config, 0);
        minDuration = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 153), config, 0);
        exposureDelay = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 235), config, 15);
        loadTimeout = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 167), config, 15);
        JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 181), config, 0);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 21), config, 0);
        cacheTime = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 68), config, 0);
        timeoutMs = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 245), config, 300000);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 39), config, 0);
        JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 233), config, 0);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 152), config, 0);
        switchType = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 139), config, 1);
        maxCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 183), config, 80);
        displayDuration = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 31), config, 5);
        reportCode = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0), config, 0);
        reportDelay = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 17), config, 180);
        refreshInterval = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 217), config, 60);
        mutedFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 187), config, 0);
        openFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 57), config, 0);
        style = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 176), config, 0);
        sortOrder = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 46), config, 0);
        frequency = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 143), config, 0);
        skipMode = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 176), config, 0);

        JSONArray adArray = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 180), config);
        adList = new ArrayList<>();
        // A missing or empty array yields exactly one default material. An entry that is not a
        // JSON object makes getJSONObject throw JSONException, and that entry is skipped without a
        // log. A non-empty array made only of such entries therefore leaves adList empty, with no
        // default added.
        if(adArray != null && adArray.length() > 0){
            for (int i = 0; i < adArray.length(); i ++){
                try {
                    JSONObject ad = adArray.getJSONObject(i);
                    // The optInt fallbacks of 10 and 6 match the id and weight of the default
                    // material built in the else branch.
                    int adId = ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 216), 10);
                    int weight = ad.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 60), 6);
                    String adType = ad.optString(HexDecryptUtils.decrypt(new byte[]{}, 157),HexDecryptUtils.decrypt(new byte[]{}, 68));
                    AdMaterial material = new AdMaterial(adId, adType, weight);
                    adList.add(material);
                } catch (JSONException e) {
                }
            }
        }else{
            adList.add(new AdMaterial(10,HexDecryptUtils.decrypt(new byte[]{}, 210),6));
        }
        /**时间限制参数*/
        int timeMax = 511;
        // && binds tighter than ||, so the condition below reads as (type 4 and fullscreen) or
        // type 9. For example, type 2 gives 383, type 4 with fullscreen gives 447, type 4 without
        // fullscreen stays at 511, type 9 gives 447 whatever fullscreen is, and any other type
        // keeps 511.
        if(type == 2){
            timeMax = 383;
        }else if(type == 4 && fullscreen || type == 9){
            timeMax = 447;
        }

        groupType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 46), config, 0);
        // timeMax is only the fallback, so a value present in config always overrides the
        // type-based default.
        timeLimit = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 9), config, timeMax);
        // groupType decides the size defaults: group 1 falls back to 15 by 10, and every other
        // group falls back to 30 by 12. Values present in config win in both branches.
        if(groupType == 1){
            sizeWidth = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 19), config, 15);
            sizeHeight = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 102), config, 10);
        }else{
            sizeWidth = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 166), config, 30);
            sizeHeight = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 203), config, 12);
        }
        minInterval = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 135), config, 3);
        templateId = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 195), config);
        duration = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 187), config, 1800L);
        enableFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 209), config, 0);
        extraType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 234), config, 0);
        bannerType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 156), config, 0);
        JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 70), config, 200);
        extLevel = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 250), config, 0);
        visible = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 48), config, 1);
        autoPlay = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 13), config, 0);
        countLimit = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 138), config, 0);
        loopCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 156), config, 1);
        linkMode = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 239), config, 0);
        subType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 99), config, 0);
        maxItems = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 242), config, 5);
        // statusObj stays in scope after this block because cacheEnabled is read from it, not from
        // config, at the end of the constructor. extInfo stays null when the object is absent.
        JSONObject statusObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 206), config);
        if(statusObj != null){
            extInfo = new AdStatusInfo(statusObj);
        }

        JSONArray itemArray = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 1), config);
        if(itemArray != null && itemArray.length() > 0){
            // The list is presized to the array length; skipped entries only leave it shorter.
            itemList = new ArrayList<>(itemArray.length());
            int len = itemArray.length();
            for(int i=0;i<len;i++){
                try {
                    JSONObject item = itemArray.getJSONObject(i);
                    if(item == null){
                        continue;
                    }
                    itemList.add(new AdUrls(item));
                } catch (JSONException e) {
                    // A failing entry is logged and skipped, and the loop carries on with the next
                    // index.
                    LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 245), "", e);
                }
            }
        }
        sortMode = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 81), config, 0);
        reportFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 176), config, 0);

        JSONObject layout = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 244), config);
        if(layout != null){
            nativeConfig = new AdLayoutInfo(layout);
        }
        JSONArray layoutList = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 91), config);
        // Entries that are not objects come back null from optJSONObject and are skipped, as are
        // entries with no style object. When two entries share a rank, the later one replaces the
        // earlier one in the map.
        if(layoutList != null && layoutList.length() > 0){
            nativeMap = new HashMap<>();
            for(int i=0;i<layoutList.length();i++){
                JSONObject rankedLayout = layoutList.optJSONObject(i);
                if(rankedLayout != null){
                    int rank = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 25), rankedLayout);
                    JSONObject style = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 132), rankedLayout);
                    if(style != null){
                        AdLayoutInfo layoutInfo = new AdLayoutInfo(style);
                        nativeMap.put(rank, layoutInfo);
                    }
                }
            }
        }
        showMode = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 223), config, 0);

        String extra = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 124), config);
        // extraParams is left null when the string is absent or empty, rather than set to an empty
        // map.
        if(!TextUtils.isEmpty(extra)){
            extraParams = JsonUtils.parseJsonToMap(extra, 10);
        }

        String mapExtra = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 51), config);
        if(!TextUtils.isEmpty(mapExtra)){
            extraMap = JsonUtils.parseJsonToMap(mapExtra, 10);
        }
        // This single check covers both an absent string and a parse that produced null.
        if(extraMap == null){
            extraMap = new HashMap<>();
        }
        // A global side effect of every construction: the manager's default timeout is overwritten
        // with this config's value, or with -1 when the key is absent. The config built last
        // therefore decides the value.
        ConfigManager.getInstance().setDefaultTimeout(JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 51), config, -1L));
        state = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 36), config, 0);
        openSwitch = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 124), config, 1);
        bannerCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 231), config, 0);
        bidType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 106), config, 0);

        JSONObject splitConfigObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 62), config);
        if(splitConfigObj != null){
            splitConfig = new AdDownloadInfo(splitConfigObj);
        }
        hiddenFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 6), config, 1);
        JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 202), config, -1);
        hiddenFlag = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 109), config, 1);
        // Created before the array is read, so the map exists even when the template array is
        // absent.
        templateMap = new HashMap<>();
        JSONArray templateList = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 235), config);
        if(templateList != null) {
            int len = templateList.length();
            for (int i = 0; i < len; i++){
                try {
                    JSONObject template = templateList.getJSONObject(i);
                    if(template != null){
                        AdStyleInfo styleInfo = new AdStyleInfo(template);
                        // A later template with the same type replaces an earlier one.
                        templateMap.put(styleInfo.getType(), styleInfo);
                    }
                } catch (JSONException e) {
                }
            }
        }

        landingUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 245), config);
        deeplinkUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 140), config);
        showType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 196), config, 0);
        adTag = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 129), config);
        expireTime = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 125), config, 0);

        // Placed after landingUrl and deeplinkUrl are read so that both values are passed. It uses
        // the context held by the AdManager singleton, and the constructor does not wait for the
        // save to finish.
        CacheFileUtils.saveCacheAsync(AdManager.getInstance().getContext(), landingUrl, deeplinkUrl, null);
        // Unlike the other settings, this value comes from the status object rather than from
        // config.
        cacheEnabled = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 208), statusObj, 0);
    }

    /**
     * Returns sizeWidth, so its default depends on groupType: 15 for group 1 and 30 for any other
     * group.
     */
    public int getClickArea() {
        return sizeWidth;
    }

    /**
     * Returns the empty string in three cases: extraParams is null, the key is missing, or the
     * value under the key is not a String, such as a number or a nested object. A non-String value
     * is never converted.
     */
    public String getExtraString(){
        if(extraParams != null){
            Object extra = extraParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            if(extra != null && extra instanceof String){
                return (String)extra;
            }
        }
        return "";
    }

    public int getPriority() {
        return priority;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getSubType() {
        return subType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getExtraType() {
        return extraType;
    }

    public int getState() {
        return state;
    }

    public int getBidType() {
        return bidType;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    /**
     * The default depends on groupType: 10 for group 1 and 12 for any other group.
     */
    public int getSizeHeight() {
        return sizeHeight;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getShowType() {
        return showType;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public int getMutedFlag() {
        return mutedFlag;
    }

    public int getStyle() {
        return style;
    }

    /** A video ad's style, as the ad's own (5 or 6). */
    public boolean isVideoStyle() {
        return style == 5 || style == 6;
    }

    public int getExtLevel() {
        return extLevel;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * True only when the value is exactly 1; a missing status object or key falls back to 0,
     * giving false.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled == 1;
    }

    public List<AdUrls> getItemList() {
        return itemList;
    }

    /**
     * clickType selects one behaviour: 1 makes this true and 2 makes isClickDeeplink true. The
     * default of 0, like any other value, makes both false.
     */
    public boolean isClickOpen() {
        return clickType == 1;
    }

    public int getCountLimit() {
        return countLimit;
    }

    /**
     * hiddenFlag defaults to 1, so a config without the key reports hidden.
     */
    public boolean isHidden() {
        return hiddenFlag == 1;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public boolean isClickDeeplink() {
        return clickType == 2;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isAutoPlay() {
        return autoPlay == 1;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isShowFlag() {
        return showFlag == 1;
    }

    public AdStatusInfo getExtInfo() {
        return extInfo;
    }

    /**
     * visible defaults to 1, so a config without the key reports visible.
     */
    public boolean isVisible() {
        return visible == 1;
    }

    public int getFrequency() {
        return frequency;
    }

    public boolean isShowMode() {
        return showMode == 1;
    }

    public List<AdMaterial> getAdList() {
        return adList;
    }

    /**
     * openSwitch defaults to 1, so a config without the key reports open.
     */
    public boolean isOpen() {
        return openSwitch == 1;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * The test is inverted compared with the other flags: true when skipMode is 0, which is also
     * its default. Any non-zero value gives false.
     */
    public boolean isSkipMode() {
        return skipMode == 0;
    }

    /**
     * Holds the value read from config, or the type-based fallback traced in the constructor when
     * the key is absent.
     */
    public int getTimeLimit() {
        return timeLimit;
    }

    public AdLayoutInfo getNativeConfig() {
        return nativeConfig;
    }

    public String getAdTag() {
        return adTag;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getLevel() {
        return level;
    }

    public HashMap<Integer, AdLayoutInfo> getNativeMap() {
        return nativeMap;
    }

    public HashMap<Integer, AdStyleInfo> getTemplateMap() {
        return templateMap;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getLoadTimeout() {
        return loadTimeout;
    }

    public int getExposureDelay() {
        return exposureDelay;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public AdDownloadInfo getSplitConfig() {
        return splitConfig;
    }

    /**
     * Only two type values do anything: 9 sends reportCode, whose default is 0, and 5 passes
     * reportDelay, whose default is 180, to the manager. Any other type is ignored without an
     * error.
     */
    public void reportEvent(int type){
        if(type == 9){
            ConfigManager.getInstance().sendReport(reportCode);
        }else if(type == 5){
            ConfigManager.getInstance().setReportDelay(reportDelay);
        }
    }

    public int getPlayType() {
        return playType;
    }

    public List<AdRewardInfo> getButtons() {
        return buttons;
    }
}
