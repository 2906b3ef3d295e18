package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.util.NetworkUtils;

import java.util.Map;

/**
 * A host lookup: asks the HTTP-DNS servers of the config (or the caller's) with the lookup
 * parameters of the configured provider type
 */
public class DnsHttpRequest extends BaseHttpDnsRequest {

    private final Config config;
    private final ParamProvider params;

    public DnsHttpRequest(String host, Config config, ParamProvider params) {
        super(host);
        this.config = config;
        this.params = params;
    }

    @Override
    protected String[] getTargets() {
        String servers = config.getServerIps();
        if (isUseSources() || TextUtils.isEmpty(servers)) {
            return super.getTargets();
        }
        return servers.split(",");
    }

    @Override
    public String getUrl() {
        String server = getCurrentTarget();
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        StringBuilder url = new StringBuilder(config.isHttps() ? "https://" : "http://").append(server).append('/');
        char separator = '?';
        for (Map.Entry<String, String> param : params.buildParams(this).entrySet()) {
            url.append(separator).append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    public String getIp() {
        return getCurrentTarget();
    }

    public boolean canRetryIp() {
        return index + 1 < getTargets().length;
    }

    public void retryNextIp() {
        moveToNext();
    }

    public String getNetworkType() {
        return NetworkUtils.networkTypeToString(NetworkUtils.getNetworkType());
    }

    /**
     * An earlier server of this request gave no answer.
     */
    public boolean isFailed() {
        return index > 0;
    }
}
