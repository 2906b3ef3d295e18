package com.vivo.mobilead.unified.base.view.endcard;

import android.view.View;

import com.vivo.mobilead.util.AdIntentUtil;

/** Whether an ad page's action may run: the page is on a lit screen and shown. */
final class SceneChecker {

    private SceneChecker() {
    }

    static boolean check(int sceneType, View webView) {
        return webView != null && AdIntentUtil.isScreenOnAndShown(webView.getContext(), webView);
    }
}
