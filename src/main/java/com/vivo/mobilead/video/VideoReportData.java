package com.vivo.mobilead.video;

/**
 * What a played video's cache report carries: the ad, the material and how far it was played.
 */
public class VideoReportData {
    public String adId;
    public String positionId;
    public String requestId;
    public String materialId;
    public int completeStatus;
    public String videoUrl;
    public int cacheType;
    public String extraInfo;
}
