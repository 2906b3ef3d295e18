package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.ErrorDialog;
import com.vivo.sdkplugin.dialog.PaymentDialog;
import com.vivo.unionsdk.cookie.WebPage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

// The SDK's host activity for its pages (web page, payment dialog, error dialog), declared in
// the manifest. Its intent names the page (EXTRA_PAGE) and the page's parameters (EXTRA_PARAMS).
public class PageActivity extends Activity {
    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_PARAMS = "params";
    public static final String PAGE_WEB = "web";
    public static final String PAGE_PAYMENT = "payment";

    private BasePage page;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_PARAMS);
        Map<String, String> params = extra instanceof Map ? (Map<String, String>) extra : new HashMap<String, String>();
        String kind = getIntent().getStringExtra(EXTRA_PAGE);
        if (PAGE_WEB.equals(kind)) {
            page = new WebPage(this, params);
        } else if (PAGE_PAYMENT.equals(kind)) {
            page = new PaymentDialog(this, params);
        } else {
            page = new ErrorDialog(this, params);
        }
        page.onCreate();
    }

    public BasePage getPage() {
        return page;
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }
}
