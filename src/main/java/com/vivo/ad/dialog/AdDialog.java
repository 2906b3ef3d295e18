/*
 * Builds an ad dialog and fills it with data. The constructor gives the base root layout a fixed
 * width. initContentViews builds one view tree holding both an image mode and a video/text mode,
 * and initSubViews then shows or hides parts of that tree based on what the click handler reports:
 * video, cover, interactive content, content type and style. initSubViews reads fields that
 * initContentViews creates, so it relies on that method having run first. Every clickable area
 * forwards to the shared actionCallback with an integer tag: 9 for the action button and 8 for the
 * other areas. dismiss reports the shake sensor readings and shake distances along with posId.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdTouchConfig;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.appcard.RatingView;
import com.vivo.ad.view.ShakeSensorView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adwidget.AdVideoContainer;
import com.vivo.mobilead.unified.base.view.adwidget.AdWidgetLayout;
import com.vivo.mobilead.unified.base.view.adwidget.RoundGifImageView;
import com.vivo.mobilead.unified.base.view.adwidget.RoundFrameLayout;
import com.vivo.mobilead.unified.base.view.adwidget.RoundImageView;
import com.vivo.mobilead.unified.base.view.adwidget.ExpandAdView;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerClickListener;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerHelper;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.AdTypeCheck;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.action.ActionHandler;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.video.VideoAdParams;

import java.io.File;

import app.ads.AdViewHelper;

public class AdDialog extends BaseAdDialog implements DialogInterface.OnShowListener, FloatLayerClickListener {
    /**
     * Created only in the background-image-only branch of initSubViews when track info is
     * interactive. At dismiss, its distance takes precedence over shakeViewBack's.
     */
    private ShakeView shakeViewFront;
    /**
     * Created in initContentViews over the image when track info is interactive. It receives the
     * same bitmap as imageView in the image branch of initSubViews.
     */
    private ShakeView shakeViewBack;
    public TextView titleView;
    public TextView descView;
    private RatingView ratingView;
    public ExpandAdView actionButton;
    private LinearLayout mediaContentLayout;
    public AdVideoContainer videoContainer;
    public RoundGifImageView videoIcon;
    public RoundImageView backgroundImage;
    private RoundImageView imageView;
    private RoundFrameLayout mediaContainer;
    /**
     * The shake sensor view added to mediaContentLayout. It is kept so the video branch of
     * initSubViews can remove it again.
     */
    private View interactiveView;
    /**
     * Holds the most recently created ShakeSensorView. It is reassigned each time a helper is
     * built while requestType is 1, and dismiss reads its x, y and z.
     */
    private ShakeSensorView shakeHelper;

    /**
     * Sets the dialog's content view to the base class's rootLayout. The width is 260dp, or 276dp
     * when the ad uses the detailed style, and the height wraps the content.
     */
    public AdDialog(Context context, AdModel adData, AdModel2 splash,
                    ClickHandler clickHandler, String posId, AdWidgetClickListener actionCallback,
                    VideoAdParams videoOption, int requestType) {
        // Runs first so that rootLayout and the shared fields (adData, posId, actionCallback,
        // requestType) are set by the base class before the width is chosen.
        super(context, adData, splash, clickHandler, posId, actionCallback, videoOption, requestType);

        final int defaultWidth = ScreenUtils.dipToPx(getContext(), 260.0f);
        int width = defaultWidth;
        if (AdCheckUtil.isDetailedStyle(adData)) {
            width = ScreenUtils.dipToPx(getContext(), 276.0f);
        }
        setContentView(rootLayout, new LayoutParams(width,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns a solid rounded-rectangle drawable. All eight radii, an x and a y radius for each of
     * the four corners, are 3.33dp. A null inner rectangle makes the shape filled rather than a
     * ring, and the FILL style paints its interior in the given color.
     */
    private Drawable createRoundBackground(int color) {
        int radius = ScreenUtils.dipToPx(getContext(), 3.33f);
        float[] outerR = new float[] { radius, radius, radius, radius, radius,
                radius, radius, radius };
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable bgMask = new ShapeDrawable(rr);
        bgMask.getPaint().setColor(color);
        bgMask.getPaint().setStyle(Paint.Style.FILL);
        return bgMask;
    }

    /**
     * Shows or hides headlineText and priceText together. Both exist only after buildInfoRow has
     * run, hence the null checks.
     */
    private void setFirstRowVisibility(int visibility) {
        if (headlineText != null) {
            headlineText.setVisibility(visibility);
        }

        if (priceText != null) {
            priceText.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides sourceText and buttonText together. Those come from buildSizeRow and
     * buildTitleRow, so either may be null for the plain style.
     */
    private void setSecondRowVisibility(int visibility) {
        if (sourceText != null) {
            sourceText.setVisibility(visibility);
        }

        if (buttonText != null) {
            buttonText.setVisibility(visibility);
        }
    }

    /**
     * Adds a vertical block to mediaContentLayout. It holds one horizontal line (headline, desc,
     * extra text) with priceText beneath it. initContentViews calls it only for the detailed
     * style, between the shake sensor and the action button, so its position in the column depends
     * on that order.
     */
    private void buildInfoRow() {
        AdWidgetLayout infoLayout = new AdWidgetLayout(getContext());
        LinearLayout.LayoutParams information_params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout sl = new LinearLayout(getContext());
        sl.setOrientation(LinearLayout.HORIZONTAL);

        headlineText = new TextView(getContext());
        headlineText.setGravity(Gravity.CENTER);
        // Color.parseColor throws IllegalArgumentException when the decoded string is not a valid
        // color, which would abort building the dialog.
        headlineText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},
                177)));
        // Shadow of radius 1dp, offset 0 horizontally and 1dp downward. The three other texts in
        // this row use the same shadow geometry.
        headlineText.setShadowLayer(ScreenUtils.dipToPx(getContext(), 1.0F),
                0.0F, ScreenUtils.dipToPx(getContext(), 1.0F),
                Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 130)));
        headlineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        headlineText.setSingleLine();
        headlineText.setEllipsize(TruncateAt.END);
        LinearLayout.LayoutParams headlineText_params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 3dp right margin separates the headline from the next text in the line. descText gets
        // the same margin below.
        headlineText_params.rightMargin = ScreenUtils.dp2px(getContext(), 3.0F);
        sl.addView(headlineText, headlineText_params);

        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},
                126)));
        descText.setShadowLayer(ScreenUtils.dipToPx(getContext(), 1.0F), 0.0F,
                ScreenUtils.dipToPx(getContext(), 1.0F), Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 169)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        descText.setSingleLine();
        descText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams desc_params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        desc_params.rightMargin = ScreenUtils.dp2px(getContext(), 3.0F);
        sl.addView(descText, desc_params);

        extraText = new TextView(getContext());
        extraText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},
                150)));
        extraText.setShadowLayer(ScreenUtils.dipToPx(getContext(), 1.0F), 0.0F,
                ScreenUtils.dipToPx(getContext(), 1.0F), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},
                232)));
        extraText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        extraText.setSingleLine();
        extraText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // extraText is added with default params, so it has no right margin and is the last item
        // in the line.
        sl.addView(extraText);

        priceText = new TextView(getContext());
        priceText.setGravity(Gravity.CENTER);
        priceText.setEllipsize(TruncateAt.END);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        priceText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 189)));
        priceText.setShadowLayer(ScreenUtils.dipToPx(getContext(), 1.0F), 0.0F,
                ScreenUtils.dipToPx(getContext(), 1.0F),
                Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},
                        67)));

        infoLayout.addView(sl);
        // priceText sits directly in the vertical block under the horizontal line, not inside it.
        infoLayout.addView(priceText);
        // Tag 8 plus the click listener makes the whole block a clickable area that reports to
        // actionCallback.
        infoLayout.setTag(Integer.valueOf(8));
        infoLayout.setOnADWidgetClickListener(actionCallback);

        mediaContentLayout.addView(infoLayout, information_params);
    }

    /**
     * Adds a horizontal row with sourceText and stampText below the action button.
     * initContentViews calls it only for the detailed style.
     */
    private void buildSizeRow() {
        AdWidgetLayout sizeLayout = new AdWidgetLayout(getContext());
        sizeLayout.setOrientation(LinearLayout.HORIZONTAL);

        sourceText = new TextView(getContext());
        sourceText.setEllipsize(TruncateAt.END);
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        sourceText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},
                25)));
        LinearLayout.LayoutParams source_params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        source_params.gravity = Gravity.CENTER;
        // These margins, 13dp above, 10dp below and centered, apply to the whole row when it is
        // added to mediaContentLayout. They do not apply to sourceText, which is added with
        // default params.
        source_params.topMargin = ScreenUtils.dipToPx(getContext(), 13.0f);
        source_params.bottomMargin = ScreenUtils
                .dipToPx(getContext(), 10.0f);
        sizeLayout.addView(sourceText);

        stampText = new TextView(getContext());
        stampText.setEllipsize(TruncateAt.END);
        stampText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        stampText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},
                161)));
        sizeLayout.addView(stampText);

        sizeLayout.setTag(Integer.valueOf(8));
        sizeLayout.setOnADWidgetClickListener(actionCallback);

        mediaContentLayout.addView(sizeLayout, source_params);
    }

    /**
     * Adds a centered horizontal row of two 20dp single-line texts right after titleView.
     * initSubViews uses this row in place of titleView in the detailed video layout.
     */
    private void buildTitleRow() {
        AdWidgetLayout titlelayout = new AdWidgetLayout(getContext());
        titlelayout.setOrientation(LinearLayout.HORIZONTAL);
        titlelayout.setGravity(Gravity.CENTER_HORIZONTAL);

        buttonText = new TextView(getContext());
        buttonText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},
                7)));
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        buttonText.setSingleLine();
        buttonText.setEllipsize(TruncateAt.END);
        // A 3dp right padding keeps buttonText's text from touching tagText.
        buttonText.setPadding(0, 0, ScreenUtils.dipToPx(getContext(), 3.0F), 0);
        buttonText.setGravity(Gravity.CENTER);
        titlelayout.addView(buttonText);

        tagText = new TextView(getContext());
        tagText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},
                142)));
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        tagText.setSingleLine();
        tagText.setEllipsize(TruncateAt.END);
        tagText.setGravity(Gravity.CENTER);
        titlelayout.addView(tagText);

        titlelayout.setTag(Integer.valueOf(8));
        titlelayout.setOnADWidgetClickListener(actionCallback);

        // The row spans the full width with 10dp above and below, so the centered gravity applies
        // across the whole dialog width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dp2px(getContext(), 10.0F);
        params.topMargin = margin;
        params.bottomMargin = margin;
        mediaContentLayout.addView(titlelayout, params);
    }

    /**
     * Creates a ShakeView whose distance threshold comes from the track config's minimum distance,
     * or 10 when there is no config. It dereferences adData.getTrackInfo() without a check, so
     * both callers test adData and its track info first.
     */
    private ShakeView createShakeView() {
        ShakeView shakeView = new ShakeView(getContext());
        AdTouchConfig shakeConfig = adData.getTrackInfo().getConfig();
        if (shakeConfig != null) {
            shakeView.setDistanceThreshold(shakeConfig.getMinDistance());
        } else {
            shakeView.setDistanceThreshold(10f);
        }
        return shakeView;
    }

    /**
     * Does nothing without a callback. Otherwise it marks the click info with -999 for all four
     * coordinates, flags it as user-initiated with click type 3 and the feedback extra key, and
     * forwards it with a null view. A null adClickInfo is forwarded as null.
     */
    @Override
    public void handleFeedbackClick(AdClickInfo adClickInfo) {
        if (actionCallback == null) {
            return;
        }
        if (adClickInfo != null) {
            adClickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setFromUser(true)
                    .setClickType(3).setExtraKey(AdConstants.AdExtraKey.FEEDBACK_CLICK);
        }
        actionCallback.onClick(null, adClickInfo);
    }

    @Override
    public void dismiss() {
        // The base dismissal runs before the location report, so the report happens even after the
        // dialog is gone.
        super.dismiss();
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        // Coordinates stay 0 when no shake helper was created, for example when requestType is not
        // 1.
        if (shakeHelper != null) {
            x = shakeHelper.getX();
            y = shakeHelper.getY();
            z = shakeHelper.getZ();
        }
        if (adData != null) {
            if (adData.getTrackInfo() != null) {
                // For interactive ads, z is replaced by a shake distance. The front view is
                // preferred over the back one. Example: if the helper reports (1, 2, 3) and
                // shakeViewFront has a distance of 40, the report receives (1, 2, 40).
                if (adData.getTrackInfo().isInteractive()) {
                    if (shakeViewFront != null) {
                        z = shakeViewFront.getDistance();
                    } else if (shakeViewBack != null) {
                        z = shakeViewBack.getDistance();
                    }
                }
            }
        }
        AdStatsReporter.reportAdLocation(adData, posId, x, y, z);
        ActionHandler.handleDismiss(adData);
    }

    /**
     * Builds the full view tree once. adContainer, 266.67dp tall, holds mediaContainer and
     * backgroundImage. mediaContainer holds imageView, an optional shakeViewBack and the vertical
     * mediaContentLayout. That layout's children are, in order: the video container, title,
     * optional title row, description, rating, optional shake sensor, optional info row, action
     * button and optional size row. The detailed-style rows are built only when
     * AdCheckUtil.isDetailedStyle is true; initSubViews tests the same predicate.
     */
    @Override
    public void initContentViews() {
        int photoHeight = ScreenUtils.dipToPx(getContext(), 266.67f);
        adContainer = new RoundFrameLayout(getContext());
        LinearLayout.LayoutParams re_full = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                photoHeight);
        adContainer.setLayoutParams(re_full);
        adContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 126)));
        // adContainer is the only child this method adds to the base contentLayout. Everything
        // else nests inside it.
        contentLayout.addView(adContainer);

        mediaContainer = new RoundFrameLayout(getContext());
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mediaContainer.setLayoutParams(mediaParams);
        adContainer.addView(mediaContainer);

        imageView = new RoundImageView(getContext(), ScreenUtils.dipToPx(getContext(), 3.33f));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageView_params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.dipToPx(getContext(), 266.67F));
        imageView.setLayoutParams(imageView_params);
        mediaContainer.addView(imageView);
        if (adData != null && adData.getTrackInfo() != null && adData.getTrackInfo().isInteractive()) {
            shakeViewBack = createShakeView();
            // The shake view reuses a copy of the image's params, so it overlays exactly the
            // 266.67dp image area.
            mediaContainer.addView(shakeViewBack, new RelativeLayout.LayoutParams(imageView_params));
        }

        mediaContentLayout = new LinearLayout(getContext());
        mediaContentLayout.setOrientation(LinearLayout.VERTICAL);
        mediaContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams mediaContentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mediaContentLayout.setLayoutParams(mediaContentParams);
        mediaContainer.addView(mediaContentLayout);

        backgroundImage = new RoundImageView(getContext(), ScreenUtils.dipToPx(getContext(), 3.33f));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams bgIv_params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(bgIv_params);
        // backgroundImage is added after mediaContainer, so it draws on top of it. initSubViews
        // makes exactly one of the two visible.
        adContainer.addView(backgroundImage);

        videoContainer = new AdVideoContainer(getContext());
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.dipToPx(getContext(), 106.67f)));
        // The video container's background is an asset drawable loaded by a decoded name.
        videoContainer.setBackgroundDrawable(AssetBitmapLoader.loadDrawable(getContext(),
                Base64DecryptUtils.decrypt(new byte[]{}, 2)));

        videoIcon = new RoundGifImageView(getContext(), ScreenUtils.dipToPx(getContext(), 11.0f));
        int videoIconWidthAndHeight = ScreenUtils.dipToPx(getContext(), 65.33f);
        RelativeLayout.LayoutParams videoIconParams = new RelativeLayout.LayoutParams(videoIconWidthAndHeight, videoIconWidthAndHeight);
        videoIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoIcon.setLayoutParams(videoIconParams);
        videoContainer.addView(videoIcon);

        // With requestType 1, a shake sensor helper is created and its view goes into the video
        // container. The block at 400 creates another helper and reassigns shakeHelper, so dismiss
        // reads from that later one.
        if (requestType == 1) {
            shakeHelper = new ShakeSensorView(getContext(), adData, actionCallback, this);
            View shakeSensorView = shakeHelper.getView();
            if (shakeSensorView != null) {
                videoContainer.addView(shakeSensorView);
            }
        }

        mediaContentLayout.addView(videoContainer);

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},
                109)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        title_params.setMargins(0, ScreenUtils.dipToPx(getContext(), 20.0F), 0,
                ScreenUtils.dipToPx(getContext(), 7.0F));
        titleView.setLayoutParams(title_params);
        mediaContentLayout.addView(titleView);

        if (AdCheckUtil.isDetailedStyle(adData)) {
            buildTitleRow();
        }

        descView = new TextView(getContext());
        descView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},
                123)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descView.setSingleLine();
        descView.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams descViewParams = new LinearLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descView.setLayoutParams(descViewParams);
        mediaContentLayout.addView(descView);

        ratingView = new RatingView(getContext());
        LinearLayout.LayoutParams ratingViewParams = new LinearLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingViewParams.setMargins(0, ScreenUtils.dipToPx(getContext(), 5f), 0, 0);
        mediaContentLayout.addView(ratingView, ratingViewParams);

        if (requestType == 1) {
            shakeHelper = new ShakeSensorView(getContext(), adData, actionCallback, this);
            View shakeSensorView = shakeHelper.getView();
            // Remembered even when null. The video branch of initSubViews removes this view only
            // if it is still a child of mediaContentLayout.
            interactiveView = shakeSensorView;
            if (shakeSensorView != null) {
                mediaContentLayout.addView(shakeSensorView);

                // Float layer over the image, kept clear of the bottom area
                int layerId = FloatLayerHelper.addFloatLayer(this, -1, adData, getContext(), adContainer, shakeHelper);
                // The helper returns a view id, and the float layer is found by searching
                // adContainer. If nothing matches, no tag or params are applied.
                View floatLayer = adContainer.findViewById(layerId);
                if (floatLayer != null) {
                    floatLayer.setTag(Integer.valueOf(8));
                    RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(imageView_params);
                    // The layer keeps the image's full width and 266.67dp height but gains a
                    // 56.33dp bottom margin.
                    imageLp.bottomMargin = ScreenUtils.dp2px(getContext(), 56.33f);
                    floatLayer.setLayoutParams(imageLp);
                }
            }
        }

        if (AdCheckUtil.isDetailedStyle(adData)) {
            buildInfoRow();
        }

        actionButton = new ExpandAdView(getContext());
        // The action button is handed to AdViewHelper before initView and setText run on it.
        AdViewHelper.setSplashView(actionButton);
        actionButton.initView();
        actionButton.setText(adData);
        LinearLayout.LayoutParams adbtn_params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adbtn_params.setMargins(0, ScreenUtils.dipToPx(getContext(), 6.0F), 0, 0);
        adbtn_params.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(adbtn_params);
        mediaContentLayout.addView(actionButton);

        if (AdCheckUtil.isDetailedStyle(adData)) {
            buildSizeRow();
        }

        // Tag 9 sets the action button apart from every other clickable area, which all carry tag
        // 8.
        actionButton.setTag(Integer.valueOf(9));
        actionButton.setOnADWidgetClickListener(actionCallback);

        // The media, image, background, shake and video views become clickable only when
        // AdTypeCheck.isType8Allowed approves the ad. Otherwise only the rows and the action
        // button report clicks.
        if (AdTypeCheck.isType8Allowed(adData)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(Integer.valueOf(8));
                mediaContainer.setOnADWidgetClickListener(actionCallback);
            }
            if (null != imageView) {
                imageView.setTag(Integer.valueOf(8));
                imageView.setOnADWidgetClickListener(actionCallback);
            }

            if (null != backgroundImage) {
                backgroundImage.setTag(Integer.valueOf(8));
                backgroundImage.setOnADWidgetClickListener(actionCallback);
            }

            if (null != shakeViewFront) {
                shakeViewFront.setTag(Integer.valueOf(8));
                shakeViewFront.setOnADWidgetClickListener(actionCallback);
            }

            if (null != shakeViewBack) {
                shakeViewBack.setTag(Integer.valueOf(8));
                shakeViewBack.setOnADWidgetClickListener(actionCallback);
            }

            if (videoContainer != null && videoContainer != null) {
                videoContainer.setTag(Integer.valueOf(8));
                videoContainer.setOnADWidgetClickListener(actionCallback);
            }

            if (null != videoIcon) {
                videoIcon.setTag(Integer.valueOf(8));
                videoIcon.setOnADWidgetClickListener(actionCallback);
            }
        }
    }

    /**
     * Returns early without a click handler, leaving the tree exactly as initContentViews built
     * it. Otherwise it picks one of three layouts: the background image alone, the video/text
     * column (content type 20), or the image with a bottom-aligned button column. It then binds
     * the info view into mediaContainer.
     */
    @Override
    public void initSubViews() {
        if (clickHandler == null) {
            return;
        }
        updateCloseButton();

        // Without video, cover or interactive content only the full background image is shown
        if (!clickHandler.hasVideo() && !clickHandler.hasCover() && !clickHandler.hasInteractive()) {
            // In this mode adContainer gets a rounded background, mediaContainer is hidden, and
            // backgroundImage, which fills adContainer, shows the handler's image.
            adContainer.setBackgroundDrawable(createRoundBackground(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 50))));
            mediaContainer.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(clickHandler.getImageBitmap());

            if (adData != null && adData.getTrackInfo() != null && adData.getTrackInfo().isInteractive()) {
                shakeViewFront = createShakeView();
                // The front shake view takes backgroundImage's own params object and receives the
                // same bitmap, so it covers the same full area.
                adContainer.addView(shakeViewFront, backgroundImage.getLayoutParams());
            }
            if (shakeViewFront != null) {
                shakeViewFront.setImageBitmap(clickHandler.getImageBitmap());
            }

            if (requestType == 1) {
                shakeHelper = new ShakeSensorView(getContext(), adData, actionCallback, this);
                View shakeSensorView = shakeHelper.getView();
                if (shakeSensorView != null) {
                    LayoutParams params = shakeSensorView.getLayoutParams();
                    // The sensor view is aligned to the bottom and added only when its params are
                    // RelativeLayout params. With any other params type, neither the view nor the
                    // float layer is added.
                    if (params instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adContainer.addView(shakeSensorView);

                        int layerId = FloatLayerHelper.addFloatLayer(this, -1, adData, getContext(), adContainer, shakeHelper);
                        View floatLayer = adContainer.findViewById(layerId);
                        if (floatLayer != null) {
                            floatLayer.setTag(Integer.valueOf(8));
                            // Unlike the version in initContentViews, this float layer takes
                            // backgroundImage's full match-parent size with no bottom margin.
                            floatLayer.setLayoutParams(new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams()));
                        }
                    }
                }
            }
        } else {
            // -1 as an ARGB int is 0xFFFFFFFF, so the media modes use an opaque white rounded
            // background.
            adContainer.setBackgroundDrawable(createRoundBackground(-1));
            mediaContainer.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            // Content type 20 selects the video/text column: the video container, title and
            // description are shown and imageView is hidden. Any other content type falls through
            // to the image branch.
            if (clickHandler.getContentType() == 20) {
                videoContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                if (!clickHandler.isGif()) {
                    videoIcon.setImageBitmap(clickHandler.getIconBitmap());
                } else {
                    // The gif is fetched asynchronously. post moves the update onto the icon's UI
                    // thread whatever thread the loader calls back on, and SafeRunnable wraps the
                    // work.
                    ImageLoader.getInstance().loadWithListener(clickHandler.getGifUrl(), new ImageLoadCallback() {
                        @Override
                        public void onLoaded(final String url, final byte[] data, final File cacheFile) {
                            videoIcon.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    videoIcon.setGifRoundWithOverlayColor(Color.WHITE);
                                    videoIcon.setGifData(data, cacheFile);
                                }
                            });
                        }
                    });
                }
                AdClickReporter.bindText(getContext(), adData, titleView, clickHandler.getTitleText());

                descView.setText(clickHandler.getDescText());
                // The rating shows only when the rating is above 0 and the download text is
                // non-empty. Example: rating 4.5 with text present makes it visible with a margin.
                // Rating 0 makes it INVISIBLE, so it still takes its space in the column, unlike
                // GONE.
                if (adSlot.getRating() > 0.0F && !TextUtils.isEmpty(adSlot.getDownloadText())) {
                    ratingView.setDownloadStr(adSlot.getDownloadText() + HexDecryptUtils.decrypt(new byte[]{}, 118));
                    ratingView.setRating(adSlot.getRating());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    // The cast holds because ratingView was added to mediaContentLayout, a
                    // LinearLayout, with LinearLayout params.
                    LinearLayout.LayoutParams adbtn_params = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    // Portrait gets a 14dp top margin. Any other orientation gets 9dp.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        adbtn_params.setMargins(0, ScreenUtils.dipToPx(getContext(), 14f), 0, 0);
                    } else {
                        adbtn_params.setMargins(0, ScreenUtils.dipToPx(getContext(), 9f), 0, 0);
                    }
                    ratingView.setLayoutParams(adbtn_params);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }

                // The priceText check confirms the detailed rows were built. The title row then
                // replaces titleView and the rating, the size row shows the splash data, and the
                // headline and price are hidden. adData.getSplash() is dereferenced without a null
                // check.
                if (AdCheckUtil.isDetailedStyle(adData) && priceText != null) {
                    AdModel2 splashmodel = adData.getSplash();
                    ratingView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);

                    buttonText.setMaxLines(1);
                    // At most six ems on a single line, with an ellipsis at the end.
                    buttonText.setMaxEms(6);
                    buttonText.setEllipsize(TruncateAt.END);
                    AdClickReporter.bindText(getContext(), adData, buttonText, splashmodel.getDescription());

                    tagText.setMaxLines(1);
                    tagText.setEllipsize(TruncateAt.END);
                    tagText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 164) + splashmodel.getExtraInfo());

                    // The expire time is divided by 1024 using long division, so 3072 shows as 3
                    // and 3500 also shows as 3.
                    sourceText.setText(adData.getSplash().getDownloadUrl() + HexDecryptUtils.decrypt(new byte[]{}, 240)
                            + adData.getSplash().getExpireTime() / 1024L + HexDecryptUtils.decrypt(new byte[]{}, 255));

                    setFirstRowVisibility(View.GONE);
                }

                if (requestType == 1) {
                    // The shake sensor view is removed from the column in video mode. The index
                    // check skips removal when the view was never attached or was already removed.
                    if (mediaContentLayout.indexOfChild(interactiveView) >= 0) {
                        mediaContentLayout.removeView(interactiveView);
                    }
                }

            } else {
                // In image mode, the video and text views are hidden and imageView shows the
                // handler's bitmap. shakeViewBack, when present, gets the same bitmap.
                videoContainer.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(clickHandler.getImageBitmap());

                if (shakeViewBack != null) {
                    shakeViewBack.setImageBitmap(clickHandler.getImageBitmap());
                }

                // mediaContentLayout's match-parent params are replaced by wrap-content params
                // that carry bottom-align and horizontal-center rules. The assignment happens at
                // the end of this branch.
                RelativeLayout.LayoutParams re_params = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                re_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                re_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams adbtn_params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The action button gets 8dp above and 23.33dp below. These params apply only
                // outside the detailed style.
                adbtn_params.setMargins(0, ScreenUtils.dp2px(getContext(), 8.0F), 0,
                        ScreenUtils.dp2px(getContext(), 23.33F));
                adbtn_params.gravity = Gravity.CENTER;

                // The detailed style fills the info row. The headline is capped at seven ems on
                // one line, and the extra text shows the expire time divided by 1024. The second
                // row (source and button texts) is hidden, because those texts belong to the video
                // layout.
                if (AdCheckUtil.isDetailedStyle(adData)) {
                    AdModel2 splashmodel = adData.getSplash();

                    headlineText.setMaxLines(1);
                    headlineText.setMaxEms(7);
                    headlineText.setEllipsize(TruncateAt.END);
                    AdClickReporter.bindText(getContext(), adData, headlineText, splashmodel.getDescription());

                    descText.setMaxLines(1);
                    descText.setEllipsize(TruncateAt.END);
                    descText.setText(HexDecryptUtils.decrypt(new byte[]{}, 91) + splashmodel.getExtraInfo());
                    extraText.setText(splashmodel.getExpireTime() / 1024L + Base64DecryptUtils.decrypt(new byte[]{}, 129));
                    priceText.setText(splashmodel.getDownloadUrl());

                    setSecondRowVisibility(View.GONE);
                } else {
                    actionButton.setLayoutParams(adbtn_params);
                }

                mediaContentLayout.setLayoutParams(re_params);
            }

            // Style 6 hides the action button in both media layouts. The background-only layout
            // never reaches this check.
            if (6 == clickHandler.getStyle()) {
                actionButton.setVisibility(View.GONE);
            }
        }
        // Runs for every handler-present path. It passes the current infoText and stores whatever
        // the binder returns, attached under mediaContainer.
        infoText = AdViewBinder.bindInfoView(getContext(), mediaContainer, adData, infoText, actionCallback);
    }

    /**
     * Does nothing without a callback. Otherwise it marks the click with -999 coordinates, zero
     * movement, user origin, click type 2 and the widget extra key, then forwards it together with
     * the clicked view. A null adClickInfo is forwarded unchanged.
     */
    @Override
    public void onWidgetClick(View view, AdClickInfo adClickInfo) {
        if (actionCallback == null) {
            return;
        }
        if (adClickInfo != null) {
            adClickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999)
                    .setMoveX(0.0).setMoveY(0.0).setFromUser(true)
                    .setClickType(2).setExtraKey(AdConstants.AdExtraKey.WIDGET_CLICK);
        }

        actionCallback.onClick(view, adClickInfo);
    }
}
