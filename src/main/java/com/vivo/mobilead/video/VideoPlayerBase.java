package com.vivo.mobilead.video;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * A video player view: builds its content in {@link #initView()}, then shows a loading indicator
 * over it until playback starts; the player itself is driven through the abstract methods.
 */
public abstract class VideoPlayerBase extends RelativeLayout {

    protected View loadingView;

    public VideoPlayerBase(Context context) {
        super(context);
        initView();
    }

    public abstract void initView();

    /** Called by {@link #initView()} once the content is added: the loading indicator goes on top. */
    protected void onViewInitialized() {
        loadingView = new ProgressBar(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(loadingView, lp);
    }

    public abstract void setAdModel(AdModel adModel);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setMediaCallback(MediaPlaybackListener callback);

    public abstract void pause();

    public abstract void stop();

    public abstract void resume();

    public abstract void setOnTouchListenerIntercept(boolean listMove);
}
