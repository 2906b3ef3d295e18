package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * Base of a reward video's ad view: the screen that shows it hands it the ad and its listeners,
 * and passes on its own life (pause, resume, back, stop, destroy).
 */
public abstract class ConfigParser extends FrameLayout {

    public ConfigParser(Context context) {
        super(context);
    }

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setData(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int requestType,
                                 int videoParamType);

    public abstract void pause();

    public abstract void resume();

    public abstract void onBackPressed();

    public abstract void onStop();

    public abstract void destroy();
}
