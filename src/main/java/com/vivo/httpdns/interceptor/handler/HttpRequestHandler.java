/*
 * Sends the HTTP DNS query as one interceptor step, parses the body into a record through the
 * injected DnsProvider, and reports the outcome as a DnsResponse code. It follows the same
 * once-per-request bookkeeping as the local lookup handler, using type 4. Only a successful body
 * whose record passes the error-IP filter returns directly, with code 0 and source 4. A forbidden
 * config (-2), an HTTP error (1), a filtered record (3), a non-success status or empty body (4),
 * or an HttpException (2) each build a failure response, which a following interceptor replaces
 * with its own result.
 */
package com.vivo.httpdns.interceptor.handler;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.i.parser.DnsProvider;
import com.vivo.httpdns.util.DnsUtils;

import java.io.IOException;

/**
 * 执行http请求
 */
public class HttpRequestHandler extends BaseInterceptor<DnsResponse> {
  private static final String logTag = null;
  // IP解析器
  private DnsProvider ipResolver;

  public HttpRequestHandler(DnsProvider ipResolver) {
    super(Base64DecryptUtils.decrypt(new byte[]{}, 36));
    this.ipResolver = ipResolver;
  }

  /**
   * 执行http请求
   */
  @Override
  public DnsResponse intercept(Interceptors.Chain<DnsResponse> chain) throws IOException {
    DnsResponse response = null;
    DnsRequest dnsRequest = chain.context().getRequest();
    Config config = chain.context().getConfig();
    // The client takes its SSL socket factory and hostname verifier from the chain context, so
    // those settings apply to every request this handler sends.
    HttpClient client = new HttpClient(dnsRequest, config, chain.context().getSslSocketFactory(),
        chain.context().getHostnameVerifier());
    String reason = "";
    // 4 marks the http request type; it may only run once per request
    if (dnsRequest.isRequestOnce()) {
      // If type 4 was already used for this request, control passes onward, or -45 is returned
      // when nothing follows.
      if (!dnsRequest.canRequest(4)) {
        if (chain.next() != null) {
          if (Logger.sEnableDebugLog) {
            reason = Base64DecryptUtils.decrypt(new byte[]{}, 91) + chain.next().getName()
                + HexDecryptUtils.decrypt(new byte[]{}, 22);
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 100), reason);
          }
          return chain.proceed();
        } else {
          reason = HexDecryptUtils.decrypt(new byte[]{}, 232);
          if (Logger.sEnableDebugLog) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 130), reason);
          }
          return new DnsResponse.DnsResponseBuilder(chain, this).code(-45).message(reason).build();
        }
      } else {
        // Marked before the network call, so a failed HTTP attempt still counts as the one
        // permitted try.
        dnsRequest.markRequested(4);
      }
    }

    // A forbidden config skips the network call entirely and yields code -2.
    if (config.isForbiden()) {
      reason = Base64DecryptUtils.decrypt(new byte[]{}, 18);
      response = new DnsResponse.DnsResponseBuilder(chain, this).code(-2).message(reason).build();
    } else {
      try {
        HttpResponse httpResponse = client.execute();
        int statusCode = httpResponse.code;
        // isError is checked before isSuccessful, so an error response never reaches body parsing.
        if (httpResponse.isError()) {
          reason = HexDecryptUtils.decrypt(new byte[]{}, 162) + httpResponse.message;
          response = new DnsResponse.DnsResponseBuilder(chain, this)
                         .code(1)
                         .httpCode(statusCode)
                         .message(reason)
                         .build();
        } else if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
          // create() returns a response whose fields are then set directly and closed with
          // commit() in both branches below, rather than through build().
          response = new DnsResponse.DnsResponseBuilder(chain, this)
                         .httpCode(statusCode)
                         .resolve(httpResponse.body, ipResolver)
                         .create();
          // filterRecordIps receives the parsed record and the configured error IPs or patterns,
          // and a true result is treated as a usable record.
          if (DnsUtils.filterRecordIps(response.getRecord(),
              chain.context().getConfig().getErrorIpsOrRegexs())) {
            String recoveryReason = HexDecryptUtils.decrypt(new byte[]{}, 213) + httpResponse.body;
            if (Logger.sEnableDebugLog) {
              Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 195), recoveryReason);
            }
            response.success(true)
                .source(4)
                .code(0)
                .httpCode(statusCode)
                .message(recoveryReason)
                .commit();
            return response;
          } else {
            reason = HexDecryptUtils.decrypt(new byte[]{}, 17) + httpResponse.body;
            // The rejected record stays attached to this response, but the response carries code 3
            // and no success flag.
            response.code(3).httpCode(statusCode).message(reason).commit();
          }
        } else {
          // This branch covers a non-success status, and also a success status with an empty body.
          // The message joins the status code and the body.
          reason = HexDecryptUtils.decrypt(new byte[]{}, 134) + statusCode
              + Base64DecryptUtils.decrypt(new byte[]{}, 166) + httpResponse.body;
          response = new DnsResponse.DnsResponseBuilder(chain, this)
                         .code(4)
                         .httpCode(statusCode)
                         .message(reason)
                         .build();
        }
      } catch (HttpException e) {
        // httpCode is set to -1 because no HTTP status was obtained when the client threw.
        reason = Base64DecryptUtils.decrypt(new byte[]{}, 40) + e;
        response = new DnsResponse.DnsResponseBuilder(chain, this)
                       .code(2)
                       .httpCode(-1)
                       .message(reason)
                       .build();
      }
    }

    boolean isDebug = Logger.sEnableDebugLog;
    if (isDebug) {
      Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 101), reason);
    }

    // a following interceptor takes over the result
    if (chain.next() != null) {
      if (isDebug) {
        String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 216) + chain.next().getName()
            + HexDecryptUtils.decrypt(new byte[]{}, 56);
        Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 32), errorMsg);
      }
      response = chain.proceed();
    }

    return response;
  }
}
