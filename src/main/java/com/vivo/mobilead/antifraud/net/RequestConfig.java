package com.vivo.mobilead.antifraud.net;

/** Who sends a request: the app id, the SDK's package and build type; they go as request headers. */
public final class RequestConfig {

    final String appId;
    final String packageName;
    final String buildType;

    private RequestConfig(String appId, String packageName, String buildType) {
        this.appId = appId;
        this.packageName = packageName;
        this.buildType = buildType;
    }

    public static RequestConfig create(String appId, String packageName, String buildType) {
        return new RequestConfig(appId, packageName, buildType);
    }
}
