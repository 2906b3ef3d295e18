package com.vivo.mobilead.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The float layer renders an ad's interaction item at its start and reports a click on it. */
@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {

    @Test
    public void showsTheAdsLayerAtItsStartAndReportsItsClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // every key of the ad JSON is hidden (""): one group (scene 0) with one item whose material
        // is the object under "", so it has a size; its type can't be read under the same key
        AdModel ad = new AdModel(new JSONObject("{\"\":[{\"\":[{\"\":{\"\":5}}]}]}"));
        AdInteractInfo item = ad.getGroupMap().get(0).getFirst();
        FloatLayerView view = new FloatLayerView(app);
        final TextView content = new TextView(app);
        final List<AdClickInfo> clicks = new ArrayList<>();
        view.bind(ad, (context, info) -> content, (v, info) -> clicks.add(info), null);

        assertNull("an item of no type is not shown", view.obtainView(0, 0, null));
        ad.getGroupMap().get(0).add(item);
        item.setType(3);
        View layer = view.obtainView(0, 0, null);
        assertNotNull(layer);
        assertSame(content, ((android.view.ViewGroup) layer).getChildAt(0));

        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 50, 0));
        assertEquals(1, clicks.size());
        assertEquals(50.0, view.getDistance(), 0.01);
    }

    @Test
    public void anAdWhoseGroupsHoldNoItemsShowsNoLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdModel ad = new AdModel(new JSONObject("{\"\":[{}]}"));
        assertEquals(0, ad.getGroupMap().size());
        FloatLayerView view = new FloatLayerView(app);
        view.bind(ad, (context, info) -> new TextView(app), (v, info) -> { }, null);
        assertNull(view.obtainView(0, 0, null));
    }

    @Test
    public void aSecondStartWhileNoLayerPlaysStopsTheFirstTimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdModel ad = new AdModel(new JSONObject("{\"\":[{\"\":[{\"\":{\"\":5}}]}]}"));
        ad.getGroupMap().put(FloatLayerView.getFloatlayerEndingScene(), ad.getGroupMap().get(0));
        FloatLayerView view = new FloatLayerView(app);
        view.bind(ad, (context, info) -> new TextView(app), (v, info) -> { }, null);
        Field timer = FloatLayerView.class.getDeclaredField("scheduler");
        timer.setAccessible(true);

        view.startScheduler(null);
        ExecutorService first = (ExecutorService) timer.get(view);
        view.startScheduler(null);
        assertTrue(first.isShutdown());
        view.release();
    }
}
