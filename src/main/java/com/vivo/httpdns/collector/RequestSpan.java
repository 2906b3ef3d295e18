/*
 * Records the timing and outcome of one traced step of a DNS resolution and turns it into a JSON
 * object or a log string. Fields are filled through setters that return the same instance, so
 * calls can be chained, while startTime is fixed when the object is built. toJson writes a core
 * set of fields unconditionally, adds three more only when debug is set, and adds the dnsHit and
 * failed flags only when they are true. A JSONException stops the writing and returns the object
 * as filled so far.
 */
package com.vivo.httpdns.collector;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSpan {
    public static final String KEY_HTTP_CODE = null;
    public static final String KEY_URL = null;
    public static final String KEY_NETWORK_TYPE = null;
    public static final String KEY_ERROR_CODE = null;
    public static final String KEY_DNS_HIT = null;
    public static final String KEY_FAILED = null;
    public static final String KEY_HOST = null;
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_FALLBACK = null;
    public static final String KEY_IP = null;
    public static final String KEY_DURATION = null;
    public static final String KEY_DEPTH = null;
    public static final String KEY_PROTOCOL = null;
    public static final String KEY_SERVER_IP = null;
    private String host;
    private boolean fromCache;
    private boolean fallback;
    private String ip;
    /**
     * Time attributed to this span alone. SpanTracker.onFinish computes it from startTime minus
     * the previous span's connectCost, and it may also be set from a response duration.
     */
    private long durationMs;
    /**
     * Full elapsed time from startTime to the finish callback, including any nested spans; the
     * next finishing span subtracts it from its own duration.
     */
    private long connectCost;
    private String url;
    private String serverIp;
    private String protocol;
    private String networkType;
    private int errorCode;
    private int httpCode;
    /**
     * Only switches on the url, networkType and errorCode entries in toJson; it has a setter but
     * no getter.
     */
    private boolean debug;
    private boolean dnsHit;
    private boolean failed;

    private String spanName;
    /**
     * Taken once at construction, so a span's timings measure from when it was created, not from
     * when its setters were called.
     */
    private final long startTime = System.currentTimeMillis();

    /**
     * The constructor sets it, but setDepth may overwrite it afterwards, as SpanTracker does right
     * after creating a span.
     */
    private int depth;

    public RequestSpan(int depth, String spanName) {
        this.spanName = spanName;
        this.depth = depth;
    }

    public RequestSpan setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public RequestSpan setHost(String host) {
        this.host = host;
        return this;
    }
    public RequestSpan setDepth(int depth) {
        this.depth = depth;
        return this;
    }
    public RequestSpan setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }
    public RequestSpan setNetworkType(String networkType) {
        this.networkType = networkType;
        return this;
    }
    public RequestSpan setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    }
    public String getNetworkType() {
        return networkType;
    }
    public boolean isFromCache() {
        return fromCache;
    }
    public int getHttpCode() {
        return httpCode;
    }
    public long getConnectCost() {
        return connectCost;
    }
    public String getServerIp() {
        return serverIp;
    }
    public String getSpanName() {
        return spanName;
    }
    public int getDepth() {
        return depth;
    }
    public long getStartTime() {
        return startTime;
    }
    public boolean isDnsHit() {
        return dnsHit;
    }
    public boolean isFallback() {
        return fallback;
    }
    public boolean isFailed() {
        return failed;
    }
    /**
     * Each put sits in its own try, so a failure keeps the keys written before it. For example, if
     * writing protocol throws, the result holds only host, fromCache, fallback, ip, durationMs and
     * depth. In org.json, putting a null value removes the key, so a null host or ip simply leaves
     * that entry out.
     */
    public JSONObject toJson() {
        JSONException e;
        JSONObject json = new JSONObject();
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), this.host);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        try {
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 96), this.fromCache);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), this.fallback);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        try {
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 45), this.ip);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), this.durationMs);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), this.depth);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        try {
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 211), this.protocol);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        try {
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), this.serverIp);
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
        // This outer try also covers the failed flag written near the end, which has no try of its
        // own.
        try {
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 86), this.httpCode);
            // These three fields are added only when SpanTracker has marked the span as debug,
            // which it does for responses from an HttpRequestHandler.
            if (this.debug) {
                try {
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 113), this.url);
                } catch (JSONException ex) {
                    e = ex;
                    e.printStackTrace();
                    return json;
                }
                try {
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), this.networkType);
                } catch (JSONException ex) {
                    e = ex;
                    e.printStackTrace();
                    return json;
                }
                try {
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), this.errorCode);
                } catch (JSONException ex) {
                    e = ex;
                    e.printStackTrace();
                    return json;
                }
            }
            // Written only when true, so a reader must treat a missing key as false. The same
            // applies to the failed flag below.
            if (this.dnsHit) {
                try {
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 234), true);
                } catch (JSONException ex) {
                    e = ex;
                    e.printStackTrace();
                    return json;
                }
            }
            if (this.failed) {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 149), true);
            }
            return json;
        } catch (JSONException ex) {
            e = ex;
            e.printStackTrace();
            return json;
        }
    }

    @Override
    public String toString() {
        // Joins a label with each field in turn. The string fields are followed by an apostrophe,
        // and the whole string closes with '}'. Unlike toJson, it always includes url, networkType
        // and errorCode whatever the debug flag says, and it leaves out connectCost.
        return HexDecryptUtils.decrypt(new byte[]{}, 165) + this.host + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 167) + this.fromCache + HexDecryptUtils.decrypt(new byte[]{}, 114) + this.fallback + Base64DecryptUtils.decrypt(new byte[]{}, 106) + this.ip + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 115) + this.durationMs + Base64DecryptUtils.decrypt(new byte[]{}, 230) + this.url + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 61) + this.serverIp + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 33) + this.depth + HexDecryptUtils.decrypt(new byte[]{}, 157) + this.protocol + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 175) + this.networkType + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 132) + this.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 188) + this.httpCode + HexDecryptUtils.decrypt(new byte[]{}, 81) + this.dnsHit + Base64DecryptUtils.decrypt(new byte[]{}, 96) + this.failed + '}';
    }

    public RequestSpan setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public RequestSpan setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }
    public RequestSpan setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }
    public RequestSpan setUrl(String url) {
        this.url = url;
        return this;
    }
    public RequestSpan setFailed(boolean failed) {
        this.failed = failed;
        return this;
    }

    public String getUrl() {
        return this.url;
    }
    public RequestSpan setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }
    public RequestSpan setConnectCost(long connectCost) {
        this.connectCost = connectCost;
        return this;
    }
    public RequestSpan setDnsHit(boolean dnsHit) {
        this.dnsHit = dnsHit;
        return this;
    }
    public int getErrorCode() {
        return this.errorCode;
    }
    public String getProtocol() {
        return this.protocol;
    }
    public RequestSpan setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
    public String getIp() {
        return this.ip;
    }
    public String getHost() {
        return this.host;
    }
    public long getDurationMs() {
        return this.durationMs;
    }
    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
