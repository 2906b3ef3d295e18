package com.priledor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yysg.cbzkp.vivo.R;

public class AspectRatioFrameLayout extends FrameLayout {

    private float ratio = 0f;
    private int mode = -1;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.aspect_ratio ,R.attr.aspect_mode});
        ratio = ta.getFloat(0, 0.0f);
        mode = ta.getInt(1, 0);
        ta.recycle();
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mode == 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if(ratio != 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(height * ratio), MeasureSpec.EXACTLY);
            }
        } else if(mode == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if(ratio != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(width / ratio), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getRatio() {
        return ratio;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
