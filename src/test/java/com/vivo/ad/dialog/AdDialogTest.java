package com.vivo.ad.dialog;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.video.VideoAdParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The interstitial dialog, built for an ad's model as the interstitial builds it. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    @Test
    public void buildingTheDialogEndsAtItsHiddenBackgroundColour() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdModel adModel = new AdModel(new JSONObject());
        final ClickHandler material = new ClickHandler(adModel,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);

        RuntimeException error = assertThrows(RuntimeException.class, () ->
                new AdDialog(activity, adModel, adModel.getSplash(), material, "pos", null, new VideoAdParams(), 1));

        // The media frame's background colour is a hidden string: the path ends in initContentViews,
        // where Color.parseColor("") throws.
        StackTraceElement[] trace = error.getStackTrace();
        int i = 0;
        while (!trace[i].getClassName().equals(AdDialog.class.getName())) {
            i++;
        }
        assertEquals("initContentViews", trace[i].getMethodName());
        assertEquals("parseColor", trace[i - 1].getMethodName());
    }
}
