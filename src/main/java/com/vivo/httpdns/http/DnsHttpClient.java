package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.i.parser.ArrayJsonParser;
import com.vivo.httpdns.i.parser.DnsProvider;
import com.vivo.httpdns.i.parser.NestedJsonParser;
import com.vivo.httpdns.i.parser.SimpleJsonParser;
import com.vivo.httpdns.i.parser.TextParser;
import com.vivo.httpdns.interceptor.ResultCallback;
import com.vivo.httpdns.interceptor.handler.DnsLookupHandler;
import com.vivo.httpdns.interceptor.handler.DnsResolveInterceptor;
import com.vivo.httpdns.interceptor.handler.GuaranteedIpInterceptor;
import com.vivo.httpdns.interceptor.handler.HttpRequestHandler;
import com.vivo.httpdns.interceptor.handler.RequestRetryHandler;
import com.vivo.httpdns.manager.DnsEnvironment;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.response.DnsResponse;

import java.util.Arrays;
import java.util.List;

/**
 * Makes the lookup requests and their calls. A lookup runs: the cache, then for each server in
 * turn the HTTP-DNS query (parsed by the parser of the config's provider type), the system
 * resolver and last the guaranteed IPs of the config.
 */
public class DnsHttpClient {

    private final Config config;
    private final ParamProvider params;

    public DnsHttpClient(Config config, ParamProvider params) {
        this.config = config;
        this.params = params;
    }

    public DnsRequest createRequest(String host) {
        return new DnsHttpRequest(host, config, params);
    }

    public Call<DnsResponse> newCall(DnsEnvironment environment, DnsRequest request, ResultCallback<DnsResponse> callback) {
        List<Interceptors<DnsResponse>> chain = Arrays.asList(new DnsResolveInterceptor(), new RequestRetryHandler(),
                new HttpRequestHandler(parser()), new DnsLookupHandler(), new GuaranteedIpInterceptor());
        return new Call<>(environment, chain, (BaseHttpDnsRequest) request, config, callback);
    }

    private DnsProvider parser() {
        switch (config.getProvider()) {
            case 1:
                return new ArrayJsonParser();
            case 2:
                return new NestedJsonParser();
            case 4:
                return new TextParser();
            default:
                return new SimpleJsonParser();
        }
    }
}
