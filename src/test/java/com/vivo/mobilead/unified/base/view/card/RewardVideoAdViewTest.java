package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.interaction.lottie.LottieProgressView;
import com.vivo.mobilead.unified.base.view.SimplePopupView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward video's view, made as its screen makes it (the template's view in an AdContainer),
 * rendering an ad's model; its player's events drive the reward and the close.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdViewTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout template;
    private RewardVideoAdView view;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        final ViewBase root = new LottieProgressView(vafContext, new ViewCache());
        template = new Root(activity, root);
        view = new RewardVideoAdView(activity, new AdContainer(vafContext, template), 0);
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onRewardVerify() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        });
        view.setData(new AdModel(new JSONObject("{\"\":1}")), null, "", 0, 0);
        activity.setContentView(view);
    }

    @Test
    public void rendersTheAdRewardsAtTheRewardTimeAndClosesAtTheEnd() {
        assertSame(view, template.getParent());
        view.playerListener.onVideoStart();
        view.playerListener.onProgress(10000, 60000);
        assertEquals("[show]", events.toString());
        view.playerListener.onProgress(30000, 60000);
        assertEquals("[show, reward]", events.toString());
        // The parsed ad is of the video style: at the end its page opens and the ad closes.
        view.playerListener.onVideoCompletion();
        assertEquals("[show, reward, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeBeforeTheRewardAsksAndClosesTheScreen() {
        view.playerListener.onVideoStart();
        view.playerListener.onProgress(26000, 30000);
        view.onCloseTap();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof SimplePopupView && popup.isShowing());
        ((ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)
                .performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[show, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    /** The template's view as the engine hands it: a view holding its virtual root. */
    private static final class Root extends FrameLayout implements IContainer {
        private final ViewBase root;

        Root(Activity activity, ViewBase root) {
            super(activity);
            this.root = root;
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }
}
