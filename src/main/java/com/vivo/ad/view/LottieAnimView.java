package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

/** An interaction animation of the ad; a float layer pauses it while the layer shows. */
public class LottieAnimView extends ImageView {

    private boolean paused;

    public LottieAnimView(Context context) {
        super(context);
    }

    public void pause() {
        paused = true;
    }

}
