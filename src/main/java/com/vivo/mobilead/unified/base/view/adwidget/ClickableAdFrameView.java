/*
 * AdLayout container that reports taps to the widget click listener. Each report is an AdClickInfo
 * built from the tap coordinates with a true flag, plus the NativeManager jump and area for the
 * view. setDataToView sizes and pads the container from an AdLayoutInfo. Every constructor ends in
 * the same three-argument AdLayout super call.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickableAdFrameView extends AdLayout implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{-97},
        173);
    private String hintText = HexDecryptUtils.decrypt(new byte[]{11},
        63);
    private String tagText = HexDecryptUtils.decrypt(new byte[]{82},
        103);

    public ClickableAdFrameView(Context context) {
        // Chains with no attributes, and the next constructor adds a default style of 0.
        this(context, null);
    }

    public ClickableAdFrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableAdFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            // Only Exception is caught, so an Error thrown in this chain escapes onClick, and the
            // listener is not called.
            clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdConstants.AdExtraKey.value)
                                    .withJump(NativeManager.getInstance().handlerJump(view))
                                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, clickInfo);
        }
    }

    /** Sizes the widget as the ad's layout info says (a given size, else the fallback) and pads it. */
    public void setDataToView(com.vivo.ad.model.AdLayoutInfo info) {
        // The cast truncates a fractional pixel count, for example 12.7 becomes 12, and that same
        // value is applied to all four sides.
        int padding = (int) info.getPaddingPx(getContext());
        setPadding(padding, padding, padding, padding);
        // The 16 passed to each resolver is the fallback named above. The new LayoutParams replace
        // any earlier ones, so calling this again for a new layout info resizes the view.
        setLayoutParams(new android.view.ViewGroup.LayoutParams(info.resolveWidthPx(getContext(), 16),
                info.resolveHeightPx(getContext(), 16)));
    }
}
