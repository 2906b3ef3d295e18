package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.log.HexEncoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * One POST of a payload to the anti-fraud server ({@code VivoOption.getUrl()}), on the calling
 * thread. The answer goes to the callback; a failure goes to {@link ResultCallback#onFailure},
 * which sends again while retries are left.
 */
public final class RequestInfo {

    /** Failure statuses of the transport; the server's own statuses come from its answer. */
    public static final int STATUS_NO_TARGET = 0;
    public static final int STATUS_IO_ERROR = 1;
    public static final int STATUS_HTTP_ERROR = 2;
    public static final int STATUS_EMPTY_ANSWER = 3;

    private RequestConfig config;

    public static final class RequestState {
        public boolean cancelled;
        public int retryCount;
        public int maxRetries;
        public byte[] body;
        public String target;
        boolean gzip;
        Map<String, String> headers;
        RequestConfig config;
    }

    public abstract static class ResultCallback<T> {
        private final boolean retry;
        private final int maxRetries;
        public RequestState requestState;

        public ResultCallback(boolean retry, int maxRetries) {
            this.retry = retry;
            this.maxRetries = maxRetries;
        }

        public abstract void onResponse(String response);

        /**
         * Sends again while retries are left.
         *
         * @return true when the request has failed for good
         */
        public boolean onFailure(String response, int status) {
            RequestState state = requestState;
            if (retry && !state.cancelled && state.retryCount + 1 < state.maxRetries) {
                state.retryCount++;
                execute(state, this);
                return false;
            }
            return true;
        }
    }

    public RequestInfo setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    public void send(byte[] body, boolean gzip, Map<String, String> headers, ResultCallback<?> callback) {
        RequestState state = new RequestState();
        state.body = body;
        state.gzip = gzip;
        state.headers = headers;
        state.config = config;
        state.target = VivoAntiFraud.option == null ? null : VivoAntiFraud.option.getUrl();
        state.maxRetries = callback.maxRetries;
        callback.requestState = state;
        execute(state, callback);
    }

    static void execute(RequestState state, ResultCallback<?> callback) {
        URL url;
        try {
            url = new URL(state.target);
        } catch (Exception e) {
            callback.onFailure(String.valueOf(e), STATUS_NO_TARGET);
            return;
        }
        String answer;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (state.config != null) {
                setHeader(connection, "appId", state.config.appId);
                setHeader(connection, "packageName", state.config.packageName);
                setHeader(connection, "buildType", state.config.buildType);
            }
            if (state.headers != null) {
                for (Map.Entry<String, String> header : state.headers.entrySet()) {
                    setHeader(connection, header.getKey(), header.getValue());
                }
            }
            byte[] body = state.body;
            if (state.gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                GZIPOutputStream out = new GZIPOutputStream(zipped);
                out.write(body);
                out.close();
                body = zipped.toByteArray();
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                callback.onFailure(String.valueOf(code), STATUS_HTTP_ERROR);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                read.write(buffer, 0, n);
            }
            HexEncoder.closeQuietly(in);
            connection.disconnect();
            answer = read.toString("UTF-8");
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            callback.onFailure(String.valueOf(e), STATUS_IO_ERROR);
            return;
        }
        if (answer.isEmpty()) {
            callback.onFailure(answer, STATUS_EMPTY_ANSWER);
            return;
        }
        callback.onResponse(answer);
    }

    private static void setHeader(HttpURLConnection connection, String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
    }
}
