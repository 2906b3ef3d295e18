/*
 * Resolves a host from IPs configured for it in Config. When the feature is forbidden (code -2) or
 * disabled (code -33), it returns at once without calling the next interceptor. Otherwise the
 * configured IPs that pass the error-IP filter are returned as a success with code 30. If none
 * survive (-31) or none are configured (-32), the request goes to the next interceptor, whose
 * response replaces the failure one.
 */
package com.vivo.httpdns.interceptor.handler;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.Interceptors.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description IP定向解析
 */
public class GuaranteedIpInterceptor extends BaseInterceptor<DnsResponse> {

    private static final String logTag = null;

    public GuaranteedIpInterceptor() {
        super(Base64DecryptUtils.decrypt(new byte[] {}, 75));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {

        Config config = chain.context().getConfig();
        String host = chain.context().getRequest().getHost();

        String log;
        // This is checked before the enable flag, so a forbidden config yields -2 even when
        // guaranteed IPs are enabled.
        if (config.isForbiden()) {
            // 当前已被禁用，直接返回
            log = HexDecryptUtils.decrypt(new byte[] {}, 168);
            return new DnsResponse.DnsResponseBuilder(chain, this).code(-2).message(log).build();
        }

        if (!config.isIpGuaranteedEnable()) {
            log = HexDecryptUtils.decrypt(new byte[] {}, 133);
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 171), log);
            }
            return new DnsResponse.DnsResponseBuilder(chain, this).code(-33).message(log).build();
        }

        // 当前域名存在定向IP时，过滤掉错误IP后直接使用
        String ips = config.getGuaranteedIps(host);
        DnsResponse response;
        if (!TextUtils.isEmpty(ips)) {
            // String.split drops trailing empty pieces, so a value made only of separators yields
            // zero entries and ends on the -31 path.
            String[] splits = ips.split(Base64DecryptUtils.decrypt(new byte[] {}, 12));
            if (splits.length > 0) {
                List<String> resultList = new ArrayList<>();
                for (String ip : splits) {
                    // Each IP is kept only if DnsUtils.isHostAllowed accepts it against the
                    // configured error IPs or patterns. The kept IPs stay in their configured
                    // order.
                    if (DnsUtils.isHostAllowed(ip, config.getErrorIpsOrRegexs())) {
                        resultList.add(ip);
                    }
                }
                if (resultList.size() > 0) {
                    DnsRecord resultRecord = DnsRecord.fromHostAndIps(host, resultList.toArray(new String[resultList.size()]));
                    log = HexDecryptUtils.decrypt(new byte[] {}, 220) + host + HexDecryptUtils.decrypt(new byte[] {}, 28) + resultList;
                    if (Logger.sEnableDebugLog) {
                        Logger.info(Base64DecryptUtils.decrypt(new byte[] {}, 54), log);
                    }
                    // The record is tagged with IP type 8, not with a type derived from the
                    // addresses.
                    return new DnsResponse.DnsResponseBuilder(chain, this).success(true).code(30).record(resultRecord).ipType(8).message(log).build();
                }
            }
            log = Base64DecryptUtils.decrypt(new byte[] {}, 59);
            response = new DnsResponse.DnsResponseBuilder(chain, this).code(-31).message(log).build();
        } else {
            log = HexDecryptUtils.decrypt(new byte[] {}, 96);
            response = new DnsResponse.DnsResponseBuilder(chain, this).code(-32).message(log).build();
        }

        if (Logger.sEnableDebugLog) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 161), log);
        }

        // 没有可用的定向IP时，交给下一个拦截器解析
        if (chain.next() != null) {
            if (Logger.sEnableDebugLog) {
                String logNext = Base64DecryptUtils.decrypt(new byte[] {}, 187) + chain.next().getName()
                        + Base64DecryptUtils.decrypt(new byte[] {}, 236);
                Logger.warn(HexDecryptUtils.decrypt(new byte[] {}, 194), logNext);
            }
            response = chain.proceed();
        }
        // Without a next interceptor, this is still the -31 or -32 failure response built above.
        return response;

    }

}
