/*
 * An AdImageView ad widget that reports clicks with native-ad details. It builds an AdClickInfo
 * from the stored click coordinates, adds the jump result and area that NativeManager gives for
 * the view, and passes it to the inherited widget listener.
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

public class NativeClickImageView extends AdImageView implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[0], 91);

    private String hintText = HexDecryptUtils.decrypt(new byte[]{94}, 106);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{-127}, 180);

    public NativeClickImageView(Context context, int i) {
        // The int is passed straight to AdImageView.
        super(context, i);
    }

    @Override
    public void onClick(View view) {
        // This is the fallback: if the chain below throws, the listener gets this empty info
        // instead.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // The flag is false, and the jump result is taken before the area. Throwable is caught
            // here, so even Errors from NativeManager fall back to the empty info.
            adClickInfo = AdClickInfo.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, false, AdConstants.AdExtraKey.key).setJumpResult(NativeManager.getInstance().handlerJump(view)).setClickArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable ignored) {
        }
        AdWidgetClickListener adWidgetClickListener = this.widgetClickListener;
        // Without a listener, the work done above, including any NativeManager calls, still took
        // place.
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
