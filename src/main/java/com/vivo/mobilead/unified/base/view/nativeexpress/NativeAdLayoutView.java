/*
 * Builds the parts of a native ad creative as Android views: the ad tag with an optional icon, a
 * row of app details and underlined links, a line with rating and size, and images loaded in the
 * background. initViewSizes fills the static pixel sizes scaled by sizeScale. The builders read
 * dp4Px and dp6Px from those fields, so initViewSizes has to run first or those margins come out
 * as 0. Each of the three links in the button row stores its index in clickAction and then opens
 * an AdDialog built from the inherited adModel and adParams. The view fields read here, such as
 * context, sizeScale, adModel and the listeners, are inherited.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.adapter.ActionListDialog;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdLayout;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.adwidget.PrimaryAdLayout;
import com.vivo.mobilead.unified.base.view.adwidget.SecondaryAdLayout;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

/**
 * 创建广告的创意布局
 */
public abstract class NativeAdLayoutView extends AdBaseView {

    // 点击广告的行为，执行弹窗事件
    private int clickAction;
    /**
     * Holds the dialog from the latest showDialog call; each call replaces it with a new instance.
     */
    private AdDialog adDialog;

    public NativeAdLayoutView(Context context) {
        super(context);
    }

    public NativeAdLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing without adModel. Otherwise it builds a new AdDialog on every call, passing an
     * empty source when adParams is null, and shows it with clickAction. The link listeners set
     * clickAction to 0, 1 or 2 just before calling here.
     */
    private void showDialog() {
        if (adModel == null) {
            return;
        }
        adDialog = new AdDialog(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!adDialog.isShowing()) {
            adDialog.show(clickAction);
        }
    }

    /**
     * Passes a null radius array, so createTagLayout falls back to the default tag with 4 dp
     * corners.
     */
    public LinearLayout createLabelLayout(final AdModel model, final AdParams adParams, boolean showIcon) {
        return createTagLayout(model, adParams, showIcon, null);
    }

    /**
     * Pixel sizes shared by every instance and filled by initViewSizes. They hold 0 until then,
     * and each call overwrites them with the sizeScale of the view that called last.
     */
    public static int dp3Px;
    public static int dp4Px;
    public static int dp5Px;
    public static int dp6Px;
    public static int dp8Px;
    public static int dp8_67Px;
    public static int dp10Px;
    public static int dp12Px;
    public static int dp13Px;
    public static int dp37Px;
    public static int dp44Px;
    public static int dp50Px;
    public static int dp53Px;
    public static int dp60Px;
    public static int dp66Px;
    public static int dp71Px;
    public static int dp98Px;
    public static int dp100Px;
    public static int dp144Px;
    public static int dp212Px;
    public static int dp783Px;


    /**
     * Multiplies each dp size by sizeScale and converts it to pixels. For example, with sizeScale
     * 1.5, dp4Px becomes dp2px(6) and dp10Px becomes dp2px(15).
     */
    @Override
    public void initViewSizes(AdModel model, AdParams adParams) {
        dp3Px = ScreenUtils.dp2px(context, sizeScale * 3);
        dp4Px = ScreenUtils.dp2px(context, sizeScale * 4);
        dp5Px = ScreenUtils.dp2px(context, sizeScale * 5);
        dp6Px = ScreenUtils.dp2px(context, sizeScale * 6);
        dp8Px = ScreenUtils.dp2px(context, sizeScale * 8);
        dp8_67Px = ScreenUtils.dp2px(context, sizeScale * 8.67f);
        dp10Px = ScreenUtils.dp2px(context, sizeScale * 10);
        dp12Px = ScreenUtils.dp2px(context, sizeScale * 12);
        dp13Px = ScreenUtils.dp2px(context, sizeScale * 13f);
        ScreenUtils.dp2px(context, sizeScale * 16);
        dp37Px = ScreenUtils.dp2px(context, sizeScale * 37f);
        dp44Px = ScreenUtils.dp2px(context, sizeScale * 44);
        dp50Px = ScreenUtils.dp2px(context, sizeScale * 50f);
        dp53Px = ScreenUtils.dp2px(context, sizeScale * 53f);
        dp60Px = ScreenUtils.dp2px(context, sizeScale * 60f);
        dp66Px = ScreenUtils.dp2px(context, sizeScale * 66f);
        dp71Px = ScreenUtils.dp2px(context, sizeScale * 71f);
        dp98Px = ScreenUtils.dp2px(context, sizeScale * 98f);
        dp100Px = ScreenUtils.dp2px(context, sizeScale * 100f);
        dp144Px = ScreenUtils.dp2px(context, sizeScale * 144f);
        dp212Px = ScreenUtils.dp2px(context, sizeScale * 212f);
        dp783Px = ScreenUtils.dp2px(context, sizeScale * 783f);
    }

    /**
     * Returns null when the model or its splash data is missing. Otherwise it lays out, left to
     * right, the download text and the extra info text when they are non-empty, each followed by a
     * divider, and then three underlined links with dividers between them and none after the last.
     * main picks the primary or secondary layout, color tints the texts and dividers alike, and
     * shadow gives every text the same drop shadow.
     */
    public LinearLayout createButtonRow(final AdModel model, final boolean main, final String source, final int downloadTextMaxWidth, final int infoTextMaxWidth, final int color, final boolean shadow) {
        if (model == null || model.getSplash() == null) {
            return null;
        }
        final AdLayout adLayout;
        if (main) {
            adLayout = new PrimaryAdLayout(context);
        } else {
            adLayout = new SecondaryAdLayout(context);
        }
        adLayout.setOrientation(LinearLayout.HORIZONTAL);

        AdModel2 splash = model.getSplash();

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.height = ScreenUtils.dp2px(context, 10f);
        lineParams.width = ScreenUtils.dp2px(context, 0.5f);
        lineParams.leftMargin = lineParams.rightMargin = NativeAdLayoutView.dp4Px;

        // The download text and its divider appear only when the splash has a non-empty download
        // URL, which is shown as the text.
        if (!TextUtils.isEmpty(splash.getDownloadUrl())) {
            TextView appDownloadText = new TextView(context);
            appDownloadText.setIncludeFontPadding(false);
            appDownloadText.setSingleLine();
            appDownloadText.setEllipsize(TextUtils.TruncateAt.END);
            appDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            appDownloadText.setTextColor(color);
            appDownloadText.setMaxWidth(downloadTextMaxWidth);
            appDownloadText.setText(splash.getDownloadUrl());
            adLayout.addView(appDownloadText);
            if (shadow) {
                appDownloadText.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            // 分割线
            View line = new View(context);
            line.setBackgroundColor(color);
            adLayout.addView(line, lineParams);
        }

        // The extra info block is skipped when that field is empty, so the row can start directly
        // with the links.
        if (!TextUtils.isEmpty(splash.getExtraInfo())) {
            TextView appInfoText = new TextView(context);
            appInfoText.setIncludeFontPadding(false);
            appInfoText.setSingleLine();
            appInfoText.setEllipsize(TextUtils.TruncateAt.END);
            appInfoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            appInfoText.setTextColor(color);
            appInfoText.setMaxWidth(infoTextMaxWidth);

            // A fixed prefix is put in front of the extra info before it is shown.
            appInfoText.setText(HexDecryptUtils.decrypt(new byte[]{}, 91) + splash.getExtraInfo());
            adLayout.addView(appInfoText);
            if (shadow) {
                appInfoText.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            // 分割线
            View line = new View(context);
            line.setBackgroundColor(color);
            adLayout.addView(line, lineParams);
        }


        // The links get no max width, unlike the two info texts, so only the single-line ellipsis
        // bounds them.
        TextView firstLink = new TextView(context);
        firstLink.setIncludeFontPadding(false);
        firstLink.setSingleLine();
        firstLink.setEllipsize(TextUtils.TruncateAt.END);
        firstLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        firstLink.setTextColor(color);
        firstLink.setText(Base64DecryptUtils.decrypt(new byte[]{}, 8));
        firstLink.setPaintFlags(firstLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each link sets its own clickAction before reporting the click and opening the dialog.
        // The order matters because showDialog reads the value when it runs.
        firstLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAction = 0;
                AdStatsReporter.reportAdItemClick(model, source);
                showDialog();
            }
        });
        adLayout.addView(firstLink);
        // 分割线
        View firstLinkDivider = new View(context);
        firstLinkDivider.setBackgroundColor(color);
        adLayout.addView(firstLinkDivider, lineParams);


        TextView permissionsLink = new TextView(context);
        permissionsLink.setIncludeFontPadding(false);
        permissionsLink.setSingleLine();
        permissionsLink.setEllipsize(TextUtils.TruncateAt.END);
        permissionsLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        permissionsLink.setTextColor(color);
        permissionsLink.setText(Base64DecryptUtils.decrypt(new byte[]{}, 6));
        permissionsLink.setPaintFlags(permissionsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        permissionsLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAction = 1;
                AdStatsReporter.reportAdItemClick(model, source);
                showDialog();
            }
        });
        adLayout.addView(permissionsLink);
        // 分割线
        View permissionsLinkDivider = new View(context);
        permissionsLinkDivider.setBackgroundColor(color);
        adLayout.addView(permissionsLinkDivider, lineParams);


        TextView thirdLink = new TextView(context);
        thirdLink.setIncludeFontPadding(false);
        thirdLink.setSingleLine();
        thirdLink.setEllipsize(TextUtils.TruncateAt.END);
        thirdLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLink.setTextColor(color);
        thirdLink.setText(Base64DecryptUtils.decrypt(new byte[]{}, 236));
        thirdLink.setPaintFlags(thirdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAction = 2;
                AdStatsReporter.reportAdItemClick(model, source);
                showDialog();
            }
        });
        adLayout.addView(thirdLink);
        adLayout.setOnADWidgetClickListener(adWidgetClickListener);
        // The links get their shadows here, after being added; the two info texts got theirs when
        // they were created.
        if (shadow) {
            thirdLink.setShadowLayer(4, 0, 4, 0x4D000000);
            permissionsLink.setShadowLayer(4, 0, 4, 0x4D000000);
            firstLink.setShadowLayer(4, 0, 4, 0x4D000000);
        }
        return adLayout;
    }

    /**
     * Picks the title by priority: the splash title when AdCheckUtil.isValidAd accepts the model,
     * else the app name from the material info, else the reward info title. A null model, or none
     * of these, gives an empty string.
     */
    public String getAdTitle(AdModel model) {
        if (model != null) {
            if (AdCheckUtil.isValidAd(model)) {
                return model.getSplash().getTitle();
            } else if (model.getMaterialInfo() != null) {
                return model.getMaterialInfo().getAppName();
            } else if (model.getRewardInfo() != null) {
                return model.getRewardInfo().getTitle();
            }
        }
        return "";
    }

    /**
     * rrect picks one of two styles. True gives 2 dp padding, a rounded colored background, one
     * asset and an 11.3 dp logo. False gives 6 dp padding, no background, another asset and an 8
     * dp logo. These sizes ignore sizeScale. Clicks are passed to the inherited iconClickListener.
     */
    public RelativeLayout createIconLayout(final boolean rrect) {
        int iconPadding = ScreenUtils.dp2px(getContext(), rrect ? 2f : 6f);
        RelativeLayout rl = new RelativeLayout(getContext());
        if (rrect) {
            // icon 弧角展示
            float dp4 = ScreenUtils.dp2px(getContext(), 4);
            // setCornerRadii takes eight values, an x and a y radius for each of the four corners,
            // so repeating dp4 rounds every corner equally.
            float rrectRadius[] = {dp4, dp4, dp4, dp4, dp4, dp4, dp4, dp4};
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 224)));
            gd.setCornerRadii(rrectRadius);
            rl.setBackgroundDrawable(gd);
        }
        rl.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        rl.setContentDescription(HexDecryptUtils.decrypt(new byte[]{}, 111));

        ImageView logo = new ImageView(getContext());
        String assetsImageName;
        if (rrect) {
            assetsImageName = HexDecryptUtils.decrypt(new byte[]{}, 17);
        } else {
            assetsImageName = HexDecryptUtils.decrypt(new byte[]{}, 27);
        }
        Drawable drawable = AssetBitmapLoader.loadDrawable(getContext(), assetsImageName);
        logo.setImageDrawable(drawable);

        int logoSize = ScreenUtils.dipToPx(getContext(), rrect ? 11.3f : 8f);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(logoSize, logoSize);

        rl.addView(logo, logoLayoutParams);
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                iconClickListener.onClick(view);
            }
        });
        return rl;
    }

    /**
     * Returns null for a null appModel. When the inherited adModel reports an app score, the row
     * starts with a star image, the rounded rating, a divider, an info text with an optional
     * leading drawable, and a second divider. The size text is always added last.
     */
    @Override
    public LinearLayout createAppInfoLayout(AdModel2 appModel) {
        if (appModel == null) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (adModel.hasAppScore() && appModel != null) {
            Bitmap starBitmap = AssetBitmapLoader.loadBitmap(context, Base64DecryptUtils.decrypt(new byte[]{}, 122));
            ImageView imageView = new ImageView(context);
            // The star and the text sizes scale with sizeScale; for example, the star is 9 dp at a
            // scale of 1.0 and 13.5 dp at 1.5.
            int starSize = ScreenUtils.dipToPx(context, 9 * sizeScale);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(starSize, starSize);
            imageView.setImageBitmap(starBitmap);

            linearLayout.addView(imageView, layoutParams);

            TextView scoreTextView = new TextView(getContext());
            scoreTextView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 1)));
            scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * sizeScale);
            // Rounds to one decimal: a rating of 4.56 gives round(45.6) = 46, then 46 / 10 as a
            // float gives 4.6.
            scoreTextView.setText(String.valueOf((float) Math.round(appModel.getRating() * 10) / 10));

            LinearLayout.LayoutParams scoreLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scoreLayoutParams.setMargins(ScreenUtils.dp2px(getContext(), 1 * sizeScale), 0, 0, 0);
            linearLayout.addView(scoreTextView, scoreLayoutParams);

            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 181)));
            // The divider is 1 dp wide and dp6Px tall, with dp6Px margins on both sides, so
            // initViewSizes must have run.
            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 1), NativeAdLayoutView.dp6Px);
            viewLayoutParams.setMargins(NativeAdLayoutView.dp6Px, 0, NativeAdLayoutView.dp6Px, 0);
            linearLayout.addView(view, viewLayoutParams);

            TextView ratingTextView = new TextView(getContext());
            ratingTextView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 223)));
            ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * sizeScale);
            ratingTextView.setText(getInfoText(appModel));
            ratingTextView.setLines(1);
            Drawable drawable = AssetBitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 224));
            if (drawable != null) {
                // The drawable's own width and height are treated as dp and converted to pixels
                // for its bounds. setCompoundDrawables needs bounds already set, unlike the
                // WithIntrinsicBounds variant.
                drawable.setBounds(0, 0, ScreenUtils.dp2px(getContext(), drawable.getMinimumWidth()), ScreenUtils.dp2px(getContext(), drawable.getIntrinsicHeight()));
                ratingTextView.setCompoundDrawables(drawable, null, null, null);
                ratingTextView.setCompoundDrawablePadding(NativeAdLayoutView.dp4Px);
            }
            linearLayout.addView(ratingTextView);

            View view1 = new View(getContext());
            view1.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 131)));
            LinearLayout.LayoutParams viewLayoutParams1 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 1), NativeAdLayoutView.dp6Px);
            viewLayoutParams1.setMargins(NativeAdLayoutView.dp6Px, 0, NativeAdLayoutView.dp6Px, 0);
            linearLayout.addView(view1, viewLayoutParams1);
        }

        TextView sizeTextView = new TextView(context);
        sizeTextView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 141)));
        sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * sizeScale);
        // Shows getExpireTime() divided by 1024 with integer division, followed by a fixed suffix.
        // For example, 5120 prints 5 and 1023 prints 0.
        sizeTextView.setText(appModel.getExpireTime() / 1024L + Base64DecryptUtils.decrypt(new byte[]{}, 151));
        sizeTextView.setLines(1);
        linearLayout.addView(sizeTextView);

        return linearLayout;
    }

    /**
     * Puts the tag in a row 15 dp high. A null or empty tagRadius falls back to
     * createDefaultTagView and its 4 dp corners. With showIcon, the rounded icon from
     * createIconLayout(true) follows, with 7 and 13.67 dp margins scaled by sizeScale.
     */
    public LinearLayout createTagLayout(final AdModel model, final AdParams adParams, final boolean showIcon, final float[] tagRadius) {
        //显示标签
        LinearLayout adLabelAndLogoLayout = new LinearLayout(getContext());
        adLabelAndLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
        adLabelAndLogoLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 15));
        layoutParams.gravity = Gravity.CENTER;

        LinearLayout tagLayout;
        if (tagRadius != null && tagRadius.length != 0) {
            tagLayout = createTagView(model, adParams, tagRadius);
        } else {
            tagLayout = createDefaultTagView(model, adParams);
        }
        adLabelAndLogoLayout.addView(tagLayout, layoutParams);

        if (showIcon) {
            int marginStart = ScreenUtils.dp2px(getContext(), 7 * sizeScale);
            int marginEnd = ScreenUtils.dp2px(getContext(), 13.67f * sizeScale);
            RelativeLayout iconLayout = createIconLayout(true);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.setMargins(marginStart, 0, marginEnd, 0);
            adLabelAndLogoLayout.addView(iconLayout, iconLayoutParams);
        }
        return adLabelAndLogoLayout;
    }

    /**
     * Draws the tag with a colored background using the given radii, white text at size 10, and 4
     * dp times sizeScale of padding on each side. With a model, the tag binds the bitmap cached
     * under model.getDesc(), the tag text and the ad token. It uses bindTagWithButtons when the
     * model has buttons. Without a model, it binds a null bitmap and an empty tag, and no click
     * handler is set.
     */
    public LinearLayout createTagView(final AdModel model, final AdParams adParams, float[] tagRadius) {
        // 标签背景
        GradientDrawable adLabelGB = new GradientDrawable();
        adLabelGB.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 185)));
        adLabelGB.setCornerRadii(tagRadius);

        AdTagView tagView = new AdTagView(getContext());
        tagView.setTextStyle(10, Color.WHITE);
        int padding = ScreenUtils.dp2px(getContext(), 4 * sizeScale);
        tagView.setPadding(padding, 0, padding, 0);
        tagView.setTagBackground(adLabelGB);

        if (model != null) {
            if (model.getButtons() == null || model.getButtons().isEmpty()) {
                tagView.bindTag(DiskCache.getInstance().getBitmap(model.getDesc()), model.getTag(), model.getAdToken());
            } else {
                tagView.bindTagWithButtons(DiskCache.getInstance().getBitmap(model.getDesc()), model.getTag(), model.getAdToken(), true);
            }
            // Each tap builds a new ActionListDialog with this view's dismiss and show listeners,
            // and an empty source when adParams is null.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 标签点击事件
                    new ActionListDialog.Builder(getContext())
                            .setModel(model)
                            .setSource(adParams == null ? "" : adParams.getSourceAppend())
                            .setOnDismissListener(NativeAdLayoutView.this.dismissListener)
                            .setOnShowListener(NativeAdLayoutView.this.showListener)
                            .show();
                }
            });

        } else {
            tagView.bindTag(null, "", Base64DecryptUtils.decrypt(new byte[]{}, 223));
        }
        return tagView;
    }

    /**
     * Gives all four corners a 4 dp radius, not scaled by sizeScale, and hands it to
     * createTagView.
     */
    @Override
    public LinearLayout createDefaultTagView(final AdModel model, final AdParams adParams) {
        float dp4 = ScreenUtils.dp2px(getContext(), 4);
        float[] tagRadius = {dp4, dp4, dp4, dp4, dp4, dp4, dp4, dp4};
        return createTagView(model, adParams, tagRadius);
    }

    /**
     * Results from the image loader are posted so that imageView is only changed on the UI thread,
     * where view changes must happen. A bitmap is set directly. GIF data gets a rounded overlay
     * color and is then passed on together with its file.
     */
    public void loadImage(final AdImageView imageView, String url) {

        ImageLoader.getInstance().loadWithListener(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Guards against a null imageView, because the callback arrives later and
                        // the caller may have passed none.
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String imageUrl, final byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 207)));
                            imageView.setGifData(bytes, file);
                        }
                    }
                });
            }
        });
    }

}
