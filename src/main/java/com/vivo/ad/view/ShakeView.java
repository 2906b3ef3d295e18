package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The interstitial's swipe card: a finger moved across it at least the threshold (px) is a click
 * on the ad (as a tap is); the last swipe's distance stays readable for the click's report.
 */
public class ShakeView extends AdImageView {

    private float distanceThreshold;
    private float downX;
    private float downY;
    private float distance;

    public ShakeView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(float threshold) {
        this.distanceThreshold = threshold;
    }

    public float getDistance() {
        return distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            distance = (float) Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
            if (distance >= distanceThreshold && distance > 0) {
                performClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
