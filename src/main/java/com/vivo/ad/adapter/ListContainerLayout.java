package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dislike list's container: a linear layout no taller than its maximum height.
 */
public class ListContainerLayout extends LinearLayout {

    private final int maxHeight;

    public ListContainerLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
