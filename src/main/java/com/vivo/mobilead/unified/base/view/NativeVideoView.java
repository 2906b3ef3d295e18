package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The view that plays a self-render native ad's video; the ad binds its model to it when it is
 * registered, and the media listener is told what the video does.
 */
public class NativeVideoView extends FrameLayout {

    private MediaListener mediaListener;
    private AdModel adModel;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void bind(AdModel adModel) {
        this.adModel = adModel;
    }

    public void start() {
    }

    public void pause() {
    }

    public void release() {
        removeAllViews();
    }
}
