/*
 * Wraps the rest of the chain and reruns it against the request's next IP while the result has no
 * usable record. The request must be a DnsHttpRequest, which provides canRetryIp and retryNextIp,
 * and the request alone decides how many retries happen. Each retry advances the request's IP
 * before calling proceed, so downstream interceptors see the new IP.
 */
package com.vivo.httpdns.interceptor.handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;

public class IpRetryHandler extends BaseInterceptor<DnsResponse> {
  private static final String logTag = null;

  public IpRetryHandler() { super(Base64DecryptUtils.decrypt(new byte[]{}, 69)); }

  @Override
  public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
    DnsHttpRequest dnsRequest = (DnsHttpRequest) chain.context().getRequest();
    if (Logger.sEnableDebugLog) {
      String reason = HexDecryptUtils.decrypt(new byte[]{}, 67) + dnsRequest.getHost();
      Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 34), reason);
    }
    // The first attempt uses whatever IP the request currently holds.
    DnsResponse response = chain.proceed();
    // retry with the next ip while the result is unusable
    while (!isResultUsable(response) && dnsRequest.canRetryIp()) {
      dnsRequest.retryNextIp();
      if (Logger.sEnableDebugLog) {
        String reason = Base64DecryptUtils.decrypt(new byte[]{}, 0) + dnsRequest.getHost();
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 165), reason);
      }
      response = chain.proceed();
    }
    return response;
  }

  /**
   * A response counts as usable when it and its record are non-null and the record is not empty.
   * Response codes and the success flag are not consulted.
   */
  private boolean isResultUsable(DnsResponse response) {
    if (response == null) {
      return false;
    }
    DnsRecord dnsRecord = response.getRecord();
    if (dnsRecord == null) {
      return false;
    }

    if (dnsRecord.isEmpty()) {
      return false;
    }
    return true;
  }
}
