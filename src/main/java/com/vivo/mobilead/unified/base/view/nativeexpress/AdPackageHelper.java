package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The express view that holds a third-party (KS) feed ad's view.
 */
public class AdPackageHelper extends VivoNativeExpressView {

    public AdPackageHelper(Context context, View feedView, IBidding bidding) {
        super(context, feedView, bidding);
    }
}
