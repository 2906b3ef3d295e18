// Stand-in for the ad SDK's repackaged Lottie library (an AAR upstream, not served under this
// package): the text delegate of an animation view; keeps whether texts are cached.
package com.vivo.mobilead.lottie;

import android.view.View;

public class TextDelegate {

    private final View animationView;
    private boolean cacheText = true;

    public TextDelegate(View animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
