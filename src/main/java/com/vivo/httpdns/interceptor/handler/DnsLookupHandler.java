/*
 * Resolves the request's host through the platform resolver as one step in an interceptor chain
 * and turns the address into a single-IP DNS record. When the request allows each lookup type only
 * once, it claims type 2 first, or else hands off to the next interceptor (or returns -44 when
 * none follows). An address that passes the configured error-IP check returns at once with code 20
 * and source 2. A rejected address (-21) or a failed lookup (-22) is replaced by the next
 * interceptor's result whenever one exists.
 */
package com.vivo.httpdns.interceptor.handler;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.i.parser.DnsProvider;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;
import java.net.InetAddress;

public class DnsLookupHandler extends BaseInterceptor<DnsResponse> {
  private static final String logTag = null;

  public DnsLookupHandler() { super(Base64DecryptUtils.decrypt(new byte[]{}, 187)); }

  @Override
  public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
    DnsResponse response = null;
    String ip = "";
    DnsRequest request = chain.context().getRequest();
    String host = request.getHost();

    String reason = "";
    // 2 marks the local lookup type; it may only run once per request
    if (request.isRequestOnce()) {
      // canRequest(2) false means this lookup type has already run for this request, so it is
      // skipped rather than repeated.
      if (!request.canRequest(2)) {
        if (chain.next() != null) {
          if (Logger.sEnableDebugLog) {
            reason = Base64DecryptUtils.decrypt(new byte[]{}, 139) + chain.next().getName()
                + Base64DecryptUtils.decrypt(new byte[]{}, 94);
            Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 144), reason);
          }
          return chain.proceed();
        } else {
          reason = Base64DecryptUtils.decrypt(new byte[]{}, 153);
          if (Logger.sEnableDebugLog) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 121), reason);
          }
          return new DnsResponse.DnsResponseBuilder(chain, this)
              .code(-44)
              .message(reason)
              .build();
        }
      } else {
        // Marking happens before the lookup, so a later pass through the chain treats type 2 as
        // used even if this lookup fails.
        request.markRequested(2);
      }
    }

    try {
      // getByName returns a single InetAddress, so a host with several addresses still yields a
      // record holding one IP.
      InetAddress address = InetAddress.getByName(host);
      if (null != address) {
        ip = address.getHostAddress();
      }
      reason = "";
    } catch (Exception e) {
      // The exception text, for example an unknown-host error, is kept so the no-address message
      // below can append it.
      reason = e.toString();
      if (Logger.sEnableDebugLog) {
        String errorMsg = e.toString();
        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 19), errorMsg);
      }
    }

    if (!TextUtils.isEmpty(ip)) {
      DnsResponse.DnsResponseBuilder builder = new DnsResponse.DnsResponseBuilder(chain, this)
          .resolve(ip, new DnsProvider() {
            @Override
            public DnsRecord parse(DnsResponse response, DnsRequest request, Config serviceConfigure, String ip) {
              return DnsRecord.fromHostAndIps(request.getHost(), new String[]{ip});
            }
          });
      // isHostAllowed receives the IP and the configured error IPs or patterns, and a true result
      // is treated as a usable address.
      if (DnsUtils.isHostAllowed(ip, chain.context().getConfig().getErrorIpsOrRegexs())) {
        String recoveryReason = Base64DecryptUtils.decrypt(new byte[]{}, 7) + ip;
        if (Logger.sEnableDebugLog) {
          Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 88), recoveryReason);
        }
        // This is the only path that returns without consulting a following interceptor.
        return builder.code(20)
            .success(true)
            .source(2)
            .message(recoveryReason)
            .build();
      } else {
        reason = Base64DecryptUtils.decrypt(new byte[]{}, 100) + ip;
        response = builder.code(-21)
            .message(reason)
            .build();
      }
    } else {
      // The stored exception text is appended here; it is empty when the lookup returned no
      // address without throwing.
      reason = Base64DecryptUtils.decrypt(new byte[]{}, 137) + reason;
      response = new DnsResponse.DnsResponseBuilder(chain, this)
          .code(-22)
          .message(reason)
          .build();
    }
    boolean isDebug = Logger.sEnableDebugLog;
    if (isDebug) {
      Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 115), reason);
    }
    // a following interceptor takes over the result
    if (chain.next() != null) {
      if (isDebug) {
        String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 133) + chain.next().getName()
            + Base64DecryptUtils.decrypt(new byte[]{}, 70);
        Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 155), errorMsg);
      }
      response = chain.proceed();
    }
    return response;
  }
}
