/*
 * Holds one host lookup's result and timing, and renders it as a JSON string or a debug string.
 * The static factory is the only way to get an instance. It stamps the host, the creation time and
 * an empty IP address, derives the resolve time from the first span, and may log timings when a
 * logger feature flag is on. Callers then fill in carrier, region, source, resolved IP and retry
 * count through setters before calling toJson, which writes every field plus each span's own JSON.
 */
package com.vivo.httpdns.collector;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DNS解析记录
 */
public class DnsRecord {
    private static final String TAG = null;
    private String carrier;
    private String host;
    private String region;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up in toJson
     * and toString.
     */
    private List<RequestSpan> records;
    /**
     * Start time plus connect cost of the first span; stays 0 when create gets no spans.
     */
    private long resolveTime;
    private String resolvedIp;
    private String source;
    /**
     * The text form of System.currentTimeMillis taken when create runs.
     */
    private String timestamp;
    private String ipAddress;
    /**
     * Stays 0 until setRetryCount is called.
     */
    private int retryCount;

    public static final String RESERVED_KEY_ONE = null;
    public static final String RESERVED_KEY_TWO = null;
    public static final String RESERVED_KEY_THREE = null;
    public static final String RESERVED_KEY_FOUR = null;
    public static final String RESERVED_KEY_FIVE = null;
    public static final String RESERVED_KEY_SIX = null;
    public static final String RESERVED_KEY_SEVEN = null;
    public static final String RESERVED_KEY_EIGHT = null;
    public static final String RESERVED_KEY_NINE = null;
    public static final String RESERVED_KEY_TEN = null;
    public static final String RESERVED_KEY_ELEVEN = null;

    public static DnsRecord create(String host, List<RequestSpan> spans) {
        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = host;
        dnsRecord.timestamp = String.valueOf(System.currentTimeMillis());
        // Set to an empty string rather than null so toJson keeps its key, because org.json drops
        // a key whose value is null. No setter exists, so it stays empty.
        dnsRecord.ipAddress = "";
        // Null or empty spans return early with resolveTime 0 and records null; toJson then writes
        // an empty span array.
        if (spans == null || spans.isEmpty()) {
            return dnsRecord;
        }
        // Example: a first span starting at 1000 with a connect cost of 250 gives endTime 1250.
        long endTime = spans.get(0).getStartTime() + spans.get(0).getConnectCost();
        String spanName = spans.get(0).getSpanName();
        // The flag is read once, so the header log and the span search below follow the same
        // setting.
        boolean featureEnabled = Logger.sEnableFeature;
        if (featureEnabled) {
            StringBuilder sb = new StringBuilder();

            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 248));
            sb.append(spanName);
            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 158));
            sb.append(endTime);
            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 23));
            Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 212), sb.toString());
        }
        dnsRecord.resolveTime = endTime;
        dnsRecord.records = spans;
        // The span search below exists only to log, so it is skipped when the flag is off.
        if (!featureEnabled) {
            return dnsRecord;
        }
        // only the first span of the matching type is logged
        for (RequestSpan requestSpan : spans) {
            // equals is called on the constant, so a span whose name is null simply does not
            // match.
            if (Base64DecryptUtils.decrypt(new byte[] {}, 180).equals(requestSpan.getSpanName())) {

                StringBuilder startMessage = new StringBuilder();

                startMessage.append(Base64DecryptUtils.decrypt(new byte[] {}, 202));
                startMessage.append(spanName);
                startMessage.append(Base64DecryptUtils.decrypt(new byte[] {}, 72));
                startMessage.append(requestSpan.getStartTime());
                startMessage.append(HexDecryptUtils.decrypt(new byte[] {}, 174));
                Logger.error(Base64DecryptUtils.decrypt(new byte[] {}, 53), startMessage.toString());

                StringBuilder durationMessage = new StringBuilder();

                durationMessage.append(Base64DecryptUtils.decrypt(new byte[] {}, 201));
                durationMessage.append(spanName);
                durationMessage.append(HexDecryptUtils.decrypt(new byte[] {}, 138));
                // Time from this span's start to the first span's end. For example, an endTime of
                // 1250 and a start of 1100 log 150; if the first span itself matches, this equals
                // its connect cost.
                durationMessage.append(endTime - requestSpan.getStartTime());
                durationMessage.append(Base64DecryptUtils.decrypt(new byte[] {}, 119));
                Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 15), durationMessage.toString());
                break;
            }
        }
        return dnsRecord;
    }

    /**
     * Private, so instances come only from create.
     */
    private DnsRecord() {
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setResolvedIp(String resolvedIp) {
        this.resolvedIp = resolvedIp;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getResolvedIp() {
        return this.resolvedIp;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public long getResolveTime() {
        return this.resolveTime;
    }

    public String getCarrier() {
        return this.carrier;
    }

    /**
     * Puts each field under its key. With org.json, a null value removes the key, so carrier,
     * source, region, resolvedIp or host that were never set are left out rather than written as
     * null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 170), this.host);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 12), this.timestamp);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 85), this.ipAddress);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 204), this.carrier);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 31), this.retryCount);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 24), this.source);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 232), this.region);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 152), this.resolvedIp);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 29), this.resolveTime);
            JSONArray jsonArray = new JSONArray();
            List<RequestSpan> spans = this.records;
            // A null span list still produces an empty array under its key.
            if (spans != null) {
                for (RequestSpan requestSpan : spans) {
                    jsonArray.put(requestSpan.toJson());
                }
            }
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 246), jsonArray);
        } catch (JSONException e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[] {}, 253), HexDecryptUtils.decrypt(new byte[] {}, 139), e);
            }
        }
        return jsonObject.toString();
    }

    /**
     * Includes every field, with the span list rendered through its own toString, which appears as
     * null when create had no spans.
     */
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[] {}, 226) + this.host + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 214) + this.timestamp + '\'' + HexDecryptUtils.decrypt(new byte[]{} ,179) + this.ipAddress + '\'' + HexDecryptUtils.decrypt(new byte[]{},60) + this.carrier + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 200) + this.retryCount + Base64DecryptUtils.decrypt(new byte[]{},238) + this.source + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 225) + this.region + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 92) + this.resolvedIp + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 114) + this.resolveTime + Base64DecryptUtils.decrypt(new byte[] {}, 39) + this.records + '}';
    }

    public String getRegion() {
        return this.region;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getHost() {
        return this.host;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
}
