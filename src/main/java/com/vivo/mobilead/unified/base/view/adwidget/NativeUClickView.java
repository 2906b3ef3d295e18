/*
 * An image ad widget that reports each click with native-ad details. It builds an AdClickInfo from
 * the stored click coordinates, with NativeManager's jump result and area for the view, and hands
 * it to the inherited widget listener. It can be built from either an int or a float array, both
 * passed to AdImageView. Each constructor fills the three text fields with its own decrypt calls,
 * rather than through field initializers.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class NativeUClickView extends AdImageView implements S1View {

    private String labelText;

    private String hintText;

    private String tagText;

    @Override
    public void onClick(View view) {
        // This is the fallback delivered when the chain below throws an Exception.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // The flag is false, and the jump result is requested before the area. Errors are not
            // caught.
            adClickInfo = AdClickInfo.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, false, AdConstants.AdExtraKey.key).setJumpResult(NativeManager.getInstance().handlerJump(view)).setClickArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignored) {
        }
        AdWidgetClickListener adWidgetClickListener = this.widgetClickListener;
        // Without a listener, the info is built and then dropped.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, adClickInfo);
        }
    }

    public NativeUClickView(Context context, int i) {
        // The super call runs first, so the text fields are still null while the AdImageView
        // constructor executes.
        super(context, i);
        this.labelText = Base64DecryptUtils.decrypt(new byte[0], 168);
        this.hintText = HexDecryptUtils.decrypt(new byte[]{44}, 31);
        this.tagText = HexDecryptUtils.decrypt(new byte[]{66}, 119);
    }

    public NativeUClickView(Context context, float[] values) {
        // The float array goes to AdImageView unchanged. The three fields then get values that
        // differ from those set in the int constructor.
        super(context, values);
        this.labelText = HexDecryptUtils.decrypt(new byte[]{35}, 18);
        this.hintText = Base64DecryptUtils.decrypt(new byte[0], 220);
        this.tagText = HexDecryptUtils.decrypt(new byte[]{23}, 34);
    }
}
