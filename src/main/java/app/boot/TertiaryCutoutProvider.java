/*
 * Immutable pair of flags, verbose and crashEnabled, built through the nested
 * ConfigOptionsBuilder. The builder holds six flags, and its fluent setters return the same
 * builder for chaining. build hands the builder to the constructor, which reads every flag through
 * the builder's static getters but keeps only those two.
 */
package app.boot;

public final class TertiaryCutoutProvider {
    /**
     * Set once in the constructor; later changes to the builder do not affect an instance that
     * already exists.
     */
    final public boolean verbose;
    final public boolean crashEnabled;

    /**
     * Builder for {@link TertiaryCutoutProvider}.
     */
    public static final class ConfigOptionsBuilder {
        /**
         * These fields are public and mutable, so callers may also set them directly before build.
         */
        public boolean verbose ;
        public boolean cacheEnabled;
        public boolean logEnabled ;
        public boolean retryEnabled ;
        public boolean trackEnabled ;
        public boolean crashEnabled ;

        /**
         * The static accessors take the builder explicitly, so a null builder throws
         * NullPointerException.
         */
        public static boolean getLogEnabled(ConfigOptionsBuilder builder) {
            return builder.logEnabled;
        }

        public static boolean getTrackEnabled(ConfigOptionsBuilder builder) {
            return builder.trackEnabled;
        }

        public static boolean getVerbose(ConfigOptionsBuilder builder) {
            return builder.verbose;
        }

        public static boolean getCrashEnabled(ConfigOptionsBuilder builder) {
            return builder.crashEnabled;
        }

        public static boolean getRetryEnabled(ConfigOptionsBuilder builder) {
            return builder.retryEnabled;
        }

        public static boolean getCacheEnabled(ConfigOptionsBuilder builder) {
            return builder.cacheEnabled;
        }

        /**
         * Defaults are verbose off and every other flag on.
         */
        public ConfigOptionsBuilder() {
            this.verbose = false;
            this.cacheEnabled = true;
            this.logEnabled = true;
            this.retryEnabled = true;
            this.trackEnabled = true;
            this.crashEnabled = true;
        }

        /**
         * Each setter changes this builder and returns it, so one builder can build several
         * instances with different flags.
         */
        public ConfigOptionsBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        /**
         * Disables internal tracking.
         */
        public ConfigOptionsBuilder  disableTrack() {
            this.trackEnabled = false;
            return this;
        }
        /**
         * Disables request caching.
         */
        public ConfigOptionsBuilder disableCache() {
            this.cacheEnabled = false;
            return this;
        }

        /**
         * Each call creates a new instance that reflects the builder's flags at that moment.
         */
        public  TertiaryCutoutProvider build() {
            return new  TertiaryCutoutProvider(this);
        }

    }

    /**
     * The constructor is public, so a builder can also be passed in directly without calling
     * build.
     */
    public TertiaryCutoutProvider(ConfigOptionsBuilder builder) {
        this.verbose = ConfigOptionsBuilder.getVerbose(builder);
        ConfigOptionsBuilder.getCacheEnabled(builder);
        ConfigOptionsBuilder.getLogEnabled(builder);
        ConfigOptionsBuilder.getRetryEnabled(builder);
        ConfigOptionsBuilder.getTrackEnabled(builder);
        this.crashEnabled = ConfigOptionsBuilder.getCrashEnabled(builder);
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    public  boolean isVerbose() {
        return verbose;
    }
};
