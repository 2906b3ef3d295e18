/*
 * A FrameLayout that adds nothing beyond the S1View interface and three text fields set at
 * construction.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class PaddedFrameView extends FrameLayout implements S1View {

    private String labelText = Base64DecryptUtils.decrypt(new byte[0], 110);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 164);

    private String tagText = Base64DecryptUtils.decrypt(new byte[0], 223);

    public PaddedFrameView(@NonNull Context context) {
        // Only this constructor exists, so XML inflation, which needs a Context and AttributeSet
        // constructor, cannot create the view.
        super(context);
    }
}
