/*
 * A FrameLayout container that adds no behaviour beyond carrying the S1View interface. Its
 * constructors chain from one argument up to the three-argument FrameLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameContainerView extends FrameLayout implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{127}, 78);

    private String hintText = Base64DecryptUtils.decrypt(new byte[0], 216);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{-122}, 179);

    public FrameContainerView(@NonNull Context context) {
        // This routes through the two-argument form, so every creation path ends in the same super
        // call with style 0.
        this(context, (AttributeSet) null);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        // This is the only constructor that reaches FrameLayout, so any setup added later belongs
        // here.
        super(context, attributeSet, i);
    }
}
