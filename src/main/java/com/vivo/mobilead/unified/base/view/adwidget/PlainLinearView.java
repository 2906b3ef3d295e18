/*
 * A LinearLayout that adds nothing beyond the S1View interface and three text fields filled at
 * construction.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class PlainLinearView extends LinearLayout implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[0], 187);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 58);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{73}, 124);

    public PlainLinearView(Context context) {
        // With only a Context constructor, the view can be created in code but not inflated from
        // XML.
        super(context);
    }
}
