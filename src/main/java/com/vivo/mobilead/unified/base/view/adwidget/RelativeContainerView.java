/*
 * A RelativeLayout container with no behaviour of its own beyond the S1View interface. Its
 * constructors chain from one argument up to the three-argument RelativeLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class RelativeContainerView extends RelativeLayout implements S1View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{-15}, 192);

    private String hintText = HexDecryptUtils.decrypt(new byte[]{-121}, 180);

    private String tagText = HexDecryptUtils.decrypt(new byte[]{12}, 57);

    public RelativeContainerView(Context context) {
        // Null attributes lead, through the next constructor, to default style 0.
        this(context, (AttributeSet) null);
    }

    public RelativeContainerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RelativeContainerView(Context context, AttributeSet attributeSet, int i) {
        // Every creation path ends here, so any added setup runs for views built in code and for
        // views inflated from XML.
        super(context, attributeSet, i);
    }
}
