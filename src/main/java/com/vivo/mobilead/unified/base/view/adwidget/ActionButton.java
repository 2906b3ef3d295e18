/*
 * A button ad widget that turns a click into an AdClickInfo and passes it to the widget click
 * listener it inherits from BaseAdView. On a click it first calls prepareClick with the inherited
 * clickConfig. It then builds the info from the stored raw and view-relative click coordinates,
 * with click type 1, scale -1.0, and the click area and jump result from the NativeManager
 * singleton. All three constructors chain down to the three-argument BaseAdView constructor.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.view.BaseAdView;

public class ActionButton extends BaseAdView implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{-2}, 207);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 31);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{69}, 112);

    @Override
    public void onClick(View view) {
        // With no listener set, nothing is prepared or built, so the click has no effect.
        if (this.widgetClickListener != null) {
            prepareClick(this.clickConfig);
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                // NativeManager is asked for the area before the jump result. Any Throwable in
                // this chain, Errors included, is swallowed, and the empty AdClickInfo created
                // just above is delivered instead. The flag passed here is true.
                adClickInfo = AdClickInfo.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, true, AdConstants.AdExtraKey.key).setClickType(1).setScale(-1.0d).setScale(-1.0d).setClickArea(NativeManager.getInstance().getArea(view)).setJumpResult(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable ignored) {
            }
            this.widgetClickListener.onClick(view, adClickInfo);
        }
    }

    public ActionButton(Context context) {
        // A view built in code gets null attributes and default style 0 through this chain.
        this(context, (AttributeSet) null);
    }

    public ActionButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ActionButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
