package sdk.core.base.app.settings;

/**
 * The SDK core's settings. The minors' spending limit (QuotaManager) is on: nothing in the app
 * turns it off.
 */
public final class SdkConfig {
    public static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLimitEnabled() {
        return true;
    }
}
