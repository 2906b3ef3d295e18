/*
 * Turns a JSON DNS answer into a DnsRecord. The body is parsed into an object and rejected when
 * its status code or message field signals an error. Otherwise the host, the ttl and the address
 * array that matches the request's IpVersion are read from it. Every rejection returns
 * DnsRecord.fromHost with the request's host, so a record comes back instead of an exception.
 */
package com.vivo.httpdns.i.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.IpVersion;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrayJsonParser implements DnsProvider {

    private static final String RESERVED_1 = null;
    private static final String RESERVED_2 = null;
    private static final String RESERVED_3 = null;
    private static final String RESERVED_4 = null;
    private static final String RESERVED_5 = null;
    private static final String RESERVED_6 = null;
    private static final String RESERVED_7 = null;
    private static final String RESERVED_8 = null;
    private static final String RESERVED_9 = null;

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

        // optInt yields 0 when the code field is missing or not numeric, so a body without a code
        // passes the check below; only codes of 400 and above or a non-empty message count as
        // errors.
        int code = root.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 160));
        String msg = root.optString(Base64DecryptUtils.decrypt(new byte[]{}, 225));

        if (code >= 400 || !TextUtils.isEmpty(msg)) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 227) + code + Base64DecryptUtils.decrypt(new byte[]{}, 39) + msg);
            }
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

        // A response without its own host name keeps the name the request asked for.
        String host = root.optString(HexDecryptUtils.decrypt(new byte[]{}, 126));
        if (TextUtils.isEmpty(host)) {
            host = dnsRequest.getHost();
        }

        // A missing or non-numeric ttl reads as 0 and is passed on unchanged.
        int ttl = root.optInt(HexDecryptUtils.decrypt(new byte[]{}, 148));
        // The cache time is taken at parse time in seconds, not from the response.
        long cacheTime = DnsRecord.currentSeconds();
        // Starts empty, so a response lacking the array for the requested IpVersion still builds a
        // record, with zero addresses, instead of returning the fallback.
        String[] ips = new String[0];

        JSONArray ipv4 = root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        if (ipv4 != null && dnsRequest.getIpVersion() == IpVersion.IPV4) {
            ips = new String[ipv4.length()];
            for (int i = 0; i < ipv4.length(); i++) {
                ips[i] = ipv4.optString(i);
            }
        }

        JSONArray ipv6 = root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 184));
        // Only one family is kept: an IPV6 request ignores the IPv4 array and an IPV4 request
        // ignores the IPv6 one, e.g. an IPV6 request answered with only an IPv4 array ends with
        // ips of length 0.
        if (ipv6 != null && dnsRequest.getIpVersion() == IpVersion.IPV6) {
            ips = new String[ipv6.length()];
            for (int i = 0; i < ipv6.length(); i++) {
                ips[i] = ipv6.optString(i);
            }
        }

        return DnsRecord.create(host, ips, ttl, cacheTime);
    }
}
