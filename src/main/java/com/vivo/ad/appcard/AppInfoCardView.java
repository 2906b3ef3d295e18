/*
 * Builds an app info card in code, stacked vertically and centered: an icon, a one-line title, a
 * two-line description, a hidden rich-text line, and a row holding a rating, a download count and
 * a size, separated by thin dividers. Every child view is created once, during construction, by
 * initViews. The public setters only push data into those fixed children, so they can run in any
 * order once the view exists. setRichText swaps the description for the rich-text line.
 * setLlScoreState and hideScoreRow can hide the score row while keeping its space.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adwidget.ActionAdView;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ScreenUtils;

import java.io.File;

public class AppInfoCardView extends LinearLayout {
    /**
     * Declared as ActionAdView but read through an AdImageView variable in setIconClick, which
     * compiles only because ActionAdView is a subtype of AdImageView.
     */
    private ActionAdView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView appSizeView;
    private TextView downloadCountView;

    private LinearLayout scoreRow;
    private RatingView ratingView;
    private TextView richTextView;
    /**
     * initTipView declares a local variable also named titleParams, so that method builds its own
     * params and never touches this field.
     */
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams buttonParams;
    private LinearLayout.LayoutParams scoreRowParams;

    public AppInfoCardView(Context context) {
        this(context, null);
    }

    public AppInfoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every child exists before any setter can be
     * called.
     */
    public AppInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The icon is fixed at 60 by 60 dp, and the 16 dp value goes to ActionAdView's own
        // constructor.
        iconView = new ActionAdView(context, ScreenUtils.dp2px(context, 16));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ScreenUtils.dp2px(context, 17);
        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(ScreenUtils.dp2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
            String typefaceName =  HexDecryptUtils.decrypt(new byte[]{}, 108);
        Typeface titleTypeface = Typeface.create(typefaceName, Typeface.NORMAL);
        titleView.setTypeface(titleTypeface);
        // The title size uses the DIP unit directly, while description, count and size below pass
        // a dp2px result with the PX unit.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 226)));
        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = ScreenUtils.dp2px(context, 10);
        descView.setLayoutParams(descParams);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(context, 15));
        // Description text wraps to at most two lines within 260 dp and is drawn at 70% opacity.
        descView.setMaxLines(2);
        descView.setMaxWidth(ScreenUtils.dp2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 50)));
        scoreRow = new LinearLayout(context);
        scoreRow.setOrientation(HORIZONTAL);
        scoreRow.setGravity(Gravity.CENTER_VERTICAL);
        scoreRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreRowParams.topMargin = ScreenUtils.dp2px(context, 10);
        scoreRow.setLayoutParams(scoreRowParams);
        ratingView = new RatingView(context);
        View ratingDivider = new View(context);
        View downloadCountDivider = new View(context);
        // Both dividers share this one params object, so changing its size or margins later
        // changes both dividers at once: each is 1 by 8 dp with 8 dp on either side.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 8));
        lineParams.leftMargin = ScreenUtils.dp2px(context, 8);
        lineParams.rightMargin = ScreenUtils.dp2px(context, 8);
        ratingDivider.setLayoutParams(lineParams);
        ratingDivider.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 18)));
        downloadCountDivider.setLayoutParams(lineParams);
        downloadCountDivider.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 228)));
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor( Base64DecryptUtils.decrypt(new byte[]{}, 133)));
        Drawable downloadCountDrawable = AssetBitmapLoader.loadDrawable(context,  Base64DecryptUtils.decrypt(new byte[]{}, 48));
        // If the asset drawable cannot be loaded, the download count is shown as plain text with
        // no trailing icon.
        if (downloadCountDrawable != null) {
            // The drawable's minimum width and intrinsic height are fed through dp2px as if they
            // were dp values, and the results become the drawable's bounds, placed to the right of
            // the text.
            downloadCountDrawable.setBounds(0, 0, ScreenUtils.dp2px(context, downloadCountDrawable.getMinimumWidth()), ScreenUtils.dp2px(context, downloadCountDrawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, downloadCountDrawable, null);
            downloadCountView.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 4));
        }
        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(context, 15));
        appSizeView.setTextColor(Color.parseColor( HexDecryptUtils.decrypt(new byte[]{}, 204)));
        // The children are added in this order, which makes the row read rating, divider, download
        // count, divider, size from left to right.
        scoreRow.addView(ratingView);
        scoreRow.addView(ratingDivider);
        scoreRow.addView(downloadCountView);
        scoreRow.addView(downloadCountDivider);
        scoreRow.addView(appSizeView);
        buttonParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 200), ScreenUtils.dp2px(context, 41));
        buttonParams.topMargin = ScreenUtils.dp2px(context, 20);
        addView(iconView);
        addView(titleView);
        addView(descView);
        // Called between adding the description and the score row, so the rich-text line sits
        // directly under the description.
        initTipView();
        addView(scoreRow);
    }

    private void initTipView() {
        this.richTextView = new TextView(this.getContext());
        // In these params, -2 is WRAP_CONTENT for both dimensions and 17 is Gravity.CENTER.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = 17;
        titleParams.topMargin = ScreenUtils.dp2px(this.getContext(), 10.0F);
        this.richTextView.setLayoutParams(titleParams);
        this.richTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        this.richTextView.setLines(1);
        this.richTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.richTextView.setTypeface(Typeface.DEFAULT_BOLD);
        this.richTextView.setPadding(ScreenUtils.dp2px(this.getContext(), 10.0F), 0, ScreenUtils.dp2px(this.getContext(), 10.0F), 0);
        // The line starts GONE and takes no space until setRichText makes it visible.
        this.richTextView.setVisibility(GONE);
        this.addView(this.richTextView, titleParams);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Uses integer division, so 5000 becomes 4 and 1023 becomes 0, after which the suffix string
     * is appended. Any exception raised here is swallowed, and the view keeps its previous text.
     */
    public void setAppSize(long size) {
        try {
            appSizeView.setText((size / 1024) + HexDecryptUtils.decrypt(new byte[]{}, 209));
        } catch (Exception e) {
        }
    }

    public void setDesc(String content) {
        descView.setText(content);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    /**
     * With a null listener nothing is changed and any earlier listener on the icon stays in place.
     * Otherwise the icon gets a wrapper that passes the view and click info through unchanged.
     */
    public void setIconClick(final AdWidgetClickListener listener) {
        if (listener != null) {
            AdImageView view = iconView;
            if (view != null) {
                view.setOnADWidgetClickListener(new AdWidgetClickListener() {
                    @Override
                    public void onClick(View v, AdClickInfo adClickInfo) {
                        listener.onClick(v, adClickInfo);
                    }
                });
            }
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the row keeps its height and the card's layout
     * does not shift.
     */
    public void setLlScoreState(boolean vis) {
        if (vis) {
            scoreRow.setVisibility(View.VISIBLE);
        } else {
            scoreRow.setVisibility(View.INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingView.setRating(score);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Nothing in this class makes descView visible again or hides richTextView, so once this is
     * called the description stays hidden for the life of the view.
     */
    public void setRichText(SpannableStringBuilder spannable) {
        richTextView.setText(spannable);
        richTextView.setVisibility(View.VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * The raw bytes and the file go straight to the icon's setGifData and are not checked here.
     */
    public void setIconData(byte[] data, File iconFile) {
        iconView.setGifData(data, iconFile);
    }

    /**
     * Has the same effect as setLlScoreState(false).
     */
    public void hideScoreRow() {
        scoreRow.setVisibility(View.INVISIBLE);
    }
}
