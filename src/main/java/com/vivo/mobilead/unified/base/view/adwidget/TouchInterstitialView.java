/*
 * An interstitial layout that records its own touch position and reports clicks with it.
 * onTouchEvent stores the raw and local coordinates on finger lift, before the base View handling
 * that turns the lift into a click. onClick then builds an AdClickInfo from those stored values,
 * plus NativeManager's area and jump result for the view. It hands the info to a listener kept in
 * this class's own field, set through setOnADWidgetClickListener, rather than the base's widget
 * listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.ad.view.AdLayout;

public class TouchInterstitialView extends AdLayout implements View.OnClickListener, S1View {

    /**
     * This is the only listener onClick reads. It is set through setOnADWidgetClickListener and
     * stays null until that is called.
     */
    private AdWidgetClickListener clickListener;

    /**
     * The four touch fields start at 0, so a click that arrives without a prior finger lift, for
     * example from performClick, reports 0 coordinates. A later click without a new lift reuses
     * the last stored position.
     */
    private int touchX = 0;

    private int touchY = 0;

    private int touchRawX = 0;

    private int touchRawY = 0;

    private String labelText = HexDecryptUtils.decrypt(new byte[]{7}, 54);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 241);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{-91}, 144);

    public TouchInterstitialView(Context context) {
        super(context);
        // Registering itself here is what routes every click on the layout into this class's
        // onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // The click area is requested before the jump result. If an Exception is thrown, the
            // empty info from the line above is sent instead.
            adClickInfo = AdClickInfo.create(this.touchRawX, this.touchRawY, this.touchX, this.touchY, false, AdConstants.AdExtraKey.key).setClickArea(NativeManager.getInstance().getArea(view)).setJumpResult(NativeManager.getInstance().handlerJump(view));
        } catch (Exception ignored) {
        }
        AdWidgetClickListener adWidgetClickListener = this.clickListener;
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Remember where the finger was lifted (action 1 is ACTION_UP)
        if (motionEvent.getAction() == 1) {
            // The coordinates are cast to int, so fractions are dropped. For example, a raw X of
            // 120.7 is stored as 120.
            this.touchRawX = (int) motionEvent.getRawX();
            this.touchRawY = (int) motionEvent.getRawY();
            this.touchX = (int) motionEvent.getX();
            this.touchY = (int) motionEvent.getY();
        }
        // The values are stored before this call, so the click that the base View raises from the
        // lift already sees them.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        // This overrides the base setter, so a listener set here goes only to this field and is
        // the one onClick uses.
        this.clickListener = listener;
    }
}
