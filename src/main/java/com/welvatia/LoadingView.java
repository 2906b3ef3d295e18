/*
 * Draws an animated loading indicator: three rounded CircleViews stacked at the centre, a bold
 * white label over them and three dots at the right. Nothing is sized until a measure pass has
 * seen positive exact width and height; then onMeasure derives the ring size once, and
 * layoutContents sizes the views, builds one AnimatorSet per pulsing ring and per dot, and starts
 * them all. Rings start 1000 ms apart and dots 400 ms apart, each looping over 2000 ms until
 * detaching from the window cancels and clears the sets. Colours are set separately for the centre
 * ring and for the two outer rings.
 */
package com.welvatia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.CircleView;
import com.yysg.cbzkp.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.util.toast.DensityUtils;

public class LoadingView extends RelativeLayout {

    private CircleView ringCore, ringOuter, ringInner;
    private ImageView dot1, dot2, dot3;
    private TextView label;
    /**
     * Holds every created set so detach can cancel them; layoutContents adds five, two for rings
     * and three for dots.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    /**
     * Last exact sizes given by onMeasure; they stay zero until such a spec arrives.
     */
    private int measuredWidth, measuredHeight;
    /**
     * Set once layout has run, so later measure passes never resize the views or add duplicate
     * animators.
     */
    private boolean laidOut;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Two animators run from 1 to endX and endY through a point two thirds of the way, and the
     * third runs 1, 0.7, 0, so the grown ring takes two thirds of the vertical slack on each axis.
     * Example: measuredHeight 90 and height 60 give slack 30 and delta 20; with diameter 200, endX
     * is 1.1 via 1.067 and endY is 1.333 via 1.222.
     */
    private AnimatorSet buildRingAnimator(CircleView target, long startDelay, int diameter, int height) {
        AnimatorSet set = new AnimatorSet();
        int slack = measuredHeight - height;
        int delta = (slack * 2) / 3;
        float endX = (diameter + delta) * 1.0f / diameter;
        float endY = (height + delta) * 1.0f / height;
        ObjectAnimator kobe = ObjectAnimator.ofFloat(target, HexDecryptUtils.decrypt(new byte[]{}, 100), new float[]{1.0f, 1.0f + (endX - 1.0f) * 2 / 3, endX});
        ObjectAnimator kobe1 = ObjectAnimator.ofFloat(target, HexDecryptUtils.decrypt(new byte[]{}, 144), new float[]{1.0f, 1.0f + (endY - 1.0f) * 2 / 3, endY});
        ObjectAnimator kobe2 = ObjectAnimator.ofFloat(target, Base64DecryptUtils.decrypt(new byte[]{}, 55), new float[]{1.0f, 0.7f, 0.0f});
        // Repeats are set on each child animator, since a repeat count on the set itself is not
        // available; the start delay applies once, before the first cycle.
        kobe.setRepeatCount(Animation.INFINITE);
        kobe1.setRepeatCount(Animation.INFINITE);
        kobe2.setRepeatCount(Animation.INFINITE);
        // A duration set on the AnimatorSet replaces each child's own, giving every cycle 2000 ms.
        set.setDuration(2000);
        set.setStartDelay(startDelay);
        set.play(kobe).with(kobe1).with(kobe2);
        return set;
    }

    /**
     * Gives the three rings and the label the same centred diameter by height box with a corner
     * radius of half the height; only ringOuter and ringInner are animated, 1000 ms apart, half
     * the cycle.
     */
    private void layoutContents(int diameter, int height) {
        CircleView bigRing = ringCore;
        // The cast relies on addView in a RelativeLayout having given each child RelativeLayout
        // params; these are changed in place and set back.
        RelativeLayout.LayoutParams params = (LayoutParams) bigRing.getLayoutParams();
        params.width = diameter;
        params.height = height;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bigRing.setLayoutParams(params);
        bigRing.setCornerRadius(height / 2);

        CircleView bigRing1 = ringOuter;
        LayoutParams params1 = (LayoutParams) bigRing1.getLayoutParams();
        params1.width = diameter;
        params1.height = height;
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        bigRing1.setLayoutParams(params1);
        bigRing1.setCornerRadius(height / 2);
        animators.add(buildRingAnimator(ringOuter, 0, diameter, height));

        CircleView bigRing2 = ringInner;
        LayoutParams params2 = (LayoutParams) bigRing2.getLayoutParams();
        params2.width = diameter;
        params2.height = height;
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        bigRing2.setLayoutParams(params2);
        bigRing2.setCornerRadius(height / 2);
        animators.add(buildRingAnimator(ringInner, 1000, diameter, height));

        TextView label = this.label;
        LayoutParams params3 = (LayoutParams) label.getLayoutParams();
        params3.height = height;
        params3.width = diameter;
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams(params3);

        // All dots share one drawable and differ only in start delay, 0, 400 and 800 ms.
        dot1.setImageResource(R.drawable.m7i);
        dot2.setImageResource(R.drawable.m7i);
        dot3.setImageResource(R.drawable.m7i);
        placeDot(dot1, 0, diameter, height);
        placeDot(dot2, 400, diameter, height);
        placeDot(dot3, 800, diameter, height);
        // Starting comes after all five sets are added, so every delay counts from the same
        // moment.
        for (AnimatorSet set : animators) {
            set.start();
        }
    }

    private void initViews() {
        ringOuter = new CircleView(getContext());
        ringInner = new CircleView(getContext());
        ringCore = new CircleView(getContext());
        label = new TextView(getContext());
        dot1 = new ImageView(getContext());
        dot2 = new ImageView(getContext());
        dot3 = new ImageView(getContext());

        // Add order is drawing order: the two animated rings first, then ringCore over them, then
        // the label and dots on top.
        addView(ringOuter);
        addView(ringInner);
        addView(ringCore);
        addView(label);
        addView(dot1);
        addView(dot2);
        addView(dot3);

        label.setBackgroundColor(Color.TRANSPARENT);
        label.setId(R.id.bfa);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(Color.WHITE);
        // Text size is passed in pixels converted from 9 dp, so it follows screen density.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 9));
    }

    /**
     * Moves the dot steadily over the first 35 keyframes and covers the last stretch in the final 5.
     */
    private AnimatorSet buildWaveSet(View target, long startDelay, int dotRadius) {
        AnimatorSet set = new AnimatorSet();
        // unit is a thirtieth of the travel; the first 35 values climb by 29/35 of a unit, then
        // five steps of a fifth unit end exactly at dotRadius. Example: dotRadius 60 gives unit 2,
        // per[34] about 56.3, per[35] 58.4 and per[39] 60.
        float unit = dotRadius / 30.0f;
        float steadyStep = unit * 29 / 35;
        float start = unit;
        float[] per = new float[40];
        for (int pos = 0; pos < 35; pos++) {
            per[pos] = pos * steadyStep;
        }
        float finalStep = unit / 5;
        int fix = 1;
        for (int pos = 35; pos < 40; pos++) {
            per[pos] = dotRadius - start + fix * finalStep;
            fix++;
        }
        ObjectAnimator kobe = ObjectAnimator.ofFloat(target, HexDecryptUtils.decrypt(new byte[]{}, 218), per);
        // Forty values to match the forty motion keyframes: a rise from 0 to 1 over the first
        // eleven, a hold at 1 through index 15, then a fall to 0 in steps of 1/24.
        ObjectAnimator kobe1 = ObjectAnimator.ofFloat(target, Base64DecryptUtils.decrypt(new byte[]{}, 14), new float[]{0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f,
                0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f,
                0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f,
                0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f});
        kobe.setRepeatCount(Animation.INFINITE);
        kobe1.setRepeatCount(Animation.INFINITE);
        set.setDuration(2000);
        set.setStartDelay(startDelay);
        set.play(kobe).with(kobe1);
        return set;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // laidOut is not reset here, so a later measure pass creates no new sets after
            // re-attaching.
            for (AnimatorSet set : animators) {
                set.cancel();
            }
            animators.clear();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int matchWidth = MeasureSpec.getMode(widthMeasureSpec), maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int matchHeight = MeasureSpec.getMode(heightMeasureSpec), maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Sizes are taken only from EXACTLY specs; AT_MOST or UNSPECIFIED keep the previous
        // values, which may still be zero.
        if (matchWidth == MeasureSpec.EXACTLY) {
            measuredWidth = maxWidth;
        }
        if (matchHeight == MeasureSpec.EXACTLY) {
            measuredHeight = maxHeight;
        }
        if (!laidOut && measuredWidth > 0 && measuredHeight > 0) {
            laidOut = true;
            int fullHeight = measuredHeight, fullDiameter = measuredWidth;
            // The ring box is two thirds of the height and four fifths of the width, with the
            // width capped at five heights. Example: 300 by 90 gives height 60 and diameter 240,
            // under the cap of 300.
            int height = fullHeight * 2 / 3;
            int diameter = fullDiameter * 4 / 5;
            diameter = Math.min(height * 5, diameter);
            layoutContents(diameter, height);
        }
    }

    public TextView getLabel() {
        return label;
    }

    public void setCenterColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        this.ringCore.setImageDrawable(colorDrawable);
    }

    public void setRingColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        // Both animated rings share one ColorDrawable instance, so they always show the same
        // colour.
        this.ringOuter.setImageDrawable(colorDrawable);
        this.ringInner.setImageDrawable(colorDrawable);
    }

    private void placeDot(ImageView dot, long startDelay, int diameter, int height) {
        // The dot is a square a fifth of the ring height wide, pinned to the right edge and
        // centred vertically; from becomes its travel distance in buildWaveSet. Example: width
        // 300, diameter 240, height 60 and 10 dp as 30 px give rightMargin 90 - 15 = 75 and from
        // 75 - 30 - 30 = 15.
        int width = height / 5;
        int rightMargin = (measuredWidth - diameter / 2) / 2 - height / 4;
        int offset = 10;
        offset = DensityUtils.dpToPx(getContext(), offset);
        int from = rightMargin - (measuredWidth - diameter) / 2 - offset;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.rightMargin = rightMargin;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        dot.setLayoutParams(params);
        AnimatorSet dot1WaveSet = buildWaveSet(dot, startDelay, from);
        animators.add(dot1WaveSet);
    }

}
