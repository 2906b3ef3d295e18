package com.vivo.httpdns.response;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.i.parser.DnsProvider;
import com.vivo.httpdns.interceptor.ResultCallback;

/**
 * The answer of one lookup step. Codes: 0..4 HTTP-DNS query, 1x cache (10: hit), 2x system
 * resolver, 3x guaranteed IPs, negative: no answer from that step. Each built or committed response
 * is reported to the call's ResultCallback.
 */
public class DnsResponse {

    private final Interceptors.Chain<DnsResponse> chain;
    private final Interceptors<DnsResponse> interceptor;
    private DnsRecord record;
    private int code;
    private String message;
    private boolean success;
    private int source;
    private int ipType;
    private int httpCode;
    private String serverIp;
    private long duration;
    private String signature;

    private DnsResponse(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> interceptor) {
        this.chain = chain;
        this.interceptor = interceptor;
        this.serverIp = chain.context().getRequest().getCurrentTarget();
        this.duration = System.currentTimeMillis() - chain.context().getStartTime();
    }

    public DnsRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getStatusCode() {
        return httpCode;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isFromCache() {
        return code == 10;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public DnsResponse success(boolean success) {
        this.success = success;
        return this;
    }

    public DnsResponse source(int source) {
        this.source = source;
        return this;
    }

    public DnsResponse code(int code) {
        this.code = code;
        return this;
    }

    public DnsResponse httpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResponse message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Reports the response, as it stands now, to the call's callback.
     */
    public DnsResponse commit() {
        ResultCallback<DnsResponse> callback = chain.context().getCallback();
        if (callback != null) {
            callback.onResponse(chain, interceptor, this);
        }
        return this;
    }

    public static class DnsResponseBuilder {

        private final DnsResponse response;

        public DnsResponseBuilder(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> interceptor) {
            response = new DnsResponse(chain, interceptor);
        }

        public DnsResponseBuilder code(int code) {
            response.code = code;
            return this;
        }

        public DnsResponseBuilder setCode(int code) {
            return code(code);
        }

        public DnsResponseBuilder message(String message) {
            response.message = message;
            return this;
        }

        public DnsResponseBuilder setMessage(String message) {
            return message(message);
        }

        public DnsResponseBuilder record(DnsRecord record) {
            response.record = record;
            return this;
        }

        public DnsResponseBuilder success(boolean success) {
            response.success = success;
            return this;
        }

        public DnsResponseBuilder source(int source) {
            response.source = source;
            return this;
        }

        public DnsResponseBuilder ipType(int ipType) {
            response.ipType = ipType;
            return this;
        }

        public DnsResponseBuilder httpCode(int httpCode) {
            response.httpCode = httpCode;
            return this;
        }

        /**
         * Parses a server's answer into the response's record.
         */
        public DnsResponseBuilder resolve(String body, DnsProvider provider) {
            response.record = provider.parse(response, response.chain.context().getRequest(),
                    response.chain.context().getConfig(), body);
            return this;
        }

        /** The response, not yet reported. */
        public DnsResponse create() {
            return response;
        }

        /** The response, reported. */
        public DnsResponse build() {
            return response.commit();
        }
    }
}
