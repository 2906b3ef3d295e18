/*
 * AdLayout that handles its own clicks. onTouchEvent records the raw and local coordinates of each
 * ACTION_UP. onClick, registered on the view itself in the constructor, reads those coordinates
 * into an AdClickInfo with a false flag and the NativeManager area and jump. It sends the result
 * to the listener stored through setOnADWidgetClickListener, not through the base class's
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
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.ad.view.AdLayout;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class TouchClickAdView extends AdLayout implements View.OnClickListener, S1View {
    /**
     * Set only on ACTION_UP and 0 until the first touch, so a click fired without a touch, such as
     * performClick, reports 0,0.
     */
    private int touchLocalX = 0;
    private int touchLocalY = 0;
    private int touchRawX = 0;
    private int touchRawY = 0;

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{},
        145);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        143);
    private String tagText = HexDecryptUtils.decrypt(new byte[]{11},
        63);

    private AdWidgetClickListener clickListener;

    public TouchClickAdView(Context context) {
        super(context);
        // Registers this view as its own click listener, so a tap ends in the onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            // The fields read here hold the last finger-up position, not the base class
            // coordinates, and only Exception is caught.
            clickInfo = AdClickInfo.create(touchRawX, touchRawY, touchLocalX, touchLocalY, false, AdConstants.AdExtraKey.value)
                                    .withArea(NativeManager.getInstance().getArea(v)).withJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception ignored) {
        }

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remember where the finger was lifted so the click can report its position
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The casts truncate float positions, for example a raw x of 120.8 is stored as 120.
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            touchLocalX = (int) event.getX();
            touchLocalY = (int) event.getY();
        }
        // In standard View handling, the click for this ACTION_UP is triggered inside
        // super.onTouchEvent, after the fields above are set.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        // Stores the listener in this class's own field, which onClick reads. The super version is
        // not called.
        clickListener = listener;
    }
}
