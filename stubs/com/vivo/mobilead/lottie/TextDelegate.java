// Stand-in for the ad SDK's repackaged Lottie library (an AAR upstream, not served under this
// package): the text delegate of an animation view; the stand-in draws no texts, so it caches none.
package com.vivo.mobilead.lottie;

import android.view.View;

public class TextDelegate {

    public TextDelegate(View animationView) {
    }

    public void setCacheText(boolean cacheText) {
    }
}
