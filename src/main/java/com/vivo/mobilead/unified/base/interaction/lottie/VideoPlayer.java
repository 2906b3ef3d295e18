package com.vivo.mobilead.unified.base.interaction.lottie;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.video.VideoAdPlayerView;

/**
 * A template's media view (the end card's video): plays an ad through a {@link VideoAdPlayerView}.
 */
public class VideoPlayer extends NativeViewBase {

    private final VideoAdPlayerView player;
    private boolean muted;

    public VideoPlayer(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new VideoAdPlayerView(context.forViewConstruction());
        __mNative = player;
    }

    /** Plays the ad's video: the player starts once the ad's cover is loaded. */
    public void play(AdModel adModel, String sourceTag, BackUrlInfo backUrlInfo, int position, int flag) {
        player.setAdModel(adModel);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
