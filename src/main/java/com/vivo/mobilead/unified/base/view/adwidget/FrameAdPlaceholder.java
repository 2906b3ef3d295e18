/*
 * FrameLayout that takes the S1View type but adds no click handling or layout logic of its own.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameAdPlaceholder extends FrameLayout implements S1View {
    private String labelText = HexDecryptUtils.decrypt(new byte[]{-59},
        247);
    private String hintText = Base64DecryptUtils.decrypt(new byte[]{},
        48);
    private String tagText = HexDecryptUtils.decrypt(new byte[]{-24},
        221);


    /**
     * Only the Context constructor exists, so this view cannot be inflated from XML, which needs
     * the Context and AttributeSet form.
     */
    public FrameAdPlaceholder(@NonNull Context context) {
        super(context);
    }
}
