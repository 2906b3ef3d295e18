/*
 * Makes one body-less request to a URL and reports success when the status code is 200 to 399.
 * When HTTP DNS is requested, enabled in config (state 1) and a device check passes, the host is
 * resolved through HttpDnsSDKService. The first address is then used, with TLS verified against
 * the original host name. If no address comes back, the original host is used, and the four stored
 * event strings are sent to AdStatsReporter on a serial background thread. Each path that leaves
 * ping disconnects the connection first.
 */
package com.vivo.mobilead.request;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.PrivacyConfig;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpPingTask extends BaseTask {
    /**
     * Has effect only together with HTTP DNS config state 1 and the device check in ping.
     */
    private boolean useHttpDns = false;
    /**
     * The four event strings are read only by the stats report sent when the DNS lookup returns no
     * address.
     */
    private String eventId;
    private String eventType;
    private String eventParam;
    private String extra;

    public HttpPingTask(boolean useHttpDns, String eventId, String eventType, String eventParam, String extra) {
        this.useHttpDns = useHttpDns;
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventParam = eventParam;
        this.extra = extra;
    }

    public static String getEventId(HttpPingTask httpPingTask) {
        return httpPingTask.eventId;
    }

    public static String getEventType(HttpPingTask httpPingTask) {
        return httpPingTask.eventType;
    }

    public static String getEventParam(HttpPingTask httpPingTask) {
        return httpPingTask.eventParam;
    }

    public static String getExtra(HttpPingTask httpPingTask) {
        return httpPingTask.extra;
    }

    /**
     * Returns false without connecting when a context exists and the network is restricted. Any
     * Exception is logged and gives false. Other Throwables are rethrown after the connection is
     * released.
     */
    public boolean ping(String httpUrl) {
        Context context = AdManager.getInstance().getContext();
        boolean reqResult = false;
        // 当前网络状态不允许请求, 直接返回
        if (context != null && NetworkUtil.isNetworkRestricted(AdManager.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(httpUrl);
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsState() == 1 && SystemUtils.isVivoPhone()) {
                String host = url.getHost();
                // 从vivo http公共库拿到域名对应的ip列表.
                String[] ip_arr = HttpDnsSDKService.getIpsByHostSync(Base64DecryptUtils.decrypt(new byte[]{}, 29), host);
                if (ip_arr != null && ip_arr.length > 0) {
                    String ip = ip_arr[0];
                    String ipUrl = httpUrl.replaceFirst(host, ip);
                    // The original host is passed so the certificate is checked against the
                    // domain, not the address.
                    connection = this.openConnection(new URL(ipUrl), true, host);
                    connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 6), host);
                } else { //vivo http公共库没有拿到ip列表， 继续添加原始域名来做链接.
                    connection = this.openConnection(url);
                    // Queued to run serially off this thread, so ping does not wait for the
                    // report.
                    ThreadUtils2.executeSerially(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdStatsReporter.reportEvent(HttpPingTask.getEventId(HttpPingTask.this),
                                    HttpPingTask.getEventType(HttpPingTask.this),
                                    HttpPingTask.getEventParam(HttpPingTask.this),
                                    HttpPingTask.getExtra(HttpPingTask.this));
                        }
                    });
                }
            } else {
                connection = this.openConnection(url);
            }

            // Connect and read each time out after 10 s, so a call can take about 20 s before
            // failing.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 225));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 160), PrivacyConfig.getInstance().getBuildInfo());

            // The request is sent here. Everything set above must come before this call.
            int result = connection.getResponseCode();
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 205) + result);
            // 200到399之间算成功的.
            reqResult = result >= 200 && result <= 399;
        } catch (EOFException eofException) {
            // EOFException must be caught before its superclass IOException. In every catch branch
            // reqResult is still false, because it is only assigned as the last statement of the
            // try.
            try {
                LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 120), eofException);
            } catch (Throwable throwable) {
                // If logging itself throws, the connection is still released and that throwable
                // propagates instead of a result.
                releaseAfterFailure(connection);
                throw throwable;
            }
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception exception) {
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 195) + exception);
            }
            return reqResult;
        } catch (IOException ioException) {
            try {
                // Same handling as the EOF branch: log, disconnect, return false.
                LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 168), ioException);
            } catch (Throwable throwable) {
                releaseAfterFailure(connection);
                throw throwable;
            }
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception exception) {
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 38) + exception);
            }
            return reqResult;
        } catch (Exception exception) {
            try {
                // Any other Exception, for example a malformed URL, is handled the same way.
                LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 175), exception);
            } catch (Throwable throwable) {
                releaseAfterFailure(connection);
                throw throwable;
            }
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception closeException) {
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 210) + closeException);
            }
            return reqResult;
        } catch (Throwable throwable) {
            // Errors and other non-Exception throwables skip logging: the connection is released
            // and the throwable rethrown.
            releaseAfterFailure(connection);
            throw throwable;
        }

        try {
            // Normal path: the connection is released after the status code is read.
            IoUtils.closeQuietly(new Closeable[]{null});
            IoUtils.closeQuietly(new Closeable[]{null});
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception exception) {
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 97) + exception);
        }

        return reqResult;
    }

    // 出现未处理的错误时释放连接, 错误随后继续抛出
    private void releaseAfterFailure(HttpURLConnection connection) {
        try {
            IoUtils.closeQuietly(new Closeable[]{null});
            IoUtils.closeQuietly(new Closeable[]{null});
            // The connection is null when the failure happened before a connection was opened.
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception exception) {
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 25) + exception);
        }
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        // Without SNI the empty domain name is never used.
        return this.openConnection(url, false, "");
    }

    private HttpURLConnection openConnection(URL url, boolean sniUsed, final String domainName) throws IOException {
        // Opening does not connect yet, so ping can still set timeouts and headers.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Plain HTTP connections are returned unchanged.
        if (connection instanceof HttpsURLConnection) {
            if (sniUsed) {
                HttpsURLConnection sniConnection = (HttpsURLConnection) connection;
                sniConnection.setSSLSocketFactory(new TlsSniSocketFactory(sniConnection));
                sniConnection.setHostnameVerifier(new HostnameVerifier() {
                    // 用原始域名而不是ip校验对端证书
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The hostname argument, which is the address, is ignored. The session is
                        // checked against domainName with the platform's default verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(domainName, session);
                    }
                });
            } else {
                // HTTPS without SNI gets its socket factory from ComponentInfo.
                ComponentInfo.setTlsSocketFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }

}
