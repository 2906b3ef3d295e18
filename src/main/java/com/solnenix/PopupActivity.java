/*
 * Shows the string extra from the launching intent in a popup window pinned to the top of the
 * screen, and closes it when the close view is tapped or a touch lands outside the window.
 * onCreate sets the orientation, window flags and window attributes before super.onCreate and
 * setContentView. It then relays out the text for orientation 0, which setRequestedOrientation
 * treats as landscape, and stores a true flag in SharedPrefs. getStatusBarHeight gives the top
 * offset for every other orientation.
 */
package com.solnenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import ads.config.AdConfig;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.toast.DensityUtils;

public class PopupActivity extends Activity {

    public String message;
    public TextView contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int orientation = AdConfig.getInstance().getOrientation();
        // If the app targets API 28 or later and the device runs API 26 or 27, the orientation
        // request is skipped and only a debug message is logged.
        if (targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 191));
        } else {
            setRequestedOrientation(orientation);
        }

        // let touches outside the window pass through and be reported as ACTION_OUTSIDE
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );

        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.horizontalMargin = 0;

        int top = 0;

        // Orientation 0 stretches the popup across the full width at the very top. Any other value
        // keeps the default width and pushes the popup down by the status bar height, so a 72 px
        // bar gives lp.y = 72, measured down from the top edge because of Gravity.TOP.
        if (orientation == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0;
        } else {
            top = getStatusBarHeight();
        }
        lp.y = top;

        win.setAttributes(lp);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.d5x);

        findViewById(R.id.vkn).setOnClickListener((v) -> {
            finish();
        });

        Intent intent = getIntent();

        // If the extra is absent, message is null and the text view shows no text.
        message = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 181));

        contentView = findViewById(R.id.v34);

        // Only in orientation 0, the text is shrunk to 10 sp and left-aligned, and its layout
        // params are replaced with 10 dp side margins and a 2 dp top margin.
        if (orientation == 0) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 120));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            contentView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dpToPx(PopupActivity.this, 10);
            layoutParams.rightMargin = DensityUtils.dpToPx(PopupActivity.this, 10);
            layoutParams.topMargin = DensityUtils.dpToPx(PopupActivity.this, 2);
            contentView.setLayoutParams(layoutParams);
        }
        contentView.setText(message);
        SharedPrefs.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 45), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE is delivered only because FLAG_WATCH_OUTSIDE_TOUCH was set. It is
        // consumed and closes the popup, and every other action goes to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                finish();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 44));
            // getIdentifier returns 0 when no such resource exists, so the result stays 0. The 30
            // dp fallback applies only when the lookup throws.
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtils.dpToPx(PopupActivity.this, 30);
        }
        return result;
    }
}
