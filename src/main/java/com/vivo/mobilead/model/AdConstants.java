package com.vivo.mobilead.model;

/**
 * The ad SDK's server addresses and the constants its requests, reports and configs share.
 * The addresses come from settings (system properties), never from the code.
 */
public final class AdConstants {

    /** System property naming the media-config URL that {@code ConfigTask} posts to. */
    public static final String CONFIG_URL_PROPERTY = "adsdk.config.url";
    /** System property naming the ad-list URL that {@code AdListTask} posts to. */
    public static final String AD_LIST_URL_PROPERTY = "adsdk.adlist.url";

    /** System property naming the URL that the SDK's own event statistics go to. */
    public static final String REPORT_URL_PROPERTY = "adsdk.report.url";

    public static final String CONFIG_URL = System.getProperty(CONFIG_URL_PROPERTY, "");
    public static final String AD_LIST_URL = System.getProperty(AD_LIST_URL_PROPERTY, "");

    private AdConstants() {
    }

    /** Whether the media config lets the SDK serve ads. */
    public static final class AdStatus {
        public static final int DISABLED = 0;
        public static final int ENABLED = 1;

        private AdStatus() {
        }
    }

    /** The ad events that tracking URLs are given for; the value is the event id in the ad data. */
    public enum AdPlatformType {
        SHOW(1), CLICK(2), TYPE_D(3), VIDEO_START(4), VIDEO_END(5);

        private final int value;

        AdPlatformType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Keys of the extra values that the ad's config carries for its reports. */
    public enum AdExtraKey {
        key(1), value(2), CLICK(3), ITEM_CLICK(4), DOWNLOAD(5), INTERACT(6), WIDGET_CLICK(7), FEEDBACK_CLICK(8);

        private final int code;

        AdExtraKey(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
