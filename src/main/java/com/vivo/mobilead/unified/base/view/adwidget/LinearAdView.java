/*
 * LinearLayout that takes the S1View type. It offers the three standard view constructors for code
 * or XML creation, and it adds no behaviour beyond LinearLayout.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class LinearAdView extends LinearLayout implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{-27},
        212);
    private String hintText = HexDecryptUtils.decrypt(new byte[]{-96},
        146);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        96);

    public LinearAdView(Context context) {
        // Chains to the next constructor with no attributes, so every path reaches the
        // three-argument super call.
        this(context, null);
    }

    public LinearAdView(Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public LinearAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
