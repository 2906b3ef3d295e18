package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container that the app wraps a self-render ad's views in; it tells the ad when it is shown.
 */
public class VivoNativeAdContainer extends FrameLayout {

    private Runnable onShown;

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public void setOnShownListener(Runnable onShown) {
        this.onShown = onShown;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShown != null) {
            onShown.run();
        }
    }
}
