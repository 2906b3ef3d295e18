package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The native express (banner/feed template) view that the app is handed: it holds the rendered
 * ad's view (or, in a subclass, the player) and tells the media listener what the video does.
 */
public class VivoNativeExpressView extends FrameLayout {

    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, View adView, IBidding bidding) {
        super(context);
        if (adView != null) {
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Frees what the view holds; it is not shown after. */
    public void destroy() {
        removeAllViews();
    }
}
