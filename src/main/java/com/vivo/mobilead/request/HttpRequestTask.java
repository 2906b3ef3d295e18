/*
 * Runs one HTTP exchange for a BaseRequest and hands the parsed body back to that request, with
 * requestWithRetry repeating performRequest on failure. performRequest checks the network and
 * request state, builds a form body from the headers for type 2, and opens the connection. When
 * enabled, it resolves the host to an IP and connects to that IP, keeping the original host for
 * TLS name checks; if no IP comes back, it uses a normal connection and sends a report built from
 * the four reporting fields. Only a 200 response is parsed; every other outcome ends in
 * RequestException 40216.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * http请求task
 *
 */
public class HttpRequestTask extends BaseTask {
  /**
   * Supplies the URL, type, header map, body charset and parsing, and is checked for started and
   * canceled state before any connection is opened.
   */
  private BaseRequest request;

  // 以下4个参数用于上报
  private String tag;

  private String key;

  private String extra;

  private String source;

  /**
   * The IP-lookup path runs only when this is true, the config switch equals 1 and the device
   * check passes.
   */
  private boolean useHttpDns = false;

  /**
   * With this constructor the lookup path is never taken and the reporting fields stay null.
   */
  public HttpRequestTask(BaseRequest request) {
    this.request = request;
  }

  public HttpRequestTask(
      BaseRequest request, boolean useHttpDns, String tag, String key, String extra, String source) {
    this.request = request;
    this.useHttpDns = useHttpDns;
    this.tag = tag;
    this.key = key;
    this.extra = extra;
    this.source = source;
  }

  public Object performRequest() throws RequestException {
    // The network check is skipped when no context is set, so the request is still attempted.
    if (AdManager.getInstance().getContext() != null
        && NetworkUtil.isNetworkUnavailable(AdManager.getInstance().getContext())) {
      throw new RequestException(
          40216, Base64DecryptUtils.decrypt(new byte[]{}, 89));
    }
    String url = request.getUrl();
    // Refuses a request that is already started unless it has also been canceled.
    if (request.isStarted() && !request.isCanceled()) {
      throw new RequestException(
          402127, HexDecryptUtils.decrypt(new byte[]{}, 67));
    }
    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 173),
        HexDecryptUtils.decrypt(new byte[]{}, 62) + url + Base64DecryptUtils.decrypt(new byte[]{}, 1));
    int type = request.getType();
    Uri.Builder builder = new Uri.Builder();
    // type为2时，参数放到body中
    if (type == 2) {
      Map<String, String> map = request.getHeaders();
      map = (map != null) ? map : new HashMap<String, String>();
      for (Map.Entry<String, String> entry : map.entrySet()) {
        builder.appendQueryParameter(entry.getKey(), entry.getValue());
      }
    }
    String postContent = builder.build().getEncodedQuery();

    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 54) + url);
    HttpURLConnection httpURLConnection = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    BufferedOutputStream bos = null;
    try {
      URL httpUrl = new URL(url);
      if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
        String host = httpUrl.getHost();
        String[] ips = HttpDnsSDKService.getIpsByHostSync(Base64DecryptUtils.decrypt(new byte[]{}, 211), host);
        if (ips != null && ips.length > 0) {
          httpURLConnection = openConnection2(url.replaceFirst(host, ips[0]), true, host);
          httpURLConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 14), host);
        } else {
          // Falls back to the plain URL and reports the failed lookup on a serial background
          // executor, so reporting never delays the request.
          httpURLConnection = openConnection3(url);
          ThreadUtils2.executeSerially(
              new SafeRunnable() {
                @Override
                public void safelyRun() {
                  AdStatsReporter.reportEvent(tag, key, extra, source);
                }
              });
        }
      } else {
        httpURLConnection = openConnection3(url);
      }
      // Connect and read each time out after 10 seconds.
      httpURLConnection.setConnectTimeout(10000);
      httpURLConnection.setReadTimeout(10000);
      switch (type) {
        case 2:
          httpURLConnection.setDoOutput(true);
          // The fixed length must be set before getOutputStream, because that call opens the
          // connection.
          httpURLConnection.setFixedLengthStreamingMode(postContent.getBytes().length);
          httpURLConnection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 78));
          outputStream = httpURLConnection.getOutputStream();
          bos = new BufferedOutputStream(outputStream);
          bos.write(postContent.getBytes(request.getContentType()));
          bos.flush();
          bos.close();
          // Nulling each stream after closing it keeps the finally block from closing it a second
          // time.
          bos = null;
          outputStream.close();
          outputStream = null;
          break;
        case 1:
          httpURLConnection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 251));
          break;
        default:
          break;
      }
      // Reading the header fields makes the connection send the request and wait for the response,
      // so type 1 and other types are sent here.
      Map<String, String> headerMap = ComponentInfo.toSingleValueMap(httpURLConnection.getHeaderFields());
      LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 40),
          HexDecryptUtils.decrypt(new byte[]{}, 245) + httpURLConnection.getResponseCode());
      // Only exactly 200 counts as success; codes such as 204 or 302 fall through to the exception
      // at the end.
      if (httpURLConnection.getResponseCode() == 200) {
        inputStream = httpURLConnection.getInputStream();
        RawResponse originEntry = new RawResponse(inputStream, headerMap);
        Object result = request.parseResponse(originEntry);
        if (result != null) {
          // The result is delivered only when it is not null, but it is returned either way.
          request.deliverResult(result);
        }
        return result;
      }
      LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 165),
          HexDecryptUtils.decrypt(new byte[]{}, 84) + "false");
    } catch (EOFException e) {
      LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 38),
          Base64DecryptUtils.decrypt(new byte[]{}, 126), e);
    } catch (IOException e) {
      LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 190),
          HexDecryptUtils.decrypt(new byte[]{}, 106), e);
    } catch (Exception e) {
      LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 203),
          Base64DecryptUtils.decrypt(new byte[]{}, 4), e);
    } finally {
      if (bos != null) {
        try {
          bos.close();
        } catch (Exception io) {
          LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 124) + io);
        }
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (Exception io) {
          LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 3) + io);
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception io) {
          LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 118) + io);
        }
      }
      if (httpURLConnection != null) {
        httpURLConnection.disconnect();
      }
    }
    throw new RequestException(40216, HexDecryptUtils.decrypt(new byte[]{}, 183));
  }

  @Override
  public Object requestWithRetry(int maxNumRetries) throws RequestException {
    int currentRetryCount = 0;

    while (currentRetryCount < maxNumRetries) {
      String startTaskString = Base64DecryptUtils.decrypt(new byte[]{}, 106) + currentRetryCount;
      LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 237), startTaskString);

      try {
        return performRequest();
      } catch (RequestException ex) {
        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 146));
        currentRetryCount++;
      }
    }
    throw new RequestException(
        40216,
        HexDecryptUtils.decrypt(new byte[]{}, 175));
  }

  /**
   * Plain connection without SNI; the empty host name is not used on this path.
   */
  private HttpURLConnection openConnection3(String url) throws IOException {
    return openConnection2(url, false, "");
  }

  /**
   * A plain http URL is returned unchanged; only HTTPS connections get a custom socket factory.
   */
  private HttpURLConnection openConnection2(String url, boolean setSni, String hostName) throws IOException {
    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
    if (httpURLConnection instanceof HttpsURLConnection) {
      if (setSni) {
        HttpsURLConnection httpsConn = (HttpsURLConnection) httpURLConnection;
        TlsSniSocketFactory sslSocketFactory = new TlsSniSocketFactory(httpsConn);
        httpsConn.setSSLSocketFactory(sslSocketFactory);
        HostnameVerifier hostnameVerifier =
            new HostnameVerifier() {
              @Override
              public boolean verify(String hostname, SSLSession session) {
                // Ignores the hostname argument, which is the IP here, and checks the certificate
                // against the captured original host instead.
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify(hostName, session);
              }
            };
        httpsConn.setHostnameVerifier(hostnameVerifier);
      } else {
        ComponentInfo.setTlsSocketFactory((HttpsURLConnection) httpURLConnection);
      }
    }
    return httpURLConnection;
  }
}
