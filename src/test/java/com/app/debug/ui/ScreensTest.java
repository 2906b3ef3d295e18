package com.app.debug.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solnenix.PopupActivity;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.telvobex.TransparentActivity;
import com.yysg.cbzkp.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.boot.AppLauncher;
import app.util.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The top notice, the 1-px bounce and the debug panel. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void topNoticeShowsItsMessageAndCloses() {
        SharedPrefs.init(RuntimeEnvironment.getApplication());
        // the message's extra name is hidden ("" here)
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class,
                new Intent().putExtra("", "Server maintenance at 3")).setup().get();
        assertEquals("Server maintenance at 3", ((TextView) popup.findViewById(R.id.v34)).getText().toString());
        assertEquals(android.view.Gravity.TOP, popup.getWindow().getAttributes().gravity);

        popup.findViewById(R.id.vkn).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void bounceIsOnePixelAndFinishesAfterHalfASecond() {
        TransparentActivity bounce = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        WindowManager.LayoutParams params = bounce.getWindow().getAttributes();
        assertEquals(1, params.width);
        assertEquals(1, params.height);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(bounce.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(bounce.isFinishing());
    }

    @Test
    public void debugPanelRefusesAWrongPassword() {
        AppLauncher.launched = false;
        DbDebugActivity panel = Robolectric.buildActivity(DbDebugActivity.class).setup().get();
        assertEquals(View.INVISIBLE, panel.hiddenPanel.getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bjd)).setText("wrong");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, panel.hiddenPanel.getVisibility());
        assertFalse(AppLauncher.launched);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void debugPanelShowsTheStoredValuesOnceLaidOut() {
        Utils.setValue("stored value");
        Utils.setTag("stored tag");
        DbDebugActivity panel = Robolectric.buildActivity(DbDebugActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stored value", panel.valueField.getText().toString());
        assertEquals("stored tag", panel.tagField.getText().toString());
        // a pick in the spinner fills the field
        panel.categorySpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(panel.categorySpinner.getItemAtPosition(1)), panel.valueField.getText().toString());
    }
}
