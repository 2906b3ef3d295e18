package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.chain.Interceptors;
import com.vivo.httpdns.config.fetch.ConfigFetchTask;
import com.vivo.httpdns.config.fetch.ServerShiftInterceptor;
import com.vivo.httpdns.http.Call;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.AbstractTask;
import com.vivo.httpdns.manager.DnsEnvironment;

import org.json.JSONArray;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the client's config and fetches it from the config servers, one after the other until
 * one answers (ServerShiftInterceptor, then ConfigFetchTask).
 */
public class ConfigManager {

    /** The setting that names the config servers: comma-separated URLs. */
    public static final String SERVERS_PROPERTY = "httpdns.config.servers";

    private final DnsEnvironment environment;
    private final Config config = new Config();
    private final AtomicBoolean fetching = new AtomicBoolean(false);

    public ConfigManager(DnsEnvironment environment) {
        this.environment = environment;
    }

    public Config getConfig() {
        return config;
    }

    public void init(Context context, String appId) {
        String servers = System.getProperty(SERVERS_PROPERTY);
        if (!TextUtils.isEmpty(servers)) {
            config.setBackDomains(new JSONArray(Arrays.asList(servers.split(","))).toString());
        }
    }

    /**
     * The first fetch, on the init thread.
     */
    public void start() {
        fetch();
    }

    /**
     * No answer yet, or the last one has expired (expireTime, seconds).
     */
    public boolean shouldRefresh() {
        long age = System.currentTimeMillis() - config.updateTime;
        return !fetching.get() && (config.updateTime == 0
                || config.getExpireTime() > 0 && age > config.getExpireTime() * 1000L);
    }

    public void refresh() {
        environment.enqueue(new AbstractTask("config") {
            @Override
            public void runTask() {
                fetch();
                environment.dequeueNext(this);
            }
        });
    }

    private void fetch() {
        if (!fetching.compareAndSet(false, true)) {
            return;
        }
        try {
            config.success = false;
            List<Interceptors<Config>> chain = Arrays.asList(new ServerShiftInterceptor(), new ConfigFetchTask());
            new Call<>(environment, chain, new HttpRequest(config), config, null).executeSync();
        } catch (IOException e) {
            Logger.error("ConfigManager", "config fetch failed", e);
        } finally {
            fetching.set(false);
        }
        if (config.success && config.isPreParseSwitch()) {
            for (String host : config.getPreParseDomains()) {
                environment.prefetchHost(host);
            }
        }
    }
}
