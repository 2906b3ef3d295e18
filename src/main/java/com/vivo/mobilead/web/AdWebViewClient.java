package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;

/**
 * The web client of the ad's pages: web links stay in the page's web view; any other scheme (an
 * app's deep link, the store) is handed to the phone, as the page asks.
 */
public class AdWebViewClient extends WebViewClient {

    protected final Context context;
    protected final AdModel adModel;

    public AdWebViewClient(Context context, WebView webView, View host, boolean videoStyle, boolean fromEndCard,
                           AdModel adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {
            // no app on the phone opens this link
        }
        return true;
    }
}
