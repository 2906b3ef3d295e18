package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// The SDK dialogs' view, built in code: a title, a text and one or two buttons side by side.
public class DialogLayout extends LinearLayout {

    public enum DialogStyle {
        TWO_BUTTONS, SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, DialogStyle.TWO_BUTTONS);
    }

    public DialogLayout(Context context, DialogStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        setBackground(bg);

        titleView = text(18, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        contentView = text(15, Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(Color.LTGRAY, Color.BLACK);
        rightButton = button(Color.rgb(0x41, 0x6c, 0xf2), Color.WHITE);
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(dp(4), 0, dp(4), 0);
        buttons.addView(leftButton, lp);
        buttons.addView(rightButton, new LayoutParams(lp));
        if (style == DialogStyle.SINGLE_BUTTON) {
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(int background, int textColor) {
        TextView view = text(16, textColor);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(10), 0, dp(10));
        view.setBackgroundColor(background);
        view.setClickable(true);
        return view;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
