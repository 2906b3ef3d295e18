package com.vivo.mobilead.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.BannerTemplateView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The banner template renders an ad's model (title, app links) and reports a click on it. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLayoutViewTest {

    @Test
    public void rendersTheAdAndReportsItsClick() throws Exception {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // every key is hidden (""): the ad's app info is the object under "", whose fields read "" too
        AdModel ad = new AdModel(new JSONObject("{\"\":{\"\":\"Game\"}}"));
        BannerTemplateView view = new BannerTemplateView(activity);
        List<AdClickInfo> clicks = new ArrayList<>();
        view.setAdWidgetClickListener((v, info) -> clicks.add(info));
        view.render(ad, new AdParams.Builder("pos-1").build());
        activity.setContentView(view);

        LinearLayout row = (LinearLayout) view.getChildAt(0);
        LinearLayout column = (LinearLayout) row.getChildAt(1);
        assertEquals(view.getAdTitle(ad), ((TextView) column.getChildAt(0)).getText().toString());
        // the app's info line and the tag parse hidden colours (""): left out; the links stay
        assertEquals(2, column.getChildCount());
        assertEquals(2, row.getChildCount());
        row.performClick();
        assertEquals(1, clicks.size());
        assertSame(row, clicks.get(0).clickView);
    }
}
