package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.ReflectiveEventCollector;
import com.vivo.httpdns.manager.HttpDnsManager;

import app.boot.AppLauncher;

/**
 * The entry that the ad SDK's requests use: one HTTP-DNS manager for the app, created and
 * initialised on first use (initialisation runs in the background, so lookups give no IPs until
 * it is done and the callers connect as they would without HTTP-DNS).
 */
public class HttpDnsSDKService {

    private static HttpDnsManager manager;

    public static String[] getIpsByHostSync(String tag, String host) {
        HttpDnsManager dnsManager = getManager();
        return dnsManager == null ? new String[0] : dnsManager.lookupIps(null, host);
    }

    private static synchronized HttpDnsManager getManager() {
        Context context = AppLauncher.shared().getContext();
        if (manager == null && context != null) {
            HttpDnsManager created = new HttpDnsManager();
            created.initialize(context, null);
            created.setCollector(null, new ReflectiveEventCollector());
            manager = created;
        }
        return manager;
    }
}
