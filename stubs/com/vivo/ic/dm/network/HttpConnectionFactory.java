// Stand-in for the vendor download-manager library's connection factory
// (com.vivo.ic.dm.network.HttpConnectionFactory): opens the URL's own connection.
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionFactory {

    private static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();

    public static HttpConnectionFactory getInstance() {
        return INSTANCE;
    }

    /** A connection to the URL, through the proxy when one is given; the type (purpose) is not needed here. */
    public URLConnection openConnection(URL url, Proxy proxy, int type) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
