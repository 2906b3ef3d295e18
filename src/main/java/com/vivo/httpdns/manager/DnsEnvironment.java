package com.vivo.httpdns.manager;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.chain.BaseRequest;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.DnsHttpClient;
import com.vivo.httpdns.util.ProcessUtils;

/**
 * What the parts of one client share: config, cache, HTTP client, collector and the task queue
 */
public interface DnsEnvironment {

    ConfigManager getConfigManager();

    ProcessUtils getStore();

    default ProcessUtils getProcessUtils() {
        return getStore();
    }

    BaseCollector getCollectorInstance();

    DnsHttpClient getHttpClient();

    DnsCacheManager getResolver();

    void prefetchHost(String host);

    void enqueue(AbstractTask task);

    void dequeueNext(AbstractTask task);

    void onEvent(BaseRequest request);
}
