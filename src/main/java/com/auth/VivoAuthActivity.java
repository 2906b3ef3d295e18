/*
 * Shows a dialog-style activity with one confirm button, and tapping that button finishes the
 * activity. onCreate first applies the orientation from AdConfig (skipped on API level 26) and
 * hands the activity to AdConfig, and only then inflates the layout. Back presses do nothing, and
 * touch events report as unhandled.
 */
package com.auth;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yysg.cbzkp.vivo.R;

import ads.config.AdConfig;

/*
 * Auth dialog that closes on confirm; back presses and touches are ignored.
 */
public class VivoAuthActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(AdConfig.getInstance().getOrientation());
        }
        AdConfig.getInstance().attachActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vo_auth_dialog);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full
        // width and is as tall as its content; 17 is Gravity.CENTER.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    /**
     * The empty body swallows back presses, so the confirm button's finish() is the only exit this
     * class provides.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
