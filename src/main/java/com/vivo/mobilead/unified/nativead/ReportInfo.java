package com.vivo.mobilead.unified.nativead;

/**
 * The ids that a platform's native express ad puts in its reports: the position asked for and
 * the ids of the request, the platform's unit, the media, the ad, its source and its slot.
 */
public class ReportInfo {

    public String positionId;
    public String requestId = "";
    public String unitId = "";
    public String mediaId = "";
    public String adId = "";
    public String sourceId = "";
    public String slotId = "";

    public ReportInfo(String positionId) {
        this.positionId = positionId;
        this.adId = positionId;
    }
}
