/*
 * Runs one HTTP request as a SafetyTask. doTask opens url and picks the request method from
 * requestMethod. When params is non-null, it adds a signing pair from UrlHelpers and writes params
 * as a form-encoded or JSON body. A 200 response with a parser is read as UTF-8, turned into a
 * JSONObject and passed to the parser, and the ResponseData goes to the listener. Other outcomes
 * reach the listener as LoadError code 0 (exception), 1 (parse failure) or 2 (non-200 or no
 * parser), but a DownloadCallback gets the raw stream instead.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {

    /**
     * doTask puts the signing entry into this same map, so the caller's map is modified. A null
     * map means no body is written.
     */
    private HashMap<String, String> params;

    // 请求网址
    private String url;

    // 回调
    private DataLoadCallback listener;

    // 解析器
    private DataParser parser;

    /**
     * 1 selects one request method and any other value selects the other.
     */
    private int requestMethod = 0;

    /**
     * When true, the body is sent as JSON with an extra request header. The constructor leaves it
     * false.
     */
    private boolean jsonBody = false;

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public DataLoadTask(HashMap<String, String> params, int requestMethod,
            String url, DataLoadCallback listener, DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * URL-encodes each key and value in UTF-8, and a null value becomes empty. Every pair ends
     * with '&', so {a=1, b=x y} gives "a=1&b=x+y&" in map iteration order. An empty map gives "".
     */
    private String encodeParams(Map<String, String> params) {
        final StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(),
                        UTF8_CHARSET.name()));
                encodedParams.append('=');
                String value = entry.getValue();
                encodedParams.append(value == null ?
                        "" : URLEncoder.encode(value, UTF8_CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            return "";
        }
    }

    @Override
    public void doTask() {
        HttpURLConnection mConnection = null;
        InputStream is = null;

        // When the SDK is inactive this returns before connecting, and the listener is never
        // called.
        if (!SdkBootstrap.getInstance().isActive()) {
            return;
        }
        try {
            mConnection = (HttpURLConnection) new URL(url).openConnection();

            if (requestMethod == 1) {
                mConnection.setRequestMethod(HexDecryptUtils.decrypt(new byte[] {}, 62));
            } else {
                mConnection.setRequestMethod(HexDecryptUtils.decrypt(new byte[] {}, 166));
            }
            mConnection.setConnectTimeout(5000);
            mConnection.setDoInput(true);
            mConnection.setInstanceFollowRedirects(true);
            if (jsonBody) {
                mConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[] {}, 173),
                        HexDecryptUtils.decrypt(new byte[] {}, 134));
            }
            if (params != null) {
                // The signature is computed from the current params before the body is written. It
                // is added only if the array has at least two elements and both are non-empty.
                String[] signParam = UrlHelpers.getSignParamForPostRequest(params);
                String key = null, value = null;
                if (signParam.length > 1) {
                    key = signParam[0];
                    value = signParam[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
                mConnection.setDoOutput(true);
                PrintWriter out = new PrintWriter(mConnection.getOutputStream());
                if (jsonBody) {
                    out.write(new JSONObject(params).toString());
                } else {
                    String paramsCode = encodeParams(params);
                    out.write(paramsCode);
                }
                out.flush();
                // Closing the writer closes the connection's output stream, so the request is
                // complete before the response code is read.
                out.close();
            }

            // A DownloadCallback receives the stream whatever the status code. Any other listener
            // gets code 2.
            if (mConnection.getResponseCode() != 200 || parser == null) {
                // 响应码不为200或者没有解析器
                if (listener instanceof DownloadCallback) {
                    is = mConnection.getInputStream();
                    if (is == null) {
                        listener.onDataLoadFailed(new LoadError(2));
                    } else {
                        ((DownloadCallback) listener).onStreamReceived(is);
                    }
                } else {
                    if (listener != null) {
                        listener.onDataLoadFailed(new LoadError(2));
                    }
                }
                return;
            }

            is = mConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, UTF8_CHARSET));
            String line;
            StringBuilder sb = new StringBuilder();

            // readLine strips line endings, so a separator is appended after each line.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(HexDecryptUtils.decrypt(new byte[] {}, 122));
            }

            try {
                JSONObject jObject = new JSONObject(sb.toString());

                ResponseData data = parser.parseData(jObject);
            
                if (listener != null) {
                    listener.onDataLoadSucceeded(data);
                }
            } catch (Exception je) {
                if (listener != null) {
                    listener.onDataLoadFailed(new LoadError(1));
                }

                LOG.e(Base64DecryptUtils.decrypt(new byte[] {}, 170),
                        HexDecryptUtils.decrypt(new byte[] {}, 111), je);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onDataLoadFailed(new LoadError(0));
            }

            LOG.e(HexDecryptUtils.decrypt(new byte[] {}, 130),
                    Base64DecryptUtils.decrypt(new byte[] {}, 190), e);
        } finally {
            // The stream is closed after the listener returns, so a DownloadCallback must finish
            // with it inside onStreamReceived. A failed close sends onDataLoadFailed(null), which
            // can follow an earlier callback.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[] {}, 115),
                            Base64DecryptUtils.decrypt(new byte[] {}, 154),
                            e);
                    if (listener != null) {
                        listener.onDataLoadFailed(null);
                    }
                }
            }

            if (mConnection != null) {
                // Runs on every path once the connection exists, including the early return above.
                mConnection.disconnect();
            }
        }
    }
}
