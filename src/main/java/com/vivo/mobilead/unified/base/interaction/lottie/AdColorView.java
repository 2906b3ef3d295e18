/*
 * Wraps a NativeColorView as the native peer of a virtual view so a template can paint a plain
 * placeholder fill. The color starts as a default parsed at construction and can be replaced by an
 * integer attribute. It is pushed to the native view when that attribute arrives and again once
 * parsing finishes, and the builder lets the framework create instances.
 */
package com.vivo.mobilead.unified.base.interaction.lottie;

import android.graphics.Color;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * 占位图View，用来填充默认颜色
 */

public class AdColorView extends NativeViewBase {

    private NativeColorView nativeColor;

    /**
     * Default fill, parsed once per instance from the string returned by HexDecryptUtils.decrypt.
     * Color.parseColor throws IllegalArgumentException if that string is not a valid color.
     */
    private int backgroundColor = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 148));

    public AdColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeColor = new NativeColorView(context.forViewConstruction());
        // Registering nativeColor as __mNative is what makes the framework lay out and draw it for
        // this virtual view.
        __mNative = nativeColor;
    }

    /**
     * The fraction is passed straight to the native view, with no range check here.
     */
    public void setAlphaValue(float fraction) {
        nativeColor.setAlphaFraction(fraction);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        // Reapplies the stored color after parsing, so the fill shows the last value set, whether
        // the default or the attribute.
        nativeColor.setFillColor(backgroundColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        // Only keys the base class rejected are tried here. Key 94842723 stores the color and
        // paints it at once; any other key returns false.
        if (!ret) {
            ret = true;
            if (94842723 == key) {
                backgroundColor = value;
                nativeColor.setFillColor(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public static class AdColorViewBuilder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdColorView(context, viewCache);
        }

    }
}
