/*
 * Shows a non-focusable popup near the bottom of an activity that names an app and offers to open
 * it; tapping anywhere on it launches that app's launcher activity. show stores the target
 * package, fills both text views, places the window and posts a delayed message that closes it
 * after 3000 ms. The Handler links that timer to the dismissal path. dismiss2, reached after a tap
 * or from outside, closes the window, clears any pending message and sets the handler to null.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AppJumpPopup {
    private Activity activity;
    private LinearLayout container;
    private TextView titleView;
    private TextView actionView;
    private String targetPackage;
    private PopupWindow popupWindow;
    /**
     * Any message reaching this callback closes the popup; returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    public AppJumpPopup(Activity act) {
        this.activity = act;
        this.container = new LinearLayout(act);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a color it
        // recognises, so the constructor would fail.
        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 181)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int dp10 = ScreenUtils.dp2px(activity, 10.0F);
        container.setPadding(dp10, dp10, dp10, dp10);

        titleView = new TextView(act);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 63)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        actionView = new TextView(act);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        actionView.setTop(ScreenUtils.dp2px(act, 4.0F));
        actionView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 217)));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionView.setGravity(Gravity.CENTER);
        actionView.setLayoutParams(actionParams);

        // The listener reads targetPackage when the tap happens, so it opens whichever package the
        // latest show call stored.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchApp(targetPackage);
            }
        });

        container.addView(titleView);
        container.addView(actionView);

        // The window width leaves a 16dp margin on each side; for example, a 1080px-wide screen at
        // density 3 has a 48px margin and a 984px-wide window.
        int screenW = act.getResources().getDisplayMetrics().widthPixels;
        int margin = ScreenUtils.dp2px(act, 16.0F);
        popupWindow = new PopupWindow(container, screenW - 2 * margin,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable, so key input stays with the activity underneath while the popup is up.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry; nothing starts then, but the popup is still dismissed.
     */
    private void launchApp(String pkg) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        if (intent != null) {
            activity.startActivity(intent);
        }
        dismiss2();
    }

    public void show(String pkg, String appLabel) {
        this.targetPackage = pkg;
        // Removes a pending dismiss message from an earlier show, so the 3000 ms countdown starts
        // again from this call.
        handler.removeCallbacksAndMessages(null);
        titleView.setText(HexDecryptUtils.decrypt(new byte[] {}, 186)
                + appLabel
                + Base64DecryptUtils.decrypt(new byte[] {}, 43));
        actionView.setText(Base64DecryptUtils.decrypt(new byte[] {}, 168));
        // Placed at the bottom centre and raised 45dp from the bottom edge.
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                ScreenUtils.dp2px(activity, 45.0F));
        // Auto-dismiss after three seconds
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    public void dismiss2() {
        popupWindow.dismiss();
        // The null check means a second call only dismisses the window and skips the handler
        // cleanup.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
