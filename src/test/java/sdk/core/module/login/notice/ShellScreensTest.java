package sdk.core.module.login.notice;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.auth.VivoAuthActivity;
import com.yysg.cbzkp.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import app.boot.AppLauncher;
import app.util.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shell's own screens: the login notice dialog and the account verification activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @Test
    public void aLoginNoticeShowsInItsDialogAndClosesOnConfirm() throws Exception {
        SharedPrefs.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLauncher.shared().activityOnResume(activity);
        // the notice list's marker and field names are hidden: the marker as the decrypt runtime
        // gives it back, and every field read under the one hidden name ""
        String marker = HexDecryptUtils.decrypt(new byte[]{(byte) 0xDF, (byte) 0xB0, (byte) 0xD7, (byte) 0xBE,
                (byte) 0xD0, (byte) 0x9E, (byte) 0xF1, (byte) 0x85, (byte) 0xEC, (byte) 0x8F, (byte) 0xEA}, 179);
        String json = new JSONObject().put(marker, 1)
                .put("", new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "1001")))).toString();

        new NoticeManager().handleNotice(json);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
        ((Button) dialog.findViewById(R.id.login_notice_confirm)).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theVerificationScreenClosesOnlyOnConfirm() {
        ActivityController<VivoAuthActivity> controller = Robolectric.buildActivity(VivoAuthActivity.class).setup();
        VivoAuthActivity activity = controller.get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
