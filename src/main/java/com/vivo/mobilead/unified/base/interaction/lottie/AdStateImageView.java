/*
 * Shows one of two images in a framework image view and switches between them on request. The two
 * source strings arrive as template attributes whose ids are looked up in the constructor; they
 * are only stored, for callers to read through the getters. The pictures shown come from a pair of
 * bitmaps handed in through setBitmaps, or else from a pair of drawable resource ids. Each show
 * call sizes the view from the chosen image before setting it.
 */
package com.vivo.mobilead.unified.base.interaction.lottie;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

/**
 * 图片组件,持有两个状态的图片资源,
 * 图片的资源类型可以为String URL类型的图片,也可以是Bitmap类型的图片
 */

public class AdStateImageView extends NativeImage {

    private int firstSrcAttrId;
    private int secondSrcAttrId;

    private String firstSrc;
    private String secondSrc;

    private Bitmap[] bitmaps;
    private int[] drawableIds;

    public AdStateImageView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        StringLoader stringLoader = context.getStringLoader();
        // Attribute ids are resolved once through the context's StringLoader, so setAttribute can
        // compare plain ints for each key.
        firstSrcAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 6), false);
        secondSrcAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 120), false);
    }

    public String getFirstSrc() {
        return firstSrc;
    }

    public String getSecondSrc() {
        return secondSrc;
    }

    /**
     * Bitmaps take priority. Only when no two-element bitmap array is held does it look up
     * drawableIds[0] through the view context's resources. It does nothing if the context, the
     * resources or the drawable is null.
     */
    public void showFirstImage() {
        if (bitmaps != null && bitmaps.length == 2) {
            // Auto dimensions are set before the image so layout follows the bitmap's pixel size;
            // for example, a 200 by 80 bitmap gives auto sizes 200 and 80.
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable d;

                        d = resources.getDrawable(drawableIds[0]);

                    if (d != null) {
                        setAutoDimX(d.getIntrinsicWidth());
                        setAutoDimY(d.getIntrinsicHeight());
                        setImageDrawable(d, false);
                    }
                }
            }
        }

    }

    /**
     * Same path as showFirstImage, but it uses index 1 of whichever pair is held.
     */
    public void showSecondImage() {
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable d;

                    d = resources.getDrawable(drawableIds[1]);

                    if (d != null) {
                        setAutoDimX(d.getIntrinsicWidth());
                        setAutoDimY(d.getIntrinsicHeight());
                        setImageDrawable(d, false);
                    }
                }
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        // Keys the base image class did not handle are matched against the two resolved ids. A
        // match stores the raw string; anything else returns false.
        if (!ret) {
            ret = true;
            if (key == firstSrcAttrId) {
                this.firstSrc = value;
            } else if (key == secondSrcAttrId) {
                this.secondSrc = value;
            } else {
                ret = false;
            }
        }
        return ret;
    }


    public void setBitmaps(Bitmap[] bitmaps) {
        // A null array, or one not exactly two long, is ignored and the previous pair stays in
        // place, so both show methods can index 0 and 1 without bounds checks.
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }


    public static class AdStateImageViewBuilder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdStateImageView(context, viewCache);
        }
    }
}
