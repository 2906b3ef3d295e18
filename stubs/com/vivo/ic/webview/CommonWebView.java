/*
 * Stand-in for the vendor's WebView library (com.vivo.ic.webview, not served): its common web
 * view is here the platform WebView with JavaScript on; the cookie switch applies to the pages it
 * loads.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    /** Whether the page may keep cookies (the callers set it before loading). */
    protected boolean isCookieAccess;
    /** Whether the user has touched the page (a download it starts then counts as a click). */
    private boolean clicked;

    public CommonWebView(Context context, boolean flag) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isClick() {
        return clicked;
    }
}
