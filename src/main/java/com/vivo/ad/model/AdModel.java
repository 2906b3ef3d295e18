/*
 * Holds one ad that the JSON constructor builds in one pass. It copies scalar fields, then builds
 * a helper object for each nested object or array that is present; absent ones stay null, except
 * items, which is always a list. After parsing, callers read values through getters and record
 * state through setters: load, show, start, last and expire times, the ready, shown and cached
 * flags, and an error code. Several predicates sort the style and mode integers into categories,
 * and buildAd and getConfigInfo hand layout work to AdDisplayUtils or to the parsed AdConfig.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializing an instance also serializes every non-null field object, so each nested type held
 * here must be Serializable too, or writeObject throws NotSerializableException.
 */
public class AdModel implements Serializable {

    private String name; // 广告名称
    private int type;
    private String link; // 落地页
    private int source;

    private int style;
    private int mode;//广告打开模式

    private int priority; // 优先级
    private String icon; // 图标
    private String appName; // 应用名称
    private String url; // 视频链接
    private AdAppInfo materialInfo;
    private int duration; // 视频广告时长
    private AdLinkInfo videoInfo; // 视频相关的
    private AdModel2 splash;

    /**
     * Neither constructor sets this; it stays 0 until setLoadTime or setLoadTime2 runs.
     */
    private long loadTime;//广告拉取成功的时间
    private long showTime=0;//广告展示时间
    /** When the ad's view was first drawn. */
    private long renderTime;
    /**
     * Created eagerly and never reassigned in this class, so getAdExtra does not return null for
     * either constructor.
     */
    private ConfigItem adExtra=new ConfigItem();

    private int interval; // 下次广告请求间隔
    /**
     * The JSON constructor overwrites this with the parsed value, again falling back to 3; the
     * no-arg constructor keeps the initializer's 3.
     */
    private int maxRetry = 3; // 单次广告最大请求次数
    /**
     * After parsing, a missing, zero or negative value is replaced by 3 * 60 * 60 = 10800; the
     * no-arg constructor leaves it at 0.
     */
    private long cacheDuration; // 缓存时间长度，单位:秒,默认 3个小时
    /**
     * The JSON constructor falls back to 1 when the key is absent, but the no-arg constructor
     * leaves it at 0.
     */
    private int cacheTime ; // 缓存开关，默认为 1
    /**
     * Stays null unless the JSON array exists and has at least one entry.
     */
    private int[] rates; // 百分比数组
    /**
     * isEnabled treats only the exact value 1 as enabled; 0, 2 or -1 all count as disabled.
     */
    private int enabled;
    private String packageName; // 包名
    private String deepLink; // 广告deepLink 地址
    private String adToken;//广告的 token
    private AdTagInfo bidInfo; // 广告标识信息


    private String desc;
    private String tag;
    /**
     * Always non-null after the JSON constructor, even if the array is absent; null after the
     * no-arg constructor.
     */
    private List<AdRank> items;
    private String slogan;

    private int linkType;
    private int count;
    private String title;


    private int position; //广告的位置定义
    private String summary; // 简介

    private long startTime;

    private long lastTime = 0;

    private long expireTime; //过期时间

    private boolean cached =  false; //是否缓存

    /**
     * Null when the JSON has no such array; an empty list when the array exists but holds no JSON
     * objects.
     */
    private ArrayList<TreeNode> buttons;

    private AdLinkInfo endCard;
    private AdLinkExtInfo reportInfo;
    private AdItem trackInfo;
    private AdMonitor rewardInfo;
    private AdRewardInfo feedbackInfo;
    private AdDetail sdkInfo;
    private AdDetailInfo textInfo; //文字信息


    private AdKeyValue imageInfo;
    private AdConfig videoConfig;
    private ArrayList<String> clickUrls;
    /**
     * Keyed by group id in the order the groups appear; a repeated id replaces the earlier list
     * but keeps the first insertion position, as LinkedHashMap does on re-put.
     */
    private LinkedHashMap<Integer, LinkedList<AdInteractInfo>> groupMap;


    /**
     * Starts false under both constructors and changes only through setReady.
     */
    private boolean ready = false;

    /**
     * Changed only by setShown; nothing in this class reads it except isShown.
     */
    private boolean shown = false; //记录当前广告是否进行了尝试渲染

    private int code;//记录错误信息

    /**
     * Answers from the global ConfigManager singleton, so the result is the same for every AdModel
     * instance.
     */
    public boolean isConfigured() {
        return ConfigManager.getInstance().isConfigured();
    }

    public AdTagInfo getBidInfo(){
        return bidInfo;
    }

    public AdRewardInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    /** Whether the ad's app has a score to show (a rating above 0). */
    public boolean hasAppScore() {
        // False when there is no splash object, and also when the rating is 0 or negative.
        return getSplash() != null && getSplash().getRating() > 0;
    }

    public LinkedHashMap<Integer, LinkedList<AdInteractInfo>> getGroupMap() {
        return groupMap;
    }

    /**
     * Reports the video config's banner type as the count and returns 0 when no video config was
     * parsed.
     */
    public int getVideoPlayCount() {
        if (getVideoConfig() != null)
            return getVideoConfig().getBannerType();
        return 0;
    }

    public String getAppName() {
        return appName;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getMode() {
        return mode;
    }

    public AdModel2 getSplash() {
        return splash;
    }

    public AdLinkInfo getVideoInfo() {
        return videoInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the video config's extra type, or 0 when there is no video config.
     */
    public int getVideoLength(){
        if (getVideoConfig() != null)
            return getVideoConfig().getExtraType();
        return 0;
    }

    public String getName() {
        return name;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Falls back to the empty string only if adExtra is null, which the field initializer prevents
     * here.
     */
    public String getConfigValue() {
        if(adExtra != null) {
            return adExtra.getValue();
        }
        return "";
    }

    public AdDetailInfo getTextInfo() {
        return textInfo;
    }

    public AdLinkInfo getEndCard() {
        return endCard;
    }

    public int[] getRates() {
        return rates;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public AdDetail getSdkInfo() {
        return sdkInfo;
    }

    public int getType() {
        return type;
    }

    public String getAdToken() {
        return adToken;
    }

    public ConfigItem getAdExtra() {
        return adExtra;
    }

    public String getIcon() {
        return icon;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AdConfig getVideoConfig() {
        return videoConfig;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getLink() {
        return link;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Styles 5 and 6 also satisfy isVideoStyle, so every video style counts as special; style 2 or
     * 12 is special without being video.
     */
    public boolean isSpecialStyle(){
        return style == 2 || style == 5 || style == 6 || style == 12;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Style 9 only; this differs from isInteractiveStyle, which accepts 1, 10 and 11 and is false
     * for 9.
     */
    public boolean isInteractive() {
        return style == 9;
    }

    public AdMonitor getRewardInfo() {
        return rewardInfo;
    }

    public boolean isShown() {
        return shown;
    }

    public AdKeyValue getImageInfo() {
        return imageInfo;
    }

    /**
     * True only when a video object was parsed and its type is exactly 1.
     */
    public boolean isDirectDownload(){
        return videoInfo != null && videoInfo.getType() == 1;
    }

    public List<AdRank> getItems() {
        return items;
    }

    public boolean isCached() {
        return cached;
    }


    public long getStartTime() {
        return startTime;
    }

    public boolean isVideoStyle(){
        return style == 5 || style == 6;
    }

    /**
     * Null for any source other than 2, 3, 4, 5 or 9, and always null after the no-arg
     * constructor.
     */
    public String getSlotKey() {
        return slotKey;
    }

    // 是否有非空的首个上报地址
    public boolean hasMonitorUrl() {
        // Only the first tracking URL is checked: a list whose first entry is empty returns false
        // even if later entries are filled.
        return getRewardInfo() != null && getRewardInfo().getTrackUrls() != null && getRewardInfo().getTrackUrls().size() > 0 && !TextUtils.isEmpty((String) getRewardInfo().getTrackUrls().get(0));
    }

    public int getStyle() {
        return style;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public String getTag() {
        return tag;
    }

    public boolean isReady() {
        return ready;
    }

    public int getSource() {
        return source;
    }

    /**
     * Assigned only at the end of the JSON constructor, from the parsed source value.
     */
    private String slotKey;

    /**
     * Each key comes from a decrypt call and is looked up with JsonParserUtil; the three-argument
     * getInt calls supply a fallback value (0, 3 or 1) for a missing key. Field order matters:
     * source is read before splash and videoConfig, which receive it.
     */
    public AdModel(JSONObject jo) {

        // Scalar fields come first so that the nested builders further down can use source.
        this.name = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 148), jo);
        this.type = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 74), jo);
        this.link = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 113), jo);
        this.source = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 230), jo);
        this.style = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 230), jo);
        this.mode = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 1), jo);
        this.priority = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 137), jo);
        this.icon = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 226), jo);
        this.appName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 13), jo);
        this.url = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 119), jo);
        this.duration = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 101), jo);
        // Interval and the later position, linkType and count reads pass 0 as their fallback.
        this.interval = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 153), jo, 0);
        this.deepLink = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 69), jo);
        this.position = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 25), jo, 0);


        this.summary = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 248), jo);

        this.linkType = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 208), jo, 0);
        this.count = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 89), jo, 0);
        this.packageName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 253), jo);
        this.adToken = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 89), jo);
        // TextUtils.isEmpty is true for both null and "", so a token that is missing or blank is
        // replaced with a fixed value.
        if (TextUtils.isEmpty(this.adToken)) {
            this.adToken = HexDecryptUtils.decrypt(new byte[]{}, 55);
        }
        this.desc = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 67), jo);
        this.tag = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 131), jo);
        // Logged right after parsing, so the warning shows the parsed retry limit, or the fallback
        // 3.
        this.maxRetry = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 35), jo, 3);
        this.cacheDuration = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 126), jo);

        String msg = HexDecryptUtils.decrypt(new byte[]{}, 112) + this.maxRetry;
        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 108), msg);
        this.cacheTime= JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 159), jo, 1);
        this.enabled = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 10), jo);

        //添加标识
        JSONObject tagObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 196), jo);
        // Each nested object is built only when its key maps to a JSON object; otherwise the
        // matching field keeps its default null.
        if(tagObj != null) {
            bidInfo = new AdTagInfo(tagObj);
        }

        JSONObject videoObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 20), jo);
        if (videoObj != null) {
            this.videoInfo = new AdLinkInfo(videoObj);
        }
        JSONObject endCardObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 178), jo);
        if(endCardObj != null) {
            this.endCard = new AdLinkInfo(endCardObj);
        }

        JSONObject rewardObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 248), jo);
        if(rewardObj != null) {
            this.rewardInfo = new AdMonitor(rewardObj);
        }

        JSONObject splashObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 132), jo);
        if(splashObj != null) {
            // Takes the source parsed above; if this moved before the source read, the splash
            // would see 0.
            this.splash = new AdModel2(splashObj,source);
        }

        JSONObject textObj = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 9), jo);
        if(textObj != null) {
            this.textInfo = new AdDetailInfo(textObj);
        }


        // A failing element is skipped and its stack trace printed, and the loop goes on. A bad
        // third entry therefore leaves the first, second and fourth. The catch order puts
        // JSONException before Exception, as Java requires for a subclass.
        items = new ArrayList<>();
        JSONArray array = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 28), jo);
        if (array != null){
            for (int i=0; i<array.length(); i++){
                try{
                    AdRank rank = new AdRank(array.getJSONObject(i));
                    items.add(rank);
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Unlike items, buttons are created only when the array exists.
        JSONArray buttonArray = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 19), jo);
        if(buttonArray != null) {
            buttons = new ArrayList<>();

            for (int i = 0; i < buttonArray.length(); i++) {
                // optJSONObject returns null for entries that are not JSON objects, and those
                // entries are dropped.
                JSONObject buttonJson = buttonArray.optJSONObject(i);
                if(buttonJson != null) {
                    buttons.add(new TreeNode(buttonJson));
                }
            }
        }

        // Must run before the video config below, which is told whether material info exists.
        JSONObject materialObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 253), jo);
        if(materialObj != null) {
            materialInfo = new AdAppInfo(materialObj);
        }

        //获取视频广告的配置文件
        JSONObject videoConfigObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 145), jo);
        if(videoConfigObj  != null) {
            // reportEvent fires once for each parsed model that has a video config, tagged with
            // its source.
            videoConfig = new AdConfig(videoConfigObj,source, materialInfo != null);
            videoConfig.reportEvent(source);
        }

        System.currentTimeMillis();

        // Example: a cacheDuration of 0 or -5 becomes 10800 seconds (3 hours); 600 is kept.
        if (cacheDuration <= 0) {
            cacheDuration = 3 * 60 * 60;
        }

        JSONArray rateArray = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 58), jo);
        // optInt gives 0 for entries that are not numbers, so [30, "x", 70] yields {30, 0, 70}
        // with the same length as the array.
        if(rateArray != null && rateArray.length() > 0){
            rates = new int[rateArray.length()];
            for(int i=0; i<rateArray.length(); i++){
                rates[i] = rateArray.optInt(i);
            }
        }


        JSONObject report = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 147), jo);
        if (report != null) {
            reportInfo = new AdLinkExtInfo(report);
        }

        JSONObject track = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 206), jo);
        if (track != null) {
            trackInfo = new AdItem(track);
        }
        JSONObject feedInfo = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 241), jo);
        if (feedInfo != null) {
            feedbackInfo = new AdRewardInfo(feedInfo);
        }

        JSONObject sdkInfoObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 171), jo);
        if(sdkInfoObj  != null) {
            sdkInfo = new AdDetail(sdkInfoObj);
        }

        JSONObject imageObj = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 65), jo);
        if(imageObj  != null) {
            imageInfo = new AdKeyValue(imageObj);
        }

        // groupMap and clickUrls are built together and only for a non-empty array; otherwise both
        // stay null.
        JSONArray groupArray = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 97), jo);
        if (groupArray != null && groupArray.length() > 0) {
            groupMap = new LinkedHashMap<>();
            clickUrls = new ArrayList<>();
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject group = groupArray.optJSONObject(i);
                // Each group supplies an id and an item array. A group without an item array adds
                // nothing to the map.
                int gid = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 57), group);
                JSONArray itemArray = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 5), group);
                LinkedList<AdInteractInfo> itemList = new LinkedList<>();
                if (itemArray != null) {
                    for (int j = 0; j < itemArray.length(); j++) {
                        JSONObject item = itemArray.optJSONObject(j);
                        // Every item goes into the group's list, but its name enters clickUrls
                        // only when hasValidSizes is true. clickUrls therefore holds qualifying
                        // names from all groups in document order.
                        AdInteractInfo interactInfo = new AdInteractInfo(item);
                        String info = interactInfo.getName();
                        if (interactInfo.hasValidSizes())
                            clickUrls.add(info);
                        itemList.add(interactInfo);
                    }
                    // The list is put under its group id; a later group with the same id replaces
                    // this list.
                    groupMap.put(gid,itemList);
                }
            }
        }

        // Chooses the slot key from the parsed source; sources 2 and 9 share one key, and any
        // other source leaves slotKey null.
        if (source == 3) {
            this.slotKey = Base64DecryptUtils.decrypt(new byte[]{}, 3);
        } else if (source == 4) {
            this.slotKey = HexDecryptUtils.decrypt(new byte[]{}, 221);
        } else if (source == 5) {
            this.slotKey = Base64DecryptUtils.decrypt(new byte[]{}, 78);
        } else if (source == 9) {
            this.slotKey = Base64DecryptUtils.decrypt(new byte[]{}, 153);
        } else if (source == 2) {
            this.slotKey = Base64DecryptUtils.decrypt(new byte[]{}, 153);
        }
    }

    /**
     * Mode 20 only; setMode can change the answer after parsing.
     */
    public boolean isSpecialMode() {
        return mode == 20;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Style 8 only; an image-style ad is neither video nor special.
     */
    public boolean isImageStyle() {
        return style == 8;
    }

    /**
     * Style 11 also satisfies isInteractiveStyle, so an H5 ad counts as interactive style as well.
     */
    public boolean isH5Style() {
        return style == 11;
    }

    public int getCount() {
        return count;
    }

    public boolean isInteractiveStyle(){
        return style == 1 || style == 10 || style == 11;
    }

    public int getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Passes this model and the video config's native map (null without a video config) to
     * AdDisplayUtils. It logs the result only when non-null and returns it either way, so callers
     * must handle null.
     */
    public AdLayoutInfo buildAd() {
        AdLayoutInfo configInfo = AdDisplayUtils.getAdInfoByType(this,videoConfig != null ? videoConfig.getNativeMap() : null);
        if(configInfo != null) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 193), configInfo.toString());
        }
        return configInfo;
    }

    /**
     * Joins selected fields after decrypted labels; quotes close the string fields.
     */
    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 246) + name + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 61) + type +
                Base64DecryptUtils.decrypt(new byte[]{}, 169) + link + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 130) + source +
                HexDecryptUtils.decrypt(new byte[]{}, 227) + style +
                HexDecryptUtils.decrypt(new byte[]{}, 85) + mode +
                HexDecryptUtils.decrypt(new byte[]{}, 65) + priority +
                Base64DecryptUtils.decrypt(new byte[]{}, 115) + icon + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 30) + appName + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 208) + url + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 238) + materialInfo +
                HexDecryptUtils.decrypt(new byte[]{}, 126) + duration +
                Base64DecryptUtils.decrypt(new byte[]{}, 16) + videoInfo +
                Base64DecryptUtils.decrypt(new byte[]{}, 101) + splash +
                Base64DecryptUtils.decrypt(new byte[]{}, 133) + showTime +
                Base64DecryptUtils.decrypt(new byte[]{}, 69) + adExtra +
                HexDecryptUtils.decrypt(new byte[]{}, 78) + maxRetry +
                Base64DecryptUtils.decrypt(new byte[]{}, 144) + interval +
                Base64DecryptUtils.decrypt(new byte[]{}, 52) + cacheDuration +
                HexDecryptUtils.decrypt(new byte[]{}, 248) + rates +
                Base64DecryptUtils.decrypt(new byte[]{}, 208) + linkType +
                HexDecryptUtils.decrypt(new byte[]{}, 63) + count +
                Base64DecryptUtils.decrypt(new byte[]{}, 162) + sdkInfo +
                '}';
    }

    /**
     * Unlike buildAd, this skips AdDisplayUtils and returns the video config's native config
     * directly, or null without one.
     */
    public AdLayoutInfo getConfigInfo() {
        if(videoConfig != null) {
            return videoConfig.getNativeConfig();
        }
        return null;
    }

    public AdLinkExtInfo getReportInfo() {
        return reportInfo;
    }

    public int getInterval() {
        return interval;
    }

    public long getLastTime() {
        return lastTime;
    }

    public ArrayList<TreeNode> getButtons() {
        return buttons;
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    /**
     * Neither constructor sets expireTime; it stays 0 until this setter runs.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public AdItem getTrackInfo() {
        return trackInfo;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Writes the same loadTime field as setLoadTime, so whichever runs last wins.
     */
    public void setLoadTime2(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setButtons(ArrayList<TreeNode> buttons) {
        this.buttons = buttons;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public AdAppInfo getMaterialInfo() {
        return materialInfo;
    }

    /**
     * Leaves every field at its declared default: maxRetry 3, a fresh adExtra, items and slotKey
     * null, cacheDuration 0 without the 3-hour fallback.
     */
    public AdModel() {}
}
