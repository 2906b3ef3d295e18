/*
 * Reads a JSON DNS answer whose addresses sit in a body object keyed by host name, and builds a
 * DnsRecord for the requested host. The signature field is copied onto the DnsResponse first. Then
 * the HTTP status must be 200 and the host entry must exist with an address array. Each failed
 * step returns DnsRecord.fromHost with the request's host.
 */
package com.vivo.httpdns.i.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class NestedJsonParser implements DnsProvider {

    private static final String RESERVED_1 = null;
    private static final String RESERVED_2 = null;
    private static final String RESERVED_3 = null;
    private static final String RESERVED_4 = null;
    private static final String RESERVED_5 = null;
    private static final String RESERVED_6 = null;

    @Override
    public DnsRecord parse(DnsResponse dnsResponse, DnsRequest dnsRequest, Config config, String json) {
        if (TextUtils.isEmpty(json)) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        JSONObject root = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                root = new JSONObject(json);
            } catch (Exception e) {
                // 解析失败时按无结果处理
            }
        }
        if (root == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        // The signature is stored before the status check, so it is recorded on the response even
        // when the result is then rejected.
        String sign = root.optString(HexDecryptUtils.decrypt(new byte[]{}, 141));
        if (dnsResponse != null) {
            dnsResponse.setSignature(sign);
        }
        int cacheTime = root.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 225));
        JSONObject body = root.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 146));

        if (dnsResponse == null || dnsResponse.getStatusCode() != 200) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        // The entry is looked up by the request's exact host string, so a body keyed under any
        // other spelling of the name yields the fallback.
        JSONObject hostData = body != null ? body.optJSONObject(dnsRequest.getHost()) : null;
        if (hostData == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        int ttl = hostData.optInt(HexDecryptUtils.decrypt(new byte[]{}, 141));
        JSONArray ipArray = hostData.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 69));
        if (ipArray == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        String[] ips = new String[ipArray.length()];
        for (int i = 0; i < ipArray.length(); i++) {
            ips[i] = ipArray.optString(i);
        }

        // The record uses the request's host, not any name in the response; cacheTime comes from
        // the root object and reads as 0 when absent.
        return DnsRecord.create(dnsRequest.getHost(), ips, ttl, cacheTime);
    }
}
