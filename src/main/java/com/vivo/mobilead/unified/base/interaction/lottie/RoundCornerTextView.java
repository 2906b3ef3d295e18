/*
 * A FrameLayout that stacks a full-size image view under a full-size text view and can clip both
 * to a rectangle with per-corner radii. The IView methods forward the virtual-view framework's
 * measure and layout calls to the ordinary View ones. The remaining setters forward to the image
 * child or the text child. The four radius fields drive draw: when all are zero it draws
 * unclipped, otherwise it rebuilds a rounded path on each draw.
 */
package com.vivo.mobilead.unified.base.interaction.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.LogUtils;

import java.io.File;

public class RoundCornerTextView extends FrameLayout implements IView {
    /**
     * Corner radii in canvas units, read only in draw. The setters do not invalidate the view, so
     * a change appears at the next redraw.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    /**
     * Kept as fields and reset on each draw instead of being allocated per call.
     */
    private RectF clipRect = new RectF();
    private Path clipPath = new Path();

    private NativeImageImp imageView;
    private TextView textView;

    public RoundCornerTextView(Context context) {
        super(context);

        // Added first, so it is drawn beneath the text view.
        imageView = new NativeImageImp(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(imageView, lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView = new TextView(context);
        // Transparent background, so the image shows through behind the text.
        textView.setBackgroundColor(0x0);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(textView, lp);

        // A ViewGroup is marked as not drawing by default, and the framework may then skip this
        // draw override. Clearing the flag makes sure the clipping runs.
        setWillNotDraw(false);
    }

    public void setImageData(byte[] data, File file) {
        imageView.decode2Src(data, file);
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Fast path: when no corner is rounded, the view draws with no clip path.
            if (topLeftRadius == 0 && topRightRadius == 0
                    && bottomLeftRadius == 0 && bottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }
            // The bounds come from the measured size, so the clip reflects the last measure pass.
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();
            // Each corner takes an x and a y radius, in the order top-left, top-right,
            // bottom-right, bottom-left, so bottomRight comes before bottomLeft.
            clipPath.addRoundRect(clipRect, new float[] {
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius,
            }, Path.Direction.CCW);

            canvas.save();
            canvas.clipPath(clipPath);
            // The clip covers the background and both children, since super.draw paints all of
            // them.
            super.draw(canvas);
        } catch (Exception e) {
            // Appending "" turns a null exception message into the text "null".
            String msg = e.getMessage() + "";
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 152), msg);
        }
    }

    /**
     * The Com methods let the virtual-view framework measure and lay out this view through the
     * standard View methods.
     */
    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBorderBottomLeftRadius(int radius) {
        bottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        bottomRightRadius = radius;
    }

    public void setBorderTopLeftRadius(int radius) {
        topLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        topRightRadius = radius;
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        textView.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setLines(int lines) {
        textView.setLines(lines);
    }

    public void setMaxEms(int maxEms) {
        textView.setMaxEms(maxEms);
    }

    public void setMaxHeight(int maxHeight) {
        textView.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxLines) {
        textView.setMaxLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
    }

    public void setPaintFlags(int flags) {
        textView.setPaintFlags(flags);
    }

    /**
     * Sets the image child's bitmap. setTvBg, by contrast, only colors the text child's background
     * and replaces its transparent default.
     */
    public void setPicBg(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTvBg(int color) {
        textView.setBackgroundColor(color);
    }

    /**
     * unit is one of the TypedValue complex-unit constants, passed straight to
     * TextView.setTextSize.
     */
    public void setTextSizeValue(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTypefaceStyle(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    public void setLineSpacingValues(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }
}
