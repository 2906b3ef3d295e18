package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

/**
 * The config request: asks the config servers (the config's back domains, full URLs) in turn
 */
public class HttpRequest extends BaseHttpDnsRequest {

    private final Config config;

    public HttpRequest(Config config) {
        super(null);
        this.config = config;
    }

    @Override
    protected String[] getTargets() {
        return config.getBackDomains().toArray(new String[0]);
    }

    @Override
    public String getUrl() {
        return getCurrentTarget();
    }
}
