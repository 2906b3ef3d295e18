package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Told what an ad's video does.
 */
public interface MediaListener {

    void onVideoCached();

    void onVideoError(VivoAdError error);

    void onVideoStart();

    void onVideoPause();

    void onVideoPlay();

    void onVideoCompletion();
}
