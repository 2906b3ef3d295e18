package com.vivo.mobilead.parser;

/**
 * Base of the response parsers: the platform ids that the media config and the selection use,
 * and the result words of the selection's request log.
 */
public abstract class AppConfig {

    /** The platform of the express ads that NativeExpressAd loads. */
    public static final Integer appId = AdConfigHolder.GDT;

    /** The ad platforms' ids. */
    public static final class AdConfigHolder {
        /** The SDK's own platform: its answer names the preferred ids of the selection. */
        public static final Integer PRIMARY_ID = 1;
        public static final Integer VIVO = PRIMARY_ID;
        public static final Integer TT = 2;
        public static final Integer GDT = 3;
        public static final Integer KS = 4;
        /** The slot used when the config offers none for a position. */
        public static final Integer DEFAULT_ID = PRIMARY_ID;
        /** Bid codes of the request parameters that carry a bid. */
        public static final Integer typeDefault = 0;
        public static final Integer typeOne = 1;
        public static final Integer typeTwo = 2;
        public static final Integer typeThree = 3;
        /** The platform that the SDK's own media reports name as their source. */
        public static final Integer reportParam = VIVO;
        /** The platform of the feed ads that KsFeedNativeAd loads. */
        public static final Integer appId = KS;
        /** The source id of an ad without a bid. */
        public static final int value = -1;

        private AdConfigHolder() {
        }
    }

    public enum Status {
        SUCCESS, FAILURE
    }
}
