package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * Debug hook: gets the current config before each lookup (only set while debug logging is on)
 */
public interface ApiInterface {

    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
