/*
 * A CommonWebView with a transparent background that is brought to the front when created. loadAd
 * stores the ad, sets cookie access from the video config's cache flag, and installs an
 * AdWebViewClient. On a page error, that client also reports an ad state through AdStatsReporter
 * with the key passed to loadAd. setLightComponentsListener adds a JavaScript bridge only for a
 * non-null listener.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.LightJsBridge;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S1View {
    private String tag = HexDecryptUtils.decrypt(new byte[]{96}, 82);
    private String keyName = Base64DecryptUtils.decrypt(new byte[]{}, 116);
    private String scriptName = Base64DecryptUtils.decrypt(new byte[]{}, 235);

    private LightComponentsListener componentsListener;
    private AdModel ad;

    public static AdModel getAd(AdWebView webView) {
        // Static accessor used by the error handler, which reads whichever ad is stored when the
        // error occurs.
        return webView.ad;
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.componentsListener = listener;
        if (this.componentsListener != null) {
            // Each non-null call adds a new bridge under the same name, replacing the earlier one.
            // The WebView exposes an injected object only after the next page load.
            this.addJavascriptInterface(new LightJsBridge(getContext(), this, this.componentsListener), Base64DecryptUtils.decrypt(new byte[]{}, 81));
        }
    }

    public AdWebView(Context context) {
        super(context, false);
        initView();
    }

    private void initView() {
        // A color int of 0 is fully transparent, so content behind the view shows through.
        this.setBackgroundColor(0);
        this.bringToFront();
    }

    public void loadAd(AdModel adModel, final String key) {
        // The ad is stored before the null check, so passing null clears the previous ad and
        // installs no new client.
        this.ad = adModel;
        if (adModel == null) {
            return;
        }
        AdConfig adConfig = adModel.getVideoConfig();
        // Without a video config, isCookieAccess keeps whatever value it had before.
        if (adConfig != null) {
            if (adConfig.isCacheEnabled()) {
                isCookieAccess = true;
            } else {
                isCookieAccess = false;
            }
        }
        AdWebViewClient webViewClient = new AdWebViewClient(getContext(), this, this, adModel.isVideoStyle(), false, adModel) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Reports after the superclass has handled the error, with the key captured from
                // this loadAd call.
                AdStatsReporter.reportAdState(getAd(AdWebView.this), key, 1);
            }
        };
        this.setWebViewClient(webViewClient);
    }

}
