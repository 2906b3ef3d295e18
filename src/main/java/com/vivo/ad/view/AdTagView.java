package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad's tag ("ad" mark): the advertiser's logo, if any, and the tag text on its background.
 * With buttons the tag leads to the ad's action list (its click listener).
 */
public class AdTagView extends LinearLayout {

    private final ImageView logoView;
    private final TextView textView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Text size (dp) and colour of the tag text. */
    public void setTextStyle(int sizeDp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /** Shows the logo (when there is one) and the tag text; with no tag the token is shown. */
    public void bindTag(Bitmap logo, String tag, String token) {
        logoView.setImageBitmap(logo);
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        textView.setText(TextUtils.isEmpty(tag) ? token : tag);
    }

    /** As {@link #bindTag}; a tag with buttons is clickable. */
    public void bindTagWithButtons(Bitmap logo, String tag, String token, boolean withButtons) {
        bindTag(logo, tag, token);
        setClickable(withButtons);
    }

    /** A rounded background of the colour, its corners of the radius (dp). */
    public void setColorAndRadius(int color, int radiusDp) {
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
        setTagBackground(background);
    }

    /** Shows the ad's tag (the style is the card's). */
    public void bindAd(com.vivo.ad.model.AdModel adModel, int style) {
        bindTag(null, adModel.getTag(), null);
    }
}
