package com.vivo.mobilead.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.BannerTemplateView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The banner template with an ad that carries its app's info (the front door's test renders one
 * without): the title and the app's links show; the parts built from hidden colours are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLayoutViewTest {

    @Test
    public void rendersTheAppsTitleAndLinks() throws Exception {
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // every key is hidden (""): the ad's app info is the object under "", whose fields read "" too
        AdModel ad = new AdModel(new JSONObject("{\"\":{\"\":\"Game\"}}"));
        BannerTemplateView view = new BannerTemplateView(activity);
        view.render(ad, new AdParams.Builder("pos-1").build());

        LinearLayout row = (LinearLayout) view.getChildAt(0);
        LinearLayout column = (LinearLayout) row.getChildAt(1);
        assertEquals(view.getAdTitle(ad), ((TextView) column.getChildAt(0)).getText().toString());
        // title and links; the app's info line and the tag are left out
        assertEquals(2, column.getChildCount());
        assertEquals(2, row.getChildCount());
        // the app's download and info texts and the three links, with their separators
        assertEquals(9, ((LinearLayout) column.getChildAt(1)).getChildCount());
    }
}
