package com.vivo.mobilead.unified.base.interaction.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * The native view of a template's colour placeholder: fills itself with a colour at an alpha.
 */
public class NativeColorView extends View {

    private int fillColor = Color.TRANSPARENT;
    private float alphaFraction = 1.0f;

    public NativeColorView(Context context) {
        super(context);
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        invalidate();
    }

    public void setAlphaFraction(float fraction) {
        this.alphaFraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int alpha = Math.round(Color.alpha(fillColor) * alphaFraction);
        canvas.drawColor(Color.argb(alpha, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)));
    }
}
