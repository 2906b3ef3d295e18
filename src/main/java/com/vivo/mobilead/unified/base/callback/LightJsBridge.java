package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** The script bridge of an ad's web page: a message the page posts reaches the listener on the main thread. */
public class LightJsBridge {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LightComponentsListener listener;

    public LightJsBridge(Context context, WebView webView, LightComponentsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(final String name, final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMessage(name, data);
            }
        });
    }
}
