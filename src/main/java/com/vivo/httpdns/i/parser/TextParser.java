/*
 * Parses a plain-text DNS answer. The body is split on one separator into an address part and an
 * optional number part, and the address part is split again on a second separator into the IP
 * list.
 */
package com.vivo.httpdns.i.parser;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;

public class TextParser implements DnsProvider {

    private final String reservedKey = Base64DecryptUtils.decrypt(new byte[]{}, 151);

    @Override
    public DnsRecord parse(DnsResponse dnsResponse, DnsRequest dnsRequest, Config globalConfiguration, String data) {
        // prepare is called on the request only when there is a body to parse.
        if (!TextUtils.isEmpty(data)) {
            dnsRequest.prepare();
        }

        if (!TextUtils.isEmpty(data)) {
            // String.split treats each separator as a regular expression and drops trailing empty
            // entries; part [0] is split again further down into the IP list.
            String[] arrays = data.split(HexDecryptUtils.decrypt(new byte[]{}, 153));
            int cacheTime;
            if (arrays.length > 1) {
                try {
                    // A missing or non-numeric second part gives cacheTime 0, which is passed as
                    // the record's ttl.
                    cacheTime = Integer.parseInt(arrays[1]);
                } catch (Throwable e) {
                    cacheTime = 0;
                    if (Logger.sEnableDebugLog) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 120), e);
                    }
                }
            } else {
                cacheTime = 0;
            }

            // 匹配第[0]部分是ip
            String[] ips = arrays[0].split(HexDecryptUtils.decrypt(new byte[]{}, 135));

            return DnsRecord.fromHostIpsTtl(dnsRequest.getHost(), ips, cacheTime);
        } else {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }

    }
}
