// Stand-in for the ad SDK's repackaged Lottie library (an AAR upstream, not served under this
// package): an animation's frame range, as the keyframes read it.
package com.vivo.mobilead.lottie;

public class LottieComposition {

    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
