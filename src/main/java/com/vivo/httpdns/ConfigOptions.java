package com.vivo.httpdns;

/**
 * Options a client is initialised with
 */
public class ConfigOptions {

    private final int sensitiveFlag;
    private String appId;
    private BaseCollector collector;
    private String packageName;

    private ConfigOptions(Builder builder) {
        sensitiveFlag = builder.sensitiveFlag;
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Whether the network detail may hold sensitive data (Wi-Fi name, APN).
     */
    public boolean getNetworkConfig() {
        return sensitiveFlag != 0;
    }

    public static class Builder {

        private int sensitiveFlag;

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
