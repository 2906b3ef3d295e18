/*
 * Answers a DNS request from the cache when it can, and otherwise hands it to the next interceptor
 * and caches that result. A cache entry is served with code 10 only if it exists, is non-empty, is
 * not expired under the current Config and shares an IP-type bit with the request. In every other
 * case control falls through to delegation, or to code -13 when there is no next interceptor.
 */
package com.vivo.httpdns.interceptor.handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.Interceptors.Chain;
import com.vivo.httpdns.http.BaseHttpDnsRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;
import java.util.Arrays;

public class DnsResolveInterceptor extends BaseInterceptor<DnsResponse> {

    private static final String logTag = null;

    public DnsResolveInterceptor() {
        super(Base64DecryptUtils.decrypt(new byte[] {}, 136));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {

        BaseHttpDnsRequest httpDnsRequest = chain.context().getRequest();
        DnsCacheManager cacheManager = chain.context().getCacheManager();

        // The write after delegation uses the same cache key, so a fresh result replaces the
        // missing or stale entry.
        DnsRecord entry = cacheManager.getEntry(httpDnsRequest.getCacheKey());
        Config config = chain.context().getConfig();
        String log;
        // Miss codes are -12 for a missing or empty entry, -11 for an expired one and -14 for an
        // IP-type mismatch. In each case only the log message is carried on past this if chain.
        if (entry == null || entry.isEmpty()) {
            log = HexDecryptUtils.decrypt(new byte[] {}, 209);
            new DnsResponse.DnsResponseBuilder(chain, this).record(entry).code(-12).message(log).build();
        } else {
            if (entry.isCacheExpired(config)) {
                log = HexDecryptUtils.decrypt(new byte[] {}, 7);
                new DnsResponse.DnsResponseBuilder(chain, this).record(entry).code(-11).success(false).message(log).build();
            } else {
                // Bitwise overlap test: entry type 3 with request type 2 gives 3 & 2 = 2, so the
                // entry is served. Entry type 1 with request type 2 gives 0, so it is skipped.
                if ((entry.getIpType() & httpDnsRequest.getIpType()) == 0) {
                    log = Base64DecryptUtils.decrypt(new byte[] {}, 252);
                    new DnsResponse.DnsResponseBuilder(chain, this).record(entry).code(-14).success(false).message(log).build();
                } else {
                    log = Base64DecryptUtils.decrypt(new byte[] {}, 12) + httpDnsRequest.getHost() + Base64DecryptUtils.decrypt(new byte[] {}, 57) + Arrays.toString(entry.getIps());
                    if (Logger.sEnableDebugLog) {
                        Logger.info(Base64DecryptUtils.decrypt(new byte[] {}, 100), log);
                    }
                    return new DnsResponse.DnsResponseBuilder(chain, this).code(10).success(true).record(entry)
                            .ipType(entry.getIpType()).message(log).build();
                }
            }
        }

        if (Logger.sEnableDebugLog) {
            Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 177), log);
        }

        // With no next interceptor there is nothing to delegate to, so the miss ends here with
        // code -13 and nothing is written to the cache.
        if (chain.next() == null) {
            String logNoNext = HexDecryptUtils.decrypt(new byte[] {}, 50);
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 136), logNoNext);
            }
            return new DnsResponse.DnsResponseBuilder(chain, this).code(-13).message(logNoNext).build();
        }

        if (Logger.sEnableDebugLog) {
            String logLocal = Base64DecryptUtils.decrypt(new byte[] {}, 83) + chain.next().getName()
                    + Base64DecryptUtils.decrypt(new byte[] {}, 40);
            Logger.warn(HexDecryptUtils.decrypt(new byte[] {}, 113), logLocal);
        }

        // 交给下一个拦截器解析
        DnsResponse response = chain.proceed();
        // An IOException from the next interceptor propagates out of this method. Only non-null,
        // non-empty records that are not marked failed are cached, so a failed lookup never
        // overwrites the cache.
        DnsRecord newEntry = response.getRecord();
        if (newEntry != null && !newEntry.isEmpty() && !newEntry.isFailed()) {
            // 解析结果有效，写入缓存
            if (Logger.sEnableDebugLog) {
                String logLocalResult = HexDecryptUtils.decrypt(new byte[] {}, 203) + Arrays.toString(newEntry.getIps());
                Logger.info(HexDecryptUtils.decrypt(new byte[] {}, 29), logLocalResult);
            }
            cacheManager.putEntry(httpDnsRequest.getCacheKey(), newEntry);
        }
        return response;

    }
}
