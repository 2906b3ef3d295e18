package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

// A page of the SDK shown in PageActivity: the activity's lifecycle (onCreate, onBackPressed,
// onDestroy) runs the page's own steps (onPageCreate, onPageShow, onPageBack, onPageDestroy).
public abstract class BasePage {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final Map<String, String> paramMap;
    protected final String paramUrl;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.paramMap = this.params;
        this.paramUrl = activity.getIntent() == null ? null : activity.getIntent().getDataString();
    }

    public void onCreate() {
        setScreenOrientation();
        onPageCreate();
        onPageShow();
    }

    public void onPageCreate() {
    }

    public void onPageShow() {
    }

    public boolean onBackPressed() {
        return onPageBack();
    }

    public boolean onPageBack() {
        return false;
    }

    public void onDestroy() {
        onPageDestroy();
    }

    public void onPageDestroy() {
    }

    public void setScreenOrientation() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public int getPageType() {
        return 0;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finishPage() {
        activity.finish();
    }

    public void closePage() {
        finishPage();
    }
}
