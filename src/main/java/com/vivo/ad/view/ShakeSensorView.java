package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTouchConfig;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerClickListener;

/**
 * The interstitial's "shake the phone" part: its view (the shake animation) and the accelerometer
 * watch with the default touch config; a shake is a click on the ad, and its acceleration stays
 * readable for the click's report. The watch runs while the view is on screen.
 */
public class ShakeSensorView extends ShakeDetector {

    private final LottieAnimView view;
    private float x;
    private float y;
    private float z;

    public ShakeSensorView(Context context, AdModel adModel, AdWidgetClickListener clickListener,
                           FloatLayerClickListener host) {
        this(context, new ShakeManager(context), new LottieAnimView(context), clickListener);
    }

    private ShakeSensorView(Context context, final ShakeManager manager, LottieAnimView view,
                            AdWidgetClickListener clickListener) {
        super(context, manager, view, clickListener, null, null, false);
        this.view = view;
        AdTouchConfig config = new AdTouchConfig();
        manager.setDelay(config.getDelayMs());
        manager.setInterval(config.getIntervalMs());
        manager.setThreshold(config.getThreshold());
        manager.setShakeDetector(this);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                manager.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                manager.stop();
            }
        });
    }

    @Override
    void onShake(float x, float y, float z, double strength) {
        this.x = x;
        this.y = y;
        this.z = z;
        super.onShake(x, y, z, strength);
    }

    public View getView() {
        return view;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
