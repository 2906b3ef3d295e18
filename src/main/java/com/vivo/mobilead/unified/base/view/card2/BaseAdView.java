package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Base of the native cards: where the last touch went down and up, the ad's callback, the click
 * handler bound to the card's texts, and the view that shows the rendered ad.
 */
public abstract class BaseAdView extends RelativeLayout {

    /** Hears a card's clicks: on the card, on its widgets and on its close button. */
    public interface AdCallback {
        void onAdClick(AdModel adModel, AdClickInfo clickInfo);

        void onWidgetClick(AdModel adModel, AdClickInfo clickInfo);

        void onCloseClick();
    }

    protected AdCallback adCallback;
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected View.OnClickListener clickTracker;
    protected View loadedView;
    protected int displayStyle;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public abstract void renderAd(AdModel adModel, int position);

    /** The view now shows the ad. */
    protected void bindAd(BaseAdView view, AdModel adModel) {
        loadedView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) ev.getRawX();
            upY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
