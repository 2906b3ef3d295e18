package com.vivo.httpdns.manager;

import com.vivo.httpdns.util.NetworkUtils;

/**
 * Registered by InitTask: when the network changes, the client reads the network detail again
 * (it is part of every cache key).
 */
public class NetworkListener implements com.vivo.httpdns.network.NetworkListener {

    private final InitTask task;

    public NetworkListener(InitTask task) {
        this.task = task;
    }

    @Override
    public void onChanged() {
        DnsManager manager = task.getManager();
        NetworkUtils.refreshNetworkDetail(DnsManager.getContext(manager),
                DnsManager.getConfigOptions(manager).getNetworkConfig());
    }
}
