/*
 * Listens to the start, response and finish callbacks of a DNS interceptor chain and builds a
 * RequestSpan for each interceptor whose name is in a fixed list. onStart records the interceptor
 * in requests and, for tracked names, pushes a new span onto stack and appends it to spans.
 * onResponse fills the span at the top of the stack from the response, and onFinish pops it and
 * computes its timings. Tracked starts and finishes must nest in LIFO order because onFinish pops
 * whatever is on top. Once no interceptor is still open, every span collected is sent to the
 * collector as one record.
 */
package com.vivo.httpdns.trace.collect;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.collector.RequestSpan;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.handler.HttpRequestHandler;
import com.vivo.httpdns.dispatch.ResolveInterceptor;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.interceptor.ResultCallback;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class SpanTracker implements ResultCallback<DnsResponse> {
    private static final String LOG_TAG = null;
    private final BaseCollector collector;
    /**
     * Goes up on each tracked start and down on each tracked finish, so it equals the number of
     * tracked spans still open.
     */
    private int spanCount = 0;

    private final List<String> spanNames;
    /**
     * Every span created, in start order; report sends this whole list.
     */
    private final List<RequestSpan> spans = new ArrayList<>();
    private final Stack<RequestSpan> stack = new Stack<>();
    /**
     * Every interceptor started but not yet finished, tracked or not; when it is empty, the chain
     * has finished.
     */
    private final Stack<Interceptors<DnsResponse>> requests = new Stack<>();

    /**
     * Changes only when a failed request starts. It becomes false for a ResolveInterceptor, which
     * holds back the report, and true for any other interceptor.
     */
    private boolean readyToReport = true;

    /**
     * The span that finished most recently, whatever its depth; its connectCost is subtracted from
     * the next finishing span's duration.
     */
    private RequestSpan lastSpan;


    public SpanTracker(BaseCollector baseCollector) {
        collector = baseCollector;

        // Only interceptors whose getName equals one of these four strings get a span.
        spanNames = new ArrayList<>();
        spanNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 54));
        spanNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        spanNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 130));
        spanNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 4));
    }

    @Override
    public void onFinish(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> iterator) {
        boolean logEnabled = Logger.sEnableFeature;
        if (logEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 228));
            sb.append(iterator.getName());
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 12), sb.toString());
        }
        // Removes the interceptor by equality wherever it sits, so untracked interceptors may
        // finish in any order.
        this.requests.remove(iterator);
        if (this.spanNames.contains(iterator.getName())) {
            // Stack.pop throws EmptyStackException on an empty stack, so each tracked finish needs
            // a matching earlier start.
            RequestSpan span = this.stack.pop();
            if (span != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // Worked example: the outer span starts at 1000 and the inner at 1010. The inner
                // finishes at 1050, with connectCost 40 and duration 40 if no span finished before
                // it. The outer finishes at 1100, with connectCost 100 and duration 100 - 40 = 60.
                span.setConnectCost(currentTimeMillis - span.getStartTime());
                RequestSpan requestSpan = this.lastSpan;
                // leave out the total time of the previously finished span
                span.setDurationMs((currentTimeMillis - span.getStartTime()) - (requestSpan != null ? requestSpan.getConnectCost() : 0));
                if (logEnabled) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 119) + iterator.getName() + HexDecryptUtils.decrypt(new byte[]{}, 142) + span.getDurationMs());
                }
            }
            this.lastSpan = span;
            this.spanCount--;
        }
        // Reports only after the last open interceptor finishes, and only if no failed
        // ResolveInterceptor start has held the report back.
        if (this.requests.isEmpty() && this.readyToReport) {
            report();
        }
    }

    @Override
    public void onStart(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> iterator) {
        if (Logger.sEnableFeature) {
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 142));
            sb.append(iterator.getName());
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 224), sb.toString());
        }
        this.requests.add(iterator);
        if (this.spanNames.contains(iterator.getName())) {
            // The constructor gets the count before incrementing, but setDepth below replaces it
            // with the count after incrementing. The first open span therefore ends with depth 1,
            // and a span nested inside it ends with depth 2.
            RequestSpan requestSpan = new RequestSpan(this.spanCount++, iterator.getName());
            // Assumes the chain's request is a DnsHttpRequest; any other type throws
            // ClassCastException.
            DnsHttpRequest dnsHttpRequest = (DnsHttpRequest) chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            // The second setUrl replaces the first, so the stored url is the request's own URL.
            // The host field receives the interceptor's name.
            requestSpan.setIp(dnsHttpRequest.getIp()).setHost(iterator.getName()).setUrl(config.isHttps() ? HexDecryptUtils.decrypt(new byte[]{}, 61) : Base64DecryptUtils.decrypt(new byte[]{}, 245)).setUrl(dnsHttpRequest.getUrl()).setNetworkType(dnsHttpRequest.getNetworkType()).setDepth(this.spanCount);
            if (dnsHttpRequest.isDnsHit()) {
                requestSpan.setDnsHit(true);
            }
            if (dnsHttpRequest.isFailed()) {
                requestSpan.setFailed(true);
                this.readyToReport = !(iterator instanceof ResolveInterceptor);
            }
            this.stack.add(requestSpan);
            this.spans.add(requestSpan);
        }
    }

    @Override
    public void onResponse(Interceptors.Chain<DnsResponse> chain, Interceptors<DnsResponse> iterator, DnsResponse dnsResponse) {
        // A response with no open tracked span is logged and ignored.
        if (this.stack.isEmpty()) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 91));
            return;
        }
        // Uses peek, not pop, so a response from an untracked interceptor fills the innermost open
        // tracked span.
        RequestSpan span = this.stack.peek();
        if (dnsResponse != null && span != null) {
            span.setServerIp(dnsResponse.getServerIp());
            span.setHttpCode(dnsResponse.getHttpCode());
            // The duration taken here is replaced when onFinish later sets durationMs for this
            // span.
            if (iterator instanceof HttpRequestHandler) {
                span.setDebug(true);
                span.setDurationMs(dnsResponse.getDuration());
            }
            com.vivo.httpdns.cache.DnsRecord record = dnsResponse.getRecord();
            String spanRecord = "";
            if (record != null) {
                spanRecord = Arrays.toString(record.getIps());
                span.setProtocol(spanRecord).setFromCache(dnsResponse.isFromCache());
            }
            String host = iterator != null ? iterator.getName() : Base64DecryptUtils.decrypt(new byte[]{}, 192);
            if (Logger.sEnableFeature) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 159) + host + Base64DecryptUtils.decrypt(new byte[]{}, 26) + dnsResponse.isFromCache() + HexDecryptUtils.decrypt(new byte[]{}, 17) + dnsResponse.getHttpCode() + HexDecryptUtils.decrypt(new byte[]{}, 93) + dnsResponse.getDuration() + HexDecryptUtils.decrypt(new byte[]{}, 158) + dnsResponse.getServerIp() + HexDecryptUtils.decrypt(new byte[]{}, 244) + spanRecord);
            }
        }
    }

    /**
     * Wraps every span gathered so far into one DnsRecord for the collector; if the collector is
     * null, nothing is sent.
     */
    private void report() {
        BaseCollector baseCollector = this.collector;
        if (baseCollector != null) {
            baseCollector.dealEvent(DnsRecord.create(HexDecryptUtils.decrypt(new byte[]{}, 129), this.spans));
        }
    }
}
