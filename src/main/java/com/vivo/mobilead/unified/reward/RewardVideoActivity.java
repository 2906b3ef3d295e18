package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.view.card.RewardVideoAdView;

/**
 * The reward video's screen: plays the ad's model (extra {@link #EXTRA_AD}) in the SDK's
 * {@link RewardVideoAdView}, which tells the listener (the one of the ad that started the screen)
 * of the show, clicks, the reward ({@code onRewardVerify}) and the close, and ends the screen
 * when it is closed; the screen's pause, resume, back and end go to the view.
 */
public class RewardVideoActivity extends Activity {

    static final String EXTRA_AD = "ad";
    static final String EXTRA_SOURCE = "source";
    /** The scene that the view reads as the reward page. */
    private static final int REWARD_SCENE = 45;
    private static final int REQUEST_TYPE = 1;

    static UnifiedVivoRewardVideoAdListener listener;

    RewardVideoAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAdListener adListener = listener;
        listener = null;
        AdModel adModel = (AdModel) getIntent().getSerializableExtra(EXTRA_AD);
        if (adModel == null) {
            finish();
            return;
        }
        // the view's template is named by the ad data under a hidden key, and the template engine
        // is a stand-in that makes none: the container holds no template view
        adView = new RewardVideoAdView(this, new AdContainer(new VafContext(this), null), REWARD_SCENE);
        adView.setRewardVideoAdListener(adListener);
        adView.setData(adModel, null, getIntent().getStringExtra(EXTRA_SOURCE), REQUEST_TYPE, 0);
        setContentView(adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
