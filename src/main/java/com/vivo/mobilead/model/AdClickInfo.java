package com.vivo.mobilead.model;

/**
 * One click on an ad, as the click handling and its reports read it: where and how it was made,
 * the scene it came from, what the click may open, and the tags its reports carry.
 */
public class AdClickInfo {

    public String slotId;
    public int sourceType;
    public int clickType;
    public int cacheType;
    public int adType;
    public int fallbackCode;
    public int statusType;
    public int subType;
    public int resultCode;
    public int jumpScene;
    public boolean forceOpen;
    public boolean autoClick;
    public String logTag;
    public String reportTag;
    public String clickId;
    public String sourceAppend;
    public BackUrlInfo backUrlInfo;

    /** Marks the click as handled with the given status for its later reports. */
    public void setStatus(int status) {
        this.statusType = status;
    }

    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean clickable;
    public AdConstants.AdExtraKey extraKey;
    public android.view.View clickView;
    public String clickArea;
    public boolean jumpResult;
    public double upRatio;
    public double downRatio;
    public double scale;
    /** The clicked item's position in a list of ads. */
    public int position;

    /** A click at the given screen (raw) and view-local points, by a clickable part or not. */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean clickable,
                                     AdConstants.AdExtraKey extraKey) {
        AdClickInfo info = new AdClickInfo();
        info.rawX = rawX;
        info.rawY = rawY;
        info.x = x;
        info.y = y;
        info.clickable = clickable;
        info.extraKey = extraKey;
        return info;
    }

    public AdClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setScale(double scale) {
        this.scale = scale;
        return this;
    }

    public AdClickInfo setClickArea(String clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickInfo setJumpResult(boolean jumpResult) {
        this.jumpResult = jumpResult;
        return this;
    }

    public AdClickInfo setClickView(android.view.View view) {
        this.clickView = view;
        return this;
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setExtraKey(AdConstants.AdExtraKey extraKey) {
        this.extraKey = extraKey;
        return this;
    }

    public AdClickInfo withX(int x) {
        return setRawX(x);
    }

    public AdClickInfo withY(int y) {
        return setRawY(y);
    }

    public AdClickInfo withWidth(int width) {
        this.width = width;
        return this;
    }

    public AdClickInfo withHeight(int height) {
        this.height = height;
        return this;
    }

    public AdClickInfo withClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public AdClickInfo withExtraKey(AdConstants.AdExtraKey extraKey) {
        return setExtraKey(extraKey);
    }

    public AdClickInfo withView(android.view.View view) {
        return setClickView(view);
    }

    public AdClickInfo withArea(String area) {
        return setClickArea(area);
    }

    public AdClickInfo withJump(boolean jump) {
        return setJumpResult(jump);
    }

    public AdClickInfo withClickType(int clickType) {
        return setClickType(clickType);
    }

    public AdClickInfo withUpRatio(double ratio) {
        this.upRatio = ratio;
        return this;
    }

    public AdClickInfo withDownRatio(double ratio) {
        this.downRatio = ratio;
        return this;
    }

    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public double moveX;
    public double moveY;
    public boolean fromUser;
    public boolean downloadable;
    public int interactMode;
    public int action;
    /** The reward video's click: whether it downloads at once, its ad and request, its gesture and kind. */
    public boolean autoDL;
    public String adId;
    public int requestType;
    public boolean fullScreen;
    public int openMode;
    public double swipeDistance;
    public double swipeAngle;
    public int actionType;
    public int clickMode;
    public int eventType;
    public int eventSubType;
    public int eventResult;
    public int eventSource;

    public AdClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public AdClickInfo setMoveX(double moveX) {
        this.moveX = moveX;
        return this;
    }

    public AdClickInfo setMoveY(double moveY) {
        this.moveY = moveY;
        return this;
    }

    /** Whether the user made the click (not the SDK on its own). */
    public AdClickInfo setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
        return this;
    }

    public AdClickInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdClickInfo setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public AdClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdClickInfo setSlotKey(String slotKey) {
        this.slotId = slotKey;
        return this;
    }

    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /** Whether the ad's app can be downloaded from where it was clicked. */
    public AdClickInfo setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
        return this;
    }

    public AdClickInfo setInteractMode(int interactMode) {
        this.interactMode = interactMode;
        return this;
    }

    public AdClickInfo setAction(int action) {
        this.action = action;
        return this;
    }

    public AdClickInfo setAutoDL(boolean autoDL) {
        this.autoDL = autoDL;
        return this;
    }

    public AdClickInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdClickInfo setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public AdClickInfo setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public AdClickInfo setSwipeDistance(double swipeDistance) {
        this.swipeDistance = swipeDistance;
        return this;
    }

    public AdClickInfo setSwipeAngle(double swipeAngle) {
        this.swipeAngle = swipeAngle;
        return this;
    }

    public AdClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdClickInfo setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdClickInfo setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }
}
