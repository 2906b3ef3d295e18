/*
 * Draws a round countdown badge: a filled circle, a ring arc that sweeps clockwise from twelve
 * o'clock as time passes, and centred text. The constructor reads six styled attributes.
 * initPaints then builds the three paints and a StaticLayout from the text at that moment, and
 * onMeasure falls back on that layout. startCountdown cancels any earlier timer and starts a
 * CountDownTimer ticking every 50 ms, whose callbacks rewrite sweepAngle and text and invalidate.
 * durationMillis is the total against which every sweep fraction is measured.
 */
package com.evvoro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import app.util.Logger;

public class CountdownCircleView extends View {
    private Paint fillPaint;
    private TextPaint textPaint;
    private Paint arcPaint;

    private int fillColor; // 圆形区域填充色
    private float strokeWidth; // 圆环占比宽度
    private int textColor; // 文字颜色
    private float textSize; // 文字大小
    private int ringColor; // 圆环颜色

    private String defaultText = ""; // 文字
    private String text; // 文字
    private StaticLayout textLayout; // 倒计时文案绘制器

    private float sweepAngle = 0;      //扇形角度
    private long durationMillis = 5 * 1000L; // 倒计时总时长
    private static final int DEFAULT_FILL_COLOR = 0x50555555;
    private static final float DEFAULT_STROKE_WIDTH = 5;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final float DEFAULT_TEXT_SIZE = 50;
    private static final int DEFAULT_RING_COLOR = 0xFF6ADBFE;

    public CountdownCircleView(Context context) {
        this(context, null);
    }

    public CountdownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.yt9,
                R.attr.pix,
                R.attr.vo7,
                R.attr.u9y,
                R.attr.wf6,
                R.attr.vy6});
        // Indices follow the attribute array: 0 fill colour, 1 ring colour, 2 stroke width, 3
        // text, 4 text colour, 5 text size; a missing attribute falls back to its DEFAULT_
        // constant.
        fillColor = typedArray.getColor(0, DEFAULT_FILL_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        ringColor = typedArray.getColor(1, DEFAULT_RING_COLOR);
        text = typedArray.getString(3);
        if (text == null) text = defaultText;
        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);

        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(ringColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout is exactly as wide as the current text, so it holds one line; it is not
        // rebuilt when text later changes.
        int width = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth(); // 组件宽度
        int height = this.getMeasuredHeight(); // 组件高度
        int maxLength = Math.min(width, height); // 正方形边宽
        int centerX = width / 2; // 圆心x轴
        int centerY = height / 2; // 圆心y轴
        // Radius is half the shorter side, so a 200x100 view gives centre (100, 50) and radius 50;
        // the arc bounds below are inset by half the stroke, so stroke 5 gives RectF(52.5, 2.5,
        // 147.5, 97.5), starting at -90 degrees (top).
        int radius = maxLength / 2; // 圆的半径

        //背景画成圆
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        //画扇形
        canvas.drawArc(width > height ? new RectF(centerX - radius + strokeWidth / 2, 0 + strokeWidth / 2, centerX + radius - strokeWidth / 2, height - strokeWidth / 2) : new RectF(0 + strokeWidth / 2, centerY - radius + strokeWidth / 2, width - strokeWidth / 2, centerY - strokeWidth / 2 + radius), -90F, sweepAngle, false, arcPaint);

        // Sets the baseline half the text size below centre, less the descent, which puts the
        // digits near the vertical middle.
        canvas.drawText(text, centerX, centerY - textPaint.descent() + ((textPaint.getTextSize()) / 2), textPaint);

        canvas.translate(centerX, centerY - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 指定控件的长度和宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize;
        int heightSize;

        // Only an EXACTLY spec is used as given; for AT_MOST or UNSPECIFIED the size comes from
        // textLayout, whatever bound the parent offers.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthSize = width;
        } else {
            widthSize = textLayout.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = height;
        } else {
            heightSize = textLayout.getHeight();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    public CountDownTimer timer = null;

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    private CountdownListener listener;

    public interface CountdownListener {
        void onFinish2();

        void onStart();
    }

    // 重置倒计时
    public void startCountdown(long currentMillis) {
        if (listener != null) {
            listener.onStart();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (currentMillis > 0) {
            // With the default 5000 ms and currentMillis 2000, the sweep is 3000/5000*360 = 216
            // degrees and the text is "2", drawn before the timer's first tick.
            sweepAngle = (float) (durationMillis - currentMillis) / durationMillis * 360;
            text = String.valueOf((currentMillis / 1000));
            // The seconds text is swapped for another decoded string when it equals a decoded
            // constant and currentMillis is at least 50.
            if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 10)) && currentMillis / 50 > 0) {
                text = Base64DecryptUtils.decrypt(new byte[]{}, 69);
            }
            invalidate();
        } else {
            // A non-positive value counts as zero, so the timer below runs the full duration from
            // an empty ring, without an immediate redraw.
            currentMillis = 0;
            sweepAngle = 0;
        }
        String mTAG = CountdownCircleView.class.getSimpleName();
        Logger.logDebug(mTAG, Base64DecryptUtils.decrypt(new byte[]{}, 104) + durationMillis + Base64DecryptUtils.decrypt(new byte[]{}, 45) + currentMillis);
        // Runs for durationMillis - currentMillis. In the 2000 ms example it lasts 3000 ms, and
        // its first tick, with about 3000 ms left, sets the sweep to 144 degrees and the text to
        // "3".
        this.timer = new CountDownTimer(durationMillis - currentMillis, 50L) {
            @Override
            public void onFinish() {
                sweepAngle = 360.0F;
                CountdownCircleView.this.invalidate();
                if (listener != null) {
                    listener.onFinish2();
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The sweep grows as time runs out: 1250 ms left of 5000 gives 3750/5000*360 = 270
                // degrees and the text "1".
                sweepAngle = (float) (durationMillis - millisUntilFinished) / durationMillis * 360.0F;
                text = String.valueOf(millisUntilFinished / 1000L);
                if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165)) && millisUntilFinished / 50L > 0L) {
                    text = HexDecryptUtils.decrypt(new byte[]{}, 39);
                }

                CountdownCircleView.this.invalidate();
            }
        }.start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the listener's onFinish2 is not fired for a
     * cancelled countdown.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setDisplayText(String text) {
        this.text = text;
        // A matching decoded string shrinks the text size to 35 px on textPaint, and nothing here
        // restores it; a running timer overwrites the text on its next tick.
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            if (text.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                textPaint.setTextSize(35F);
            }
        }
        invalidate();
    }

    public void setDuration(long durationMillis) {
        this.durationMillis = durationMillis;
        // Shows whole seconds, so 5500 ms shows "5"; later ticks of a running timer also scale
        // their sweep by the new total.
        text = String.valueOf((durationMillis / 1000));
        invalidate();
    }

}
