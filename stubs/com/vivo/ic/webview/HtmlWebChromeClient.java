/*
 * Stand-in for the vendor WebView library's chrome client (com.vivo.ic.webview, not served): the
 * platform WebChromeClient, made for a context as the ad pages make it.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {

    public HtmlWebChromeClient(Context context) {
    }
}
