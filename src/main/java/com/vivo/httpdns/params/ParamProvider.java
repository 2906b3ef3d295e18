package com.vivo.httpdns.params;

import com.vivo.httpdns.http.DnsRequest;

import java.util.Map;

/**
 * Request parameters: device and common ones, and the lookup ones of the provider type
 */
public interface ParamProvider {

    String getImei();

    Map<String, String> getCommonParams();

    String getUuid();

    String getPackageName();

    Map<String, String> getDeviceParams();

    String getSdkVersion();

    Map<String, String> buildParams(DnsRequest request);

    void putParam(Map<String, String> params, String key, String value);
}
