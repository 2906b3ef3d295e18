/*
 * Runs the rest of the chain once, then reruns it for each further target the request moves to,
 * stopping at the first response with a non-empty record. The request is cast to DnsHttpRequest,
 * but only DnsRequest methods are used afterward. moveToNext both advances the target and reports
 * whether one was available, and getCurrentTarget reflects the move on the next pass.
 */
package com.vivo.httpdns.interceptor.handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;

public class RequestRetryHandler extends BaseInterceptor<DnsResponse> {
  private static final String logTag = null;
  public RequestRetryHandler() { super(Base64DecryptUtils.decrypt(new byte[]{}, 150)); }

  @Override
  public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
    // The cast throws ClassCastException if the context holds any other kind of DnsRequest.
    DnsRequest dnsRequest = (DnsHttpRequest) chain.context().getRequest();
    if (Logger.sEnableDebugLog) {
      String reason = Base64DecryptUtils.decrypt(new byte[]{}, 204) + dnsRequest.getCurrentTarget();
      Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 17), reason);
    }

    DnsResponse response = chain.proceed();

    // repeat the request while the result is unusable and another target remains
    while (!isResultUsable(response) && dnsRequest.moveToNext()) {
      if (Logger.sEnableDebugLog) {
        String reason = HexDecryptUtils.decrypt(new byte[]{}, 177) + dnsRequest.getCurrentTarget();
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 91), reason);
      }
      response = chain.proceed();
    }

    return response;
  }

  /**
   * This applies the same usability test as the IP retry handler: a non-null response with a
   * non-null, non-empty record, whatever its code.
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
