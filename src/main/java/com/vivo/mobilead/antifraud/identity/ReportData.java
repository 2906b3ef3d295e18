package com.vivo.mobilead.antifraud.identity;

import com.vivo.mobilead.antifraud.log.HexEncoder;

/** One error report of the anti-fraud part: who sends it, the stored ids and the stack trace. */
public final class ReportData {

    private String appKey;
    private String sdkVersion;
    private String protocol;
    private String osVersion;
    private String deviceModel;
    private String appId;
    private String openId;
    private String firstId;
    private String primaryId;
    private String anyId;
    private String stackTrace;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** The report without its stack trace, as JSON text. */
    public String getBody() {
        String trace = stackTrace;
        stackTrace = null;
        String body = HexEncoder.serialize(this).toString();
        stackTrace = trace;
        return body;
    }
}
