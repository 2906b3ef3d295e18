/*
 * Describes one animation segment: a start and end value between startFrame and endFrame, plus an
 * optional interpolator. Progress bounds are frame positions scaled by the composition's start
 * frame and duration. They are computed on first use and then cached. Float and int views of the
 * values are likewise unboxed once and cached, each field using a sentinel number to mean not yet
 * computed. The single-value constructor makes a static keyframe with no composition that spans
 * progress 0 to 1.
 */
package com.vivo.mobilead.lottie.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.lottie.LottieComposition;

/**
 * A single keyframe.
 * Contains information about the start frame, end frame, interpolator,
 * start value, and end value.
 */
public class Keyframe<T> {
    private final LottieComposition composition;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;

    /**
     * Float.MIN_VALUE marks the progress as not yet computed. Once it is set, later changes to
     * endFrame are not reflected.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    /**
     * Sentinels for the cached unboxed values. A real value equal to the sentinel is simply read
     * again on each call.
     */
    private float startFloatValue = -3.9876458E06F;
    private float endFloatValue = -3.9876458E06F;

    private int startIntValue = 784923401;
    private int endIntValue = 784923401;

    public PointF startPoint = null;
    public PointF endPoint = null;

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }


    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Whether the progress is in the range of this keyframe.
     */
    public boolean containsProgress(float progress) {
        // Half-open range: a progress equal to the end belongs to the next keyframe, so for the
        // static keyframe 1.0 is outside.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: with composition start frame 10, duration 100 and startFrame 35, the result
            // is (35 - 10) / 100 = 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame makes the keyframe run to the end of the composition.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Continuing the example, endFrame 60 adds (60 - 35) / 100 = 0.25, so endProgress
                // is 0.5.
                float progressBetweenFrames = (endFrame - startFrame) / composition.getDurationFrames();
                endProgress = getStartProgress() + progressBetweenFrames;
            }
        }
        return endProgress;
    }


    public boolean hasNoInterpolator() {
        return interpolator == null;
    }

    public float getStartFloatValue() {
        if (startFloatValue == -3.9876458E06F) {
            // The cast assumes T is Float. Any other type throws ClassCastException, and a null
            // value throws NullPointerException on unboxing.
            startFloatValue = (Float) startValue;
        }
        return startFloatValue;
    }

    public float getEndFloatValue() {
        if (endFloatValue == -3.9876458E06F) {
            endFloatValue = (Float) endValue;
        }
        return endFloatValue;
    }

    public int getStartIntValue() {
        if (startIntValue == 784923401) {
            // Same assumption here for Integer values.
            startIntValue = (Integer) startValue;
        }
        return startIntValue;
    }

    public int getEndIntValue() {
        if (endIntValue == 784923401) {
            endIntValue = (Integer) endValue;
        }
        return endIntValue;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 58) + startValue +
                Base64DecryptUtils.decrypt(new byte[]{}, 160) + endValue +
                Base64DecryptUtils.decrypt(new byte[]{}, 83) + startFrame +
                Base64DecryptUtils.decrypt(new byte[]{}, 143) + endFrame +
                Base64DecryptUtils.decrypt(new byte[]{}, 80) + interpolator +
                "}";
    }
}
