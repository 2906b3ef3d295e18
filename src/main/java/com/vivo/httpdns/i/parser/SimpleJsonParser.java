/*
 * Parses a flat JSON DNS answer that holds a host name, a ttl and an address array directly on the
 * root object. Malformed JSON, a missing array or an empty one returns DnsRecord.fromHost with the
 * request's host. Otherwise a record is built from the name, the addresses and the ttl.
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

public class SimpleJsonParser implements DnsProvider {

    private static final String RESERVED_1 = null;
    private static final String RESERVED_2 = null;
    private static final String RESERVED_3 = null;
    private static final String RESERVED_4 = null;
    private static final String RESERVED_5 = null;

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

        String hostname = root.optString(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        // optInt gives 0 for a missing or non-numeric ttl, which is passed on unchanged.
        int ttl1 = root.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 108));
        JSONArray ipArray = root.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 233));

        if (ipArray == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        String[] ips = new String[ipArray.length()];
        for (int i = 0; i < ipArray.length(); i++) {
            ips[i] = ipArray.optString(i);
        }
        // An empty array is treated like a missing one, so no record is built with zero addresses.
        if (ips.length == 0) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        // The request's host fills in only when the response carries no name.
        if (TextUtils.isEmpty(hostname)) {
            hostname = dnsRequest.getHost();
        }

        return DnsRecord.fromHostIpsTtl(hostname, ips, ttl1);
    }
}
