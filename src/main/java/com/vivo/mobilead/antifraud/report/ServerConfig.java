package com.vivo.mobilead.antifraud.report;

import org.json.JSONObject;

/** The anti-fraud config that the config server ({@code VivoOption.getConfUrl()}) gives. */
public final class ServerConfig {

    final int version;
    private final int maxRetry;
    private final boolean enabled;

    ServerConfig(int version, JSONObject json) {
        this.version = version;
        this.maxRetry = json.optInt("maxRetry", 0);
        this.enabled = json.optBoolean("enabled", true);
    }

    /** How often the device-id report waits a second for the app to be ready. */
    public int getMaxRetry() {
        return maxRetry;
    }

    /** Whether the full device data goes into the payload. */
    public boolean isEnabled() {
        return enabled;
    }
}
