/*
 * A TextView that shrinks its font so the text's total width fits the view. onMeasure stores the
 * available width minus the margin. onDraw measures the text at the maximum size, scales the size
 * down in proportion when the text overflows, clamps it between the minimum and the maximum,
 * applies it in pixels, and then draws. The sizes and the margin default to dp values, and XML
 * attributes can override them.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import app.util.Logger;
import app.util.toast.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * initAttributes replaces these initial values with dp-based pixel values.
     */
    private float minTextSize = 4;

    private float maxTextSize = 10;

    private float margin = 6;
    /**
     * Width in pixels available to the text, set by onMeasure. It is 0 before the first measure,
     * which forces the minimum size.
     */
    private int textWidthBuffer;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * The defaults are 8, 14 and 6 dp converted to pixels, and XML values replace them only when
     * attrs is not null.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.minTextSize = DensityUtils.dpToPx(context,8.0F);
        this.maxTextSize = DensityUtils.dpToPx(context,14.0F);
        this.margin = DensityUtils.dpToPx(context,6.0F);
        int[] attrsArray =
                new int[] {
                        R.attr.m0z, R.attr.dui, R.attr.fro
                };
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            // TypedArray indices follow the order of attrsArray: index 2 (fro) is the minimum, 1
            // (dui) the maximum and 0 (m0z) the margin.
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);

            // recycle returns the TypedArray to the framework, so it must not be read after this
            // point.
            ta.recycle();
        }
    }


    /**
     * Each glyph width is rounded up before summing, so the result can exceed the exact width;
     * widths 3.2, 4.0 and 5.1 give 4 + 4 + 6 = 14. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        if(text == null || text.length() <= 0) {
            return 0;
        }
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int j = 0; j < len; j++) {
            textWidth += (int) Math.ceil(widths[j]);
        }
        return textWidth;
    }

    public float getmMargin() {
        return margin;
    }

    /**
     * @return the maximum text size that will be used, in pixels.
     */
    public float getmMaxTextSize() {
        return maxTextSize;
    }


    public float getmMinTextSize() {
        return minTextSize;
    }


    /** Handle draw request. */
    @Override
    public void onDraw(Canvas canvas) {
        float textSize = maxTextSize;
        // The measuring is done on a copy of the view's paint, so the view's own text size stays
        // unchanged until setTextSize.
        Paint paint = new Paint(getPaint());
        paint.setTextSize(textSize);
        float textWidth = measureTextWidth(paint,getText().toString());

        // Width grows linearly with size, so the fitting size is the buffer divided by the width
        // per pixel of size. At a maximum of 42 px, a 420 px line gives a ratio of 10, and a 300
        // px buffer then gives 30 px.
        if (textWidth > textWidthBuffer) {
            float scale =  textWidth / textSize;
            textSize = textWidthBuffer / scale;
        }
        // Clamping comes after scaling, so very long text stays at minTextSize and still
        // overflows.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 30),
                Base64DecryptUtils.decrypt(new byte[]{}, 48) + textSize);
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 210),
                HexDecryptUtils.decrypt(new byte[]{}, 209) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    /** Handle measure request. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is subtracted from the full size in the spec, and the result is truncated to
        // int.
        textWidthBuffer =(int)(MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * Sets the space subtracted from the measured width when fitting the text.
     *
     */
    public void setmMargin(float margin) {
        // Setters only store the value: the margin takes effect at the next onMeasure, and the
        // sizes at the next onDraw.
        this.margin = margin;
    }

    /**
     * Sets the maximum size that will be used to draw this view's text.
     */
    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }


    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
