package com.vivo.mobilead.unified.base.view.endcard;

import android.webkit.JavascriptInterface;

/**
 * The preload state that an end card's page reads through its script bridge: the flag set when
 * the ad's page is preloaded.
 */
public class PreloadController {

    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getFlag() {
        return flag;
    }
}
