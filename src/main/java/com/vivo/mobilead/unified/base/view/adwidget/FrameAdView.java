/*
 * FrameLayout that takes the S1View type. It offers the three standard view constructors so that
 * it can be created in code or inflated from XML, and it adds no behaviour.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameAdView extends FrameLayout implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[]{},
        61);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        248);
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{},
        38);

    public FrameAdView(@NonNull Context context) {
        // Chains to the next constructor with no attributes, so every constructor path ends in the
        // same three-argument super call.
        this(context, null);
    }

    public FrameAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public FrameAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
