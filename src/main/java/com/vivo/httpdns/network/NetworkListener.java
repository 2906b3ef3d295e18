package com.vivo.httpdns.network;

/**
 * Called when the network changes
 */
public interface NetworkListener {

    void onChanged();
}
