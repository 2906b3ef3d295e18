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
}
