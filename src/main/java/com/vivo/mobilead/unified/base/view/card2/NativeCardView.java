/*
 * Renders one native ad as a card. renderAd stores the model and rebuilds every child view in
 * initViews. It then picks one of four layouts: text, image with a blurred background, detailed
 * with a source, size and date row, or default with a rating row. After that it adds the close
 * button, the optional action widget and the icon ad, and passes the card to bindAd. Clicks reach
 * the base class's adCallback in three ways: the card's own listener, adWidgetListener for text
 * blocks and the action button, and closeListener for closing. Logo images load asynchronously and
 * are applied on the UI thread through post.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.DrawableLoader;
import com.vivo.ad.model.AdLayoutInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.AdMonitor;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.IconAdView;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adwidget.AdWidgetImageView;
import com.vivo.mobilead.unified.base.view.adwidget.ClickableAdFrameView;
import com.vivo.mobilead.unified.base.view.adwidget.ExpandAdView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.ImageBlur;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

public class NativeCardView extends BaseAdView implements S1View {

    /**
     * Created anew by whichever layout builder runs, so it always belongs to the latest render.
     */
    private RelativeLayout contentContainer;
    /**
     * Created in initViews and placed by the layout builder; its generated id is the anchor for
     * the LEFT_OF rules that keep text clear of the button.
     */
    private RelativeLayout actionContainer;

    private AdWidgetImageView logoView;
    private TextView titleView;

    private ImageView adIconView;
    private TextView countView;

    private TextView infoView;
    private ImageView arrowView;

    private TextView descView;

    private TextView sourceView;
    private TextView sizeView;
    private TextView dateView;

    private AdTagView buttonView;

    private ImageView closeButton;
    private RelativeLayout iconContainer;
    private IconAdView iconAdView;
    /**
     * Held between calls so bindActionWidget can remove an earlier widget before adding a new one.
     */
    private ClickableAdFrameView actionWidget;
    private ExpandAdView actionButton;

    /**
     * Assigned at the start of renderAd; every click listener reads this field when the click
     * happens, not when the listener is created.
     */
    private AdModel adData;

    private String reservedText = Base64DecryptUtils.decrypt(new byte[]{}, 61);
    private String reservedLabel = Base64DecryptUtils.decrypt(new byte[]{}, 240);
    private String reservedHint = Base64DecryptUtils.decrypt(new byte[]{}, 222);


    public NativeCardView(Context context) {
        this(context, null);
    }

    public NativeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives code outside the class the current model; it returns null until renderAd has run on
     * that view.
     */
    public static AdModel getAdData(NativeCardView view) {
        return view.adData;
    }

    /**
     * Static entry point so code outside the class can reach the private roundCorners.
     */
    public static Bitmap createRoundedBitmap(NativeCardView view, Bitmap bitmap, float radius) {
        return view.roundCorners(bitmap, radius);
    }

    /**
     * Builds fresh instances of every reusable child view and must run before any layout builder,
     * because the builders read the ids and views created here. Since the views are new on each
     * render, color or alpha changes made by one layout don't carry over to the next.
     */
    private void initViews(Context context) {
        // Drops the previous render's children so a second renderAd doesn't stack a new card over
        // the old one.
        removeAllViews();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adCallback != null) {
                    // A default AdClickInfo is kept, so if create or the NativeManager calls
                    // throw, the click is still reported, just without coordinates or jump data.
                    AdClickInfo clickInfo = new AdClickInfo();
                    try {
                        clickInfo = AdClickInfo.create(downX, downY, upX, upY, false, AdConstants.AdExtraKey.CLICK).setJumpResult(NativeManager.getInstance().handlerJump(view)).setClickArea(NativeManager.getInstance().getArea(view));
                    } catch (Throwable ignored) {
                    }
                    adCallback.onAdClick(adData, clickInfo);
                }
            }
        });

        setBackground(DrawableLoader.getRoundedBackground(getContext(), 16, Base64DecryptUtils.decrypt(new byte[]{}, 140)));

        // logo
        logoView = new AdWidgetImageView(context, ScreenUtils.dp2px(context, 15));
        // A 60dp square with 14dp above and below comes to 88dp, which fits inside the 90dp
        // default height.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 60));
        int verticalMargin = ScreenUtils.dp2px(context, 14);
        logoParams.leftMargin = ScreenUtils.dp2px(context, 15);
        logoParams.topMargin = verticalMargin;
        logoParams.bottomMargin = verticalMargin;
        logoView.setLayoutParams(logoParams);
        // The text block in the detailed and default layouts is placed RIGHT_OF this id, so the
        // logo needs a real id before those rules are built.
        logoView.setId(AdUtils.generateId());
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (adCallback != null)
                    adCallback.onAdClick(adData, clickInfo);
            }
        });

        // title
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // icon
        adIconView = new ImageView(context);
        // The small 8x9dp rating icon sits left of countView, with 3dp between them.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 8), ScreenUtils.dp2px(context, 9));
        iconParams.rightMargin = ScreenUtils.dp2px(context, 3);
        adIconView.setImageDrawable(AssetBitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 153)));
        adIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        adIconView.setLayoutParams(iconParams);

        // count
        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        countView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
        countView.setSingleLine();
        countView.setIncludeFontPadding(false);

        // info
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        infoView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 150)));
        infoView.setSingleLine();
        infoView.setAlpha(0.7f);
        infoView.setIncludeFontPadding(false);

        // arrow
        arrowView = new ImageView(context);
        arrowView.setImageDrawable(AssetBitmapLoader.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 21)));
        // Fractional dp sizes are rounded by dp2px; at density 3 the 7.42dp width gives about
        // 22px.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 7.42F), ScreenUtils.dp2px(context, 7.4F));
        arrowParams.leftMargin = ScreenUtils.dp2px(context, 4.3F);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowView.setLayoutParams(arrowParams);

        // description
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descView.setTextColor(Color.BLACK);
        descView.setAlpha(0.5f);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);

        // source
        sourceView = new TextView(context);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sourceView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 93)));
        sourceView.setSingleLine();
        sourceView.setAlpha(0.5f);

        // size
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 190)));
        sizeView.setSingleLine();
        sizeView.setAlpha(0.5f);

        // date
        dateView = new TextView(context);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dateView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
        dateView.setSingleLine();
        dateView.setEllipsize(TextUtils.TruncateAt.END);

        // action button & widget
        actionContainer = new RelativeLayout(getContext());
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the container is as wide as the button
        // and as tall as its parent.
        RelativeLayout.LayoutParams actionContainerParams = new RelativeLayout.LayoutParams(-2, -1);
        actionButton = new ExpandAdView(context);
        RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(-2, -2);
        actionButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(actionButtonParams);
        // This id is what the builders' LEFT_OF rules point at; without it the text block could
        // run under the button.
        actionContainer.setId(AdUtils.generateId());
        actionContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerParams.rightMargin = ScreenUtils.dp2px(context, 15);
        actionContainer.setLayoutParams(actionContainerParams);
        actionContainer.addView(actionButton);
        // The action button reports through adWidgetListener, as a widget click rather than a
        // plain ad click; bindActionWidget may clear this later.
        actionButton.setOnADWidgetClickListener(adWidgetListener);
    }

    /**
     * Puts the close icon inside its own RelativeLayout so bindIconAd can later add an IconAdView
     * beside it in the same container. renderAd calls this after the layout builder, so the
     * container is added after the card content.
     */
    private void initCloseButton() {
        iconContainer = new RelativeLayout(getContext());
        closeButton = new ImageView(getContext());
        closeButton.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 16), ScreenUtils.dp2px(getContext(), 16)));
        closeButton.setImageDrawable(AssetBitmapLoader.loadDrawable(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 98)));
        // Until bindIconAd moves it, the close tap goes straight to closeListener.
        closeButton.setOnClickListener(closeListener);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtils.dp2px(getContext(), 8.0f);
        layoutParams.topMargin = ScreenUtils.dp2px(getContext(), 2.33f);

        iconContainer.addView(closeButton);
        addView(iconContainer, layoutParams);
    }

    @Override
    public int getDefaultWidth() {
        // Example at density 3: maxWidth is 1080px; if the smaller of the two device values is
        // 1200px, min gives 1080, and subtracting 2 x 45px leaves 990px.
        int maxWidth = ScreenUtils.dp2px(getContext(), 360);
        int availableWidth = Math.min(DeviceInfoUtils.getShortSide(), DeviceInfoUtils.getNavigationBarHeight());
        return Math.min(maxWidth, availableWidth) - ScreenUtils.dp2px(getContext(), 15) * 2;
    }

    @Override
    public int getDefaultHeight() {
        // 90dp is the height every layout builder gives its top-level container.
        return ScreenUtils.dp2px(getContext(), 90);
    }

    /**
     * Created during construction, before renderAd can run, so initViews, the builders and
     * bindActionWidget all share one instance that forwards to onWidgetClick.
     */
    private final AdWidgetClickListener adWidgetListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (adCallback != null) {
                adCallback.onWidgetClick(adData, clickInfo);
            }
        }
    };

    /**
     * Shared by initCloseButton and bindIconAd, so whichever view ends up taking close taps calls
     * onCloseClick.
     */
    private final OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (adCallback != null) {
                adCallback.onCloseClick();
            }
        }
    };

    /**
     * Text-only layout used when the ad has no reward image: title over description on the left,
     * action button on the right, with no logo.
     */
    private void buildTextLayout(AdModel adData) {
        Context context = getContext();
        contentContainer = new RelativeLayout(context);
        // The card gets a container at the default width and height, so the 90dp height is fixed
        // no matter how much text there is.
        addView(contentContainer, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(titleView);
        textLayout.addView(descView);
        // The previous clickTracker is passed in and the returned one replaces it, so each render
        // keeps one tracker chained through the binder.
        clickTracker = AdClickBinder.bind(getContext(), textLayout, adData, clickTracker, adWidgetListener);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.leftMargin = ScreenUtils.dp2px(context, 24);
        // 27dp top and bottom margins, which come to 54dp, with vertical centering inside the 90dp
        // container.
        float verticalOffset = 27;
        textParams.topMargin = ScreenUtils.dp2px(context, verticalOffset);
        textParams.bottomMargin = ScreenUtils.dp2px(context, verticalOffset);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());
        contentContainer.addView(textLayout, textParams);

        // These params replace the ones set in initViews when the container is added here.
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(-2, -2);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.rightMargin = ScreenUtils.dp2px(context, 15);
        contentContainer.addView(actionContainer, actionParams);

        // The title is filled only when reward info exists; without it the title stays empty while
        // the description is still set.
        AdMonitor rewardInfo = adData.getRewardInfo();
        if (rewardInfo != null) {
            AdClickReporter.bindText(getContext(), adData, titleView, rewardInfo.getIconUrl());
        }
        descView.setText(AdInfoUtils.getAdTitle(adData));
        // The reset, initView, setText order is repeated in every builder so the button starts
        // clean before taking this ad's text.
        actionButton.reset();
        actionButton.initView();
        actionButton.setText(adData);
    }

    /**
     * Image layout: a rounded root holds a 52dp band of white, shadowed text and the action
     * button, over a background taken from the first reward image URL.
     */
    private void buildImageLayout(AdModel adData) {
        Context context = getContext();
        FrameLayout rootLayout = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());

        rootLayout.setBackground(DrawableLoader.getRoundedBackground(context, 16f, HexDecryptUtils.decrypt(new byte[]{}, 252)));
        addView(rootLayout, rootParams);

        contentContainer = new RelativeLayout(context);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // White text with a drop shadow of radius 4, offset 4 down, keeps the title readable over
        // the photo.
        titleView.setShadowLayer(4, 0, 4, Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 72)));
        descView.setTextColor(Color.WHITE);
        descView.setTypeface(Typeface.DEFAULT_BOLD);
        descView.setShadowLayer(4, 0, 4, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 230)));
        // Resets the 0.5 alpha that initViews gave descView, so the description is fully opaque on
        // the image.
        descView.setAlpha(1);
        textLayout.addView(titleView);
        textLayout.addView(descView);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.leftMargin = ScreenUtils.dp2px(context, 24);
        float verticalOffset = 27;
        textParams.topMargin = ScreenUtils.dp2px(context, verticalOffset);
        textParams.bottomMargin = ScreenUtils.dp2px(context, verticalOffset);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());
        contentContainer.addView(textLayout, textParams);

        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(-2, -2);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.rightMargin = ScreenUtils.dp2px(context, 15);
        contentContainer.addView(actionContainer, actionParams);

        actionButton.reset();
        actionButton.initView();
        actionButton.setText(adData);


        AdMonitor rewardInfo = adData.getRewardInfo();
        if (rewardInfo != null) {
            AdClickReporter.bindText(getContext(), adData, titleView, rewardInfo.getIconUrl());
            List<String> imageUrls = rewardInfo.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // Only the first URL is used, and it is read from DiskCache alone; on a cache miss
                // nothing is fetched and the band has no background.
                String url = imageUrls.get(0);
                Bitmap bitmap = DiskCache.getInstance().getBitmap(url);
                if (bitmap != null) {
                    // The raw cached bitmap is set at once. A center-cropped copy at the card size
                    // is blurred asynchronously, and the result goes to BlurCallback with this
                    // view and the cropped bitmap.
                    contentContainer.setBackground(new BitmapDrawable(bitmap));
                    // Example: the crop is sized to getDefaultWidth by 90dp, so at density 3 with
                    // a 990px width it asks for 990x270px.
                    Bitmap centerCropped = ImageBlur.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    ImageBlur.blurAsync(centerCropped, 1.0f, 50, new BlurCallback(this, context, centerCropped));
                }
            }
        }
        descView.setText(AdInfoUtils.getAdTitle(adData));

        // A 52dp band centered in the 90dp root leaves 19dp above and below it.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(getDefaultWidth(), ScreenUtils.dp2px(context, 52));
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        rootLayout.addView(contentContainer, contentParams);

        // Binding on rootLayout rather than the text block makes the whole card area go through
        // the click binder.
        clickTracker = AdClickBinder.bind(getContext(), rootLayout, adData, clickTracker, adWidgetListener);
    }

    /**
     * Detailed layout: logo on the left, then title, a source and size row, and a date row with a
     * tag, with the action button on the right.
     */
    private void buildDetailedLayout(AdModel adModel) {
        Context context = getContext();
        contentContainer = new RelativeLayout(context);
        addView(contentContainer, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.leftMargin = ScreenUtils.dp2px(context, 10);
        textParams.rightMargin = ScreenUtils.dp2px(context, 11);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Text sits between logo and button; with wrap_content width it still can't pass either
        // anchor.
        textParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        textParams.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());

        // The source, divider, size row, hidden below when there is no splash data or the ad is
        // interactive.
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.addView(sourceView);
        View spaceView = new View(context);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 10));
        spaceParams.leftMargin = ScreenUtils.dp2px(context, 7);
        spaceParams.rightMargin = ScreenUtils.dp2px(context, 7);
        spaceView.setLayoutParams(spaceParams);
        spaceView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 236)));
        infoLayout.addView(spaceView);
        infoLayout.addView(sizeView);

        // Date has weight 1 and takes the leftover width, so the divider and tag stay at the right
        // end of the row.
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(-2, -2);
        dateParams.weight = 1;
        buttonLayout.addView(dateView, dateParams);
        View space2View = new View(context);
        int padding = ScreenUtils.dp2px(context, 4);
        LinearLayout.LayoutParams space2Params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 8));
        space2Params.leftMargin = padding;
        space2Params.rightMargin = padding;
        space2Params.weight = 0;
        space2View.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 78)));
        buttonLayout.addView(space2View, space2Params);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.weight = 0;
        buttonView = new AdTagView(getContext());
        buttonView.setColorAndRadius(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 241)), 9);
        buttonView.setId(AdUtils.generateId());
        buttonLayout.addView(buttonView, buttonParams);
        textLayout.addView(titleView);
        int rowSpacing = ScreenUtils.dp2px(context, 4);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -2);
        infoParams.topMargin = rowSpacing;
        textLayout.addView(infoLayout, infoParams);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        buttonLayoutParams.topMargin = rowSpacing;
        textLayout.addView(buttonLayout, buttonLayoutParams);
        clickTracker = AdClickBinder.bind(getContext(), textLayout, adModel, clickTracker, adWidgetListener);

        // Logo and action container are added without params, so they keep the ones set in
        // initViews (left, and right-aligned centered with a 15dp margin).
        contentContainer.addView(logoView);
        contentContainer.addView(textLayout, textParams);
        contentContainer.addView(actionContainer);

        // The string from AdInfoUtils.getAdDescription is used as the logo's image source.
        String adDescriptionOf1 = AdInfoUtils.getAdDescription(adModel);
        loadImage(logoView, adDescriptionOf1);
        AdModel2 splash = adModel.getSplash();
        if (splash != null) {
            if (adModel.isInteractive()) {
                infoLayout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(splash.getExtraInfo())) {
                    String extraInfo = splash.getExtraInfo();
                    // A fixed prefix is joined to the extra info and cut to 8 characters; a
                    // 12-character result keeps its first 8.
                    String source = HexDecryptUtils.decrypt(new byte[]{}, 201).concat(extraInfo);
                    if (source.length() > 8) {
                        source = source.substring(0, 8);
                    }
                    sourceView.setText(source);
                }
                // getExpireTime divided by 1024, with a floor of 1: 512 gives 0, which is raised
                // to 1, and 5242880 gives 5120.
                int sizeInKb = (int) (splash.getExpireTime() / 1024L);
                if (sizeInKb <= 0) {
                    sizeInKb = 1;
                }
                sizeView.setText(sizeInKb + HexDecryptUtils.decrypt(new byte[]{}, 178));
                dateView.setText(splash.getDownloadUrl());
                // The title here comes from the splash app name, not from reward info as in the
                // other layouts.
                AdClickReporter.bindText(getContext(), adModel, titleView, splash.getAppName());
            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        // displayStyle is a field of the base class and is passed through unchanged.
        buttonView.bindAd(adModel, displayStyle);
        actionButton.reset();
        actionButton.initView();
        actionButton.setText(adModel);
    }

    /**
     * Default layout: logo, then title, a rating row (icon, count, divider, info text, arrow) and
     * description, with the action button on the right.
     */
    private void buildDefaultLayout(AdModel adData) {
        Context context = getContext();
        contentContainer = new RelativeLayout(context);
        addView(contentContainer, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.leftMargin = ScreenUtils.dp2px(context, 10);
        textParams.rightMargin = ScreenUtils.dp2px(context, 11);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        textParams.addRule(RelativeLayout.LEFT_OF, actionContainer.getId());

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.addView(adIconView);
        infoLayout.addView(countView);

        View spaceView = new View(context);
        LinearLayout.LayoutParams spaceViewParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 8));
        spaceViewParams.leftMargin = ScreenUtils.dp2px(context, 7);
        spaceViewParams.rightMargin = ScreenUtils.dp2px(context, 7);
        // A 0.33dp top margin nudges the 8dp divider down to line up with the 11dp text.
        spaceViewParams.topMargin = ScreenUtils.dp2px(context, 0.33F);
        spaceView.setLayoutParams(spaceViewParams);
        spaceView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 48)));
        spaceView.setAlpha(0.7f);
        infoLayout.addView(spaceView);

        infoLayout.addView(infoView);
        infoLayout.addView(arrowView);

        textLayout.addView(titleView);
        int padding = ScreenUtils.dp2px(context, 4);
        LinearLayout.LayoutParams textSpaceViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textSpaceViewParams.topMargin = padding;
        textLayout.addView(infoLayout, textSpaceViewParams);
        LinearLayout.LayoutParams descViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descViewParams.topMargin = padding;
        textLayout.addView(descView, descViewParams);
        clickTracker = AdClickBinder.bind(getContext(), textLayout, adData, clickTracker, adWidgetListener);

        contentContainer.addView(logoView);
        contentContainer.addView(textLayout, textParams);
        contentContainer.addView(actionContainer);

        String adDescriptionOf = AdInfoUtils.getAdDescription(adData);
        loadImage(logoView, adDescriptionOf);
        // As in the text and image layouts, the title is filled only when reward info exists.
        AdMonitor rewardInfo = adData.getRewardInfo();
        if (rewardInfo != null)
            AdClickReporter.bindText(getContext(), adData, titleView, rewardInfo.getIconUrl());
        AdModel2 splash = adData.getSplash();
        if (splash != null) {
            if (adData.isInteractive()) {
                infoLayout.setVisibility(View.GONE);
            } else {
                // The rating is shown as its String.valueOf form, with no rounding or formatting.
                countView.setText(String.valueOf(splash.getRating()));
                infoView.setText(getInfoText(splash));
            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        descView.setText(AdInfoUtils.getAdTitle(adData));
        actionButton.reset();
        actionButton.initView();
        actionButton.setText(adData);
    }

    /**
     * Rebuilds the whole card for adModel each time; position is not read here.
     */
    @Override
    public void renderAd(AdModel adModel, int position) {
        adData = adModel;
        // Must come before any builder, which reads logoView and actionContainer ids and the fresh
        // text views.
        initViews(getContext());

        // decide layout style
        boolean textStyle = false;
        // Special, image and interactive ads use the logo layouts, detailed or default as
        // AdCheckUtil decides; other ads go by whether reward info has at least one image URL.
        if (adModel.isSpecialStyle() || adModel.isImageStyle() || adModel.isInteractive()) {
            if (AdCheckUtil.isDetailedStyle(adModel)) {
                buildDetailedLayout(adModel);
            } else {
                buildDefaultLayout(adModel);
            }
        } else {
            AdMonitor rewardInfo = adModel.getRewardInfo();
            // Missing reward info, a null URL list or an empty one all select the text layout.
            if (rewardInfo == null || rewardInfo.getImageUrls() == null || rewardInfo.getImageUrls().size() <= 0) {
                textStyle = true;
            }
            if (textStyle) {
                buildTextLayout(adModel);
            } else {
                buildImageLayout(adModel);
            }
        }

        // These three steps follow the builder: bindActionWidget needs actionContainer already
        // placed, and bindIconAd needs the close views that initCloseButton creates.
        initCloseButton();
        bindActionWidget(adModel);
        bindIconAd(adModel);

        // loadedView is cleared before bindAd receives this card and the model.
        loadedView = null;
        bindAd(this, adModel);
    }

    /**
     * Binds the action button to the ad and, when the layout info has padding, lays a
     * ClickableAdFrameView over it in the same container.
     */
    private void bindActionWidget(AdModel adModel) {
        // When buildAd returns null, the button keeps the listener from initViews and bindAd is
        // not called on it.
        AdLayoutInfo adData = adModel.buildAd();
        if (adData != null) {
            if (actionWidget != null)
                actionContainer.removeView(actionWidget);
            actionButton.bindAd(adModel, 1);
            if (adData.hasPadding()) {
                actionWidget = new ClickableAdFrameView(getContext());
                // The button's listener is cleared, so widget clicks in this container come only
                // through actionWidget.
                actionButton.setOnADWidgetClickListener(null);
                actionWidget.setOnADWidgetClickListener(adWidgetListener);
                actionWidget.setDataToView(adData);
                actionContainer.addView(actionWidget);
            }
        }
    }

    /**
     * When config info exists, resizes the close button from it and, if it has padding, moves
     * close taps to a new IconAdView in iconContainer.
     */
    private void bindIconAd(AdModel adModel) {
        AdLayoutInfo adLayoutInfo = adModel.getConfigInfo();
        if (adLayoutInfo != null) {
            iconAdView = new IconAdView(getContext());
            ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // The size and centering changes apply only when the close button's params are
            // RelativeLayout.LayoutParams; otherwise only the FIT_XY scale type changes.
            if (layoutParams instanceof RelativeLayout.LayoutParams params) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.width = adLayoutInfo.resolveWidthPx(getContext(), 16);
                params.height = adLayoutInfo.resolveHeightPx(getContext(), 16);
                closeButton.setLayoutParams(params);
            }

            if (adLayoutInfo.hasPadding()) {
                // The close button stops taking taps, so onCloseClick comes through iconAdView
                // alone.
                closeButton.setOnClickListener(null);
                iconAdView.setDataToView(adLayoutInfo);
                iconAdView.setOnClickListener(closeListener);
                iconContainer.addView(iconAdView);
            }
        }
    }

    /**
     * Returns a fixed fallback string when splash is null or its description is empty, and
     * otherwise the description with a fixed suffix.
     */
    private String getInfoText(AdModel2 splash) {
        String infoText;
        if (splash == null || TextUtils.isEmpty(splash.getDescription())) {
            infoText = Base64DecryptUtils.decrypt(new byte[]{}, 203);
        } else {
            infoText = splash.getDescription() + Base64DecryptUtils.decrypt(new byte[]{}, 145);
        }
        return infoText;
    }

    private Bitmap roundCorners(Bitmap bitmap, float radius) {
        // ARGB_4444 keeps an alpha channel for the transparent corners, at 4 bits per channel.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(outputBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // Clears the canvas to fully transparent so the corners outside the rounded rectangle stay
        // empty.
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps the source bitmap's pixels only where the rounded rectangle was painted,
        // which cuts the corners to the given radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);

        return outputBitmap;
    }

    /**
     * Loads src through the shared ImageLoader and sets either a still bitmap or GIF data on
     * imageView.
     */
    private void loadImage(final AdImageView imageView, String src) {
        ImageLoader.getInstance().loadWithListener(src, new ImageLoadCallback() {

            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                // The callback may arrive off the UI thread, so the update is posted to this
                // view's queue and runs on the UI thread inside a SafeRunnable.
                NativeCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String url, final byte[] fileData, final File file) {
                NativeCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // The overlay color must be set before setGifData, so the GIF is set
                            // up with it.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 21)));
                            imageView.setGifData(fileData, file);
                        }
                    }
                });
            }
        });
    }
}
