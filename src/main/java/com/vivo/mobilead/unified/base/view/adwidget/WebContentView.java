/*
 * A CommonWebView that adds nothing beyond the S1View interface and three text fields filled at
 * construction.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class WebContentView extends CommonWebView implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[0], 182);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 14);

    private String tagText = Base64DecryptUtils.decrypt(new byte[0], 168);

    public WebContentView(Context context, boolean flag) {
        // The boolean is passed unchanged to the CommonWebView constructor.
        super(context, flag);
    }
}
