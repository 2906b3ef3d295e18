package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.g.AdListener;

/**
 * Base of the SDK's ad views that the app holds, and their listener.
 */
public abstract class BaseAdView {

    protected AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Frees what the view holds; it is not used after. */
    public abstract void release();
}
