/*
 * Carries a host and a path string, made by chaining setHost and setPath on the nested
 * RequestBuilder and then calling build, which copies both values into a new Request2.
 */
package app.config.model;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class Request2 {

    public String path;
    public String host;

    /**
     * Reads the builder through its static accessors once, so later setHost or setPath calls on
     * the same builder do not change this object.
     */
    public Request2(RequestBuilder builder) {
        host = RequestBuilder.getHost(builder);
        path = RequestBuilder.getPath(builder);
    }

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    public static class RequestBuilder {

        public String path;
        public String host;

        public static String getPath(RequestBuilder builder) {
            return builder.path;
        }

        public RequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public Request2 build() {
            return new Request2(this);
        }

        public static String getHost(RequestBuilder builder) {
            return builder.host;
        }

        public RequestBuilder setHost(String host) {
            this.host = host;
            return this;
        }
    }

    @Override
    public String toString() {
        // A host or path that was never set prints as null.
        return HexDecryptUtils.decrypt(new byte[]{},59) + this.host + "'" + HexDecryptUtils.decrypt(new byte[]{},150) + this.path + "'}";
    }
}
