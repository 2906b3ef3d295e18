/*
 * Resolves a host through an interceptor chain. It first looks up the host's cached record, then
 * calls the rest of the chain up to two times, filtering each returned record's IPs against the
 * request's bad IPs. A missing, invalid or expired cache entry only leaves a pending error
 * response, and a valid entry hands its flags to the request. Usable records are written back to
 * the cache unless they are marked failed, and every exit returns either a downstream response or
 * a response with a negative code.
 */
package com.vivo.httpdns.dispatch;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;
import java.util.Arrays;

public class ResolveInterceptor extends BaseInterceptor<DnsResponse> {

    /**
     * Caps calls to chain.proceed() per intercept: one invalid downstream record gets one retry,
     * and a second invalid record ends the loop.
     */
    private final int retryLimit = 2;

    private static final String TAG = null;

    public ResolveInterceptor() {
        super(Base64DecryptUtils.decrypt(new byte[]{}, 150));
    }

    @Override
    public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain)
            throws IOException {

        DnsResponse response;

        DnsRequest request = chain.getCall().getRequest();
        DnsCacheManager cache = chain.getCall().getCacheManager();
        DnsRecord entry = cache.getEntry(request.getHost());
        Config config = chain.getCall().getConfig();

        // A cache miss (-42) or expired entry (-41) does not stop resolution. The response is only
        // held here, and it is replaced if the loop gets a usable record or if there is no next
        // interceptor.
        if (entry == null || entry.isInvalid()) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 109);
            if (Logger.sEnableDebugLog) {
                Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 220), msg);
            }
            response = new DnsResponse.DnsResponseBuilder(chain, this)
                    .setCode(-42)
                    .setMessage(msg).build();
        } else if (entry.isCacheExpired(config)) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 214);
            if (Logger.sEnableDebugLog) {
                Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 12), msg);
            }
            response = new DnsResponse.DnsResponseBuilder(chain, this)
                    .setCode(-41)
                    .setMessage(msg).build();
        } else {
            // The request's allowed check runs only after the cached flags are set. A disallowed
            // request therefore returns -5 without any downstream call.
            int flags = entry.getFlags();
            request.setFlags(flags);
            if (Logger.sEnableDebugLog) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 165) + flags
                        + HexDecryptUtils.decrypt(new byte[]{}, 133) + request.getFlags());
            }
            if (!request.isRequestAllowed()) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 121);
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 40), msg);
                }
                return new DnsResponse.DnsResponseBuilder(chain, this)
                        .setCode(-5)
                        .setMessage(msg).build();
            }
            // Null here lets the check after the loop report -7 if no attempt yields a usable
            // record.
            response = null;
        }

        // Returning -43 here also discards any -42 or -41 response prepared above.
        if (chain.getNextInterceptor() == null) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 43);
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 222), msg);
            }
            return new DnsResponse.DnsResponseBuilder(chain, this)
                    .setCode(-43)
                    .setMessage(msg).build();
        }
        if (Logger.sEnableDebugLog) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 108),
                    HexDecryptUtils.decrypt(new byte[]{}, 130) + chain.getNextInterceptor().getName()
                            + HexDecryptUtils.decrypt(new byte[]{}, 74));
        }

        int count = 0;
        // The allowed check is repeated before each attempt. If the first call returns a null
        // record, count is 1, and a second proceed() follows only if the request is still allowed.
        while (request.isRequestAllowed() && count < retryLimit) {
            count++;
            response = chain.proceed();

            DnsRecord r = response.getRecord();
            // An unusable record is retried without touching the cache.
            if (r == null || r.isInvalid()) {
                continue;
            }

            String[] ipList = r.getIps();
            String[] available = DnsUtils.subtractArray(ipList, request.getBadIps());

            r.addFlag(entry != null ? entry.getFlags() : 0);
            // 所有IP都已被标记为不可用
            if (available == null || available.length <= 0) {
                // Failed records are never cached. Otherwise the record is stored even when none
                // of its IPs is usable, and the caller gets -6.
                if (!r.isFailed()) {
                    if (Logger.sEnableDebugLog) {
                        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 235),
                                HexDecryptUtils.decrypt(new byte[]{}, 80)
                                        + Arrays.toString(r.getIps()));
                    }
                    cache.putEntry(request.getHost(), r);
                }
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 48);
                if (Logger.sEnableDebugLog) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 141), msg);
                }
                return new DnsResponse.DnsResponseBuilder(chain, this)
                        .setCode(-6)
                        .setMessage(msg).build();
            } else { // 过滤掉bad ip后返回可用IP
                // putEntry runs while the record holds the excludeAddresses result. Only
                // afterwards are its IPs set to the available list for the returned response, so
                // reordering these calls changes what the record holds when it is cached.
                r.setIps(DnsUtils.excludeAddresses(ipList, available));
                if (!r.isFailed()) {
                    if (Logger.sEnableDebugLog) {
                        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 178),
                                Base64DecryptUtils.decrypt(new byte[]{}, 97)
                                        + Arrays.toString(r.getIps()));
                    }
                    cache.putEntry(request.getHost(), r);
                }
                r.setIps(available);
                return response;
            }
        }

        // Reached when the loop returned nothing. response may be null because no attempt ran, may
        // hold the last unusable downstream result, or may hold the -42/-41 response if the
        // request was disallowed. Any of these without a valid record becomes -7.
        if (response == null || response.getRecord() == null || response.getRecord().isInvalid()) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 181);
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 45), msg);
            }
            response = new DnsResponse.DnsResponseBuilder(chain, this)
                    .setCode(-7)
                    .setMessage(msg).build();
        }

        return response;
    }
}
