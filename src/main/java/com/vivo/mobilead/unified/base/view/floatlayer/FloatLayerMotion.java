package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSizeInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.loader.FloatLayerLoader;

/**
 * One float layer on screen: the layer view made from the interaction item (its content from the
 * loader, its size and place from the item's material), and the gesture made on it. Lifting the
 * finger reports a click to the listener; the gesture's angle (degrees), speed (px per ms) and
 * distance (px) stay readable for the click's reports.
 */
public class FloatLayerMotion {

    private RelativeLayout layerView;
    private AdWidgetClickListener callback;
    private float downX;
    private float downY;
    private long downTime;
    private double angle;
    private double speed;
    private double distance;

    public FloatLayerMotion(Context context, AdModel adModel, int orientation, AdWidgetClickListener callback,
                            AdInteractInfo info, FloatLayerLoader loader) {
        this.callback = callback;
        layerView = new RelativeLayout(context);
        View content = loader == null ? null : loader.load(context, info);
        if (content != null) {
            layerView.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AdSizeInfo size = info.getPrimaryMaterial();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (size != null && size.isValid()) {
            params.width = (int) size.getScaledWidth();
            params.height = (int) size.getScaledHeight();
            params.leftMargin = (int) size.getScaledX();
            params.topMargin = (int) size.getScaledY();
        }
        layerView.setLayoutParams(params);
        layerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onLayerTouch(view, event);
            }
        });
    }

    private boolean onLayerTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            double dx = event.getRawX() - downX;
            double dy = event.getRawY() - downY;
            distance = Math.hypot(dx, dy);
            angle = Math.toDegrees(Math.atan2(-dy, dx));
            long time = event.getEventTime() - downTime;
            speed = time > 0 ? distance / time : 0d;
            if (callback != null) {
                AdClickInfo info = AdClickInfo.create((int) event.getRawX(), (int) event.getRawY(),
                        (int) event.getX(), (int) event.getY(), true, AdConstants.AdExtraKey.key).setClickView(view);
                callback.onClick(view, info);
            }
        }
        return true;
    }

    public RelativeLayout getLayerView() {
        return layerView;
    }

    public double getAngle() {
        return angle;
    }

    public double getSpeed() {
        return speed;
    }

    public double getDistance() {
        return distance;
    }

    /** Takes the layer off the screen; it reports no more clicks. */
    public void destroy() {
        callback = null;
        if (layerView != null && layerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) layerView.getParent()).removeView(layerView);
        }
        layerView = null;
    }
}
