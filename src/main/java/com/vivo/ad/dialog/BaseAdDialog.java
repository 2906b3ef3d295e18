/*
 * Provides the abstract base for an ad dialog. The constructor stores the ad data and callbacks,
 * makes the window transparent and untitled, and then builds the views in a fixed order:
 * initLayout creates the content column, an optional feedback tab strip and the close controls
 * around the subclass's initContentViews; initSubViews runs next; and loadAdView finally adds or
 * updates an AdContentView inside adContainer. Both abstract methods run from the superclass
 * constructor, before subclass field initialisers, and initSubViews must assign adContainer.
 * setCloseMode chooses between a small corner close control and a larger centred one based on
 * orientation. The feedback tabs open an AdDialog whose show and hide events reach
 * onDialogVisibilityChanged.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.adapter.AdContentView;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adwidget.AdWidgetView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.video.VideoCallback;

import app.ads.AdViewHelper;

public abstract class BaseAdDialog extends Dialog implements DialogInterface.OnShowListener {
    /**
     * Set to 0, 1 or 2 by the feedback tab that was tapped, then passed to AdDialog.show.
     */
    public int clickType;
    public View.OnClickListener dismissClickListener;
    /**
     * Feedback strip top margins in dp, used by updateCloseButton: 45 when only the small corner
     * close control shows, otherwise 20.
     */
    private float largeTopMargin;
    private float normalTopMargin;
    /**
     * 0 picks the close control by orientation and 1 always uses the centred button; other values
     * make updateCloseButton change nothing.
     */
    private int closeMode;
    public AdContentView adView;
    public AdWidgetView adContainer;
    public TextView priceText;
    public TextView headlineText;
    public TextView descText;
    public TextView buttonText;
    public TextView extraText;
    public TextView stampText;
    public Button closeButton;
    public TextView infoText;
    public TextView tagText;
    public TextView sourceText;
    private LinearLayout feedbackLayout;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    private FrameLayout closeContainer;
    private Button smallCloseButton;
    private OnDismissListener dismissListener;
    private OnShowListener showListener;
    public PositionListener positionListener;
    public int requestType;
    public ClickHandler clickHandler;
    public AdModel2 adSlot;
    public AdModel adData;
    public String posId;
    public AdWidgetClickListener actionCallback;
    public VideoCallback callback;

    /**
     * Every argument is stored before initLayout runs, because createFeedbackLayout and loadAdView
     * read adData and posId during construction.
     */
    public BaseAdDialog(Context context, AdModel adInfo, AdModel2 adSlot,
                        ClickHandler clickHandler, String posId, AdWidgetClickListener actionCallback, VideoCallback callback,
                        int requestType) {
        super(context, android.R.style.Theme_Dialog);
        this.closeMode = 0;
        this.normalTopMargin = 20.0f;
        this.largeTopMargin = 45.0f;
        this.dismissClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                BaseAdDialog.this.dismiss();
            }
        };
        this.requestType = requestType;
        this.callback = callback;
        this.adData = adInfo;
        this.posId = posId;
        this.adSlot = adSlot;
        this.clickHandler = clickHandler;
        this.actionCallback = actionCallback;
        setCanceledOnTouchOutside(false);
        // An owner activity is set only when the context is an Activity; other contexts leave the
        // dialog without one.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // ColorDrawable(0) is fully transparent, so only the views this class adds are visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        // Feature 1 is FEATURE_NO_TITLE; window features must be requested before any content is
        // attached.
        requestWindowFeature(1);
        // The order matters: initSubViews must set adContainer before loadAdView adds the ad view
        // to it, or that call fails on a null container.
        initLayout();
        initSubViews();
        loadAdView(adInfo, context);
    }

    /**
     * Static entry point used by the tab listeners to open the feedback dialog for this instance.
     */
    public static void handleFeedbackClick(BaseAdDialog dialog) {
        dialog.showFeedbackDialog();
    }

    // Vertical strip of three feedback tabs shown beside the content
    private View createFeedbackLayout() {
        // Builds a 16dp-wide vertical strip of three tabs and adds it to rootLayout. Its top
        // margin is 20dp, or 10dp when ScreenUtils.getOrientation returns 2.
        final float cornerRadius;
        int topMargin = ScreenUtils.dipToPx(getContext(), 20.0f);
        if (2 == ScreenUtils.getOrientation(getContext())) {
            topMargin = ScreenUtils.dipToPx(getContext(), 10.0f);
        }
        this.feedbackLayout = new LinearLayout(getContext());
        this.feedbackLayout.setOrientation(1);
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(getContext(), 16.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        this.feedbackLayout.setLayoutParams(layoutParams);
        this.feedbackLayout.setId(AdUtils.generateId());
        cornerRadius = ScreenUtils.dipToPx(getContext(), 3.0f);
        // GradientDrawable corner radii come in pairs for top-left, top-right, bottom-right and
        // bottom-left. With 3dp in the first and last pairs, each tab is rounded on its left side
        // and square on the right, where it meets the content.
        final float[] radii = new float[]{cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius};
        final int padding = ScreenUtils.dipToPx(getContext(), 3.0f);
        final TextView firstTab = new TextView(this.getContext());
        firstTab.setText(Base64DecryptUtils.decrypt(new byte[]{}, 187));
        firstTab.setId(AdUtils.generateId());
        firstTab.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 152)));
        firstTab.setTextSize(1, 10.0f);
        firstTab.setPadding(padding, padding, padding, padding);
        firstTab.setBackground(this.createRoundedBackground(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 58)), radii));
        final LinearLayout.LayoutParams firstTabParams = new LinearLayout.LayoutParams(-2, -2);
        final TextView permissionsTab = new TextView(this.getContext());
        permissionsTab.setText(HexDecryptUtils.decrypt(new byte[]{}, 12));
        permissionsTab.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 105)));
        permissionsTab.setTextSize(1, 10.0f);
        permissionsTab.setPadding(padding, padding, padding, padding);
        permissionsTab.setBackground(
                this.createRoundedBackground(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 179)), radii));
        final LinearLayout.LayoutParams permissionsTabParams = new LinearLayout.LayoutParams(-2, -2);
        permissionsTabParams.topMargin = ScreenUtils.dipToPx(this.getContext(), 4.0f);
        final TextView thirdTab = new TextView(this.getContext());
        thirdTab.setText(HexDecryptUtils.decrypt(new byte[]{}, 97));
        thirdTab.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 194)));
        thirdTab.setTextSize(1, 10.0f);
        thirdTab.setPadding(padding, padding, padding, padding);
        thirdTab.setBackground(
                this.createRoundedBackground(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 72)), radii));
        final LinearLayout.LayoutParams thirdTabParams = new LinearLayout.LayoutParams(-2, -2);
        thirdTabParams.topMargin = ScreenUtils.dipToPx(this.getContext(), 4.0f);
        this.feedbackLayout.addView(firstTab, firstTabParams);
        this.feedbackLayout.addView(permissionsTab, permissionsTabParams);
        this.feedbackLayout.addView(thirdTab, thirdTabParams);
        // The strip is added to rootLayout before contentLayout, and initLayout places the content
        // to its right using the strip's generated id.
        this.rootLayout.addView(this.feedbackLayout);
        // Each tab records its own clickType, reports the feedback click with the ad and posId,
        // and then opens the feedback dialog, which reads clickType.
        permissionsTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                BaseAdDialog.this.clickType = 1;
                AdStatsReporter.reportFeedback(BaseAdDialog.this.adData, BaseAdDialog.this.posId);
                BaseAdDialog.handleFeedbackClick(BaseAdDialog.this);
            }
        });
        firstTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                BaseAdDialog.this.clickType = 0;
                AdStatsReporter.reportFeedback(BaseAdDialog.this.adData, BaseAdDialog.this.posId);
                BaseAdDialog.handleFeedbackClick(BaseAdDialog.this);
            }
        });
        thirdTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                BaseAdDialog.this.clickType = 2;
                AdStatsReporter.reportFeedback(BaseAdDialog.this.adData, BaseAdDialog.this.posId);
                BaseAdDialog.handleFeedbackClick(BaseAdDialog.this);
            }
        });
        return this.feedbackLayout;
    }


    /**
     * The content column is 266.67dp wide. The feedback strip exists only when
     * AdCheckUtil.isValidAd accepts adData, and the same check is repeated in
     * setFeedbackTopMargin.
     */
    private void initLayout() {
        int width = ScreenUtils.dipToPx(this.getContext(), 266.67f);
        rootLayout = new RelativeLayout(this.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, -2);
        contentLayout = new LinearLayout(this.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (AdCheckUtil.isValidAd(this.adData)) {
            View feedbackView = createFeedbackLayout();
            lp.addRule(5);
            lp.addRule(6);
            lp.addRule(1, feedbackView.getId());
        }
        rootLayout.addView(contentLayout, lp);

        // Call order sets the column's child order: the small close control on top, then the
        // subclass content, then the large close button at the bottom.
        initSmallCloseButton();
        initContentViews();
        initCloseButton();
    }

    /**
     * Creates a fresh AdDialog on every tap and forwards its show and dismiss events to the
     * visibility hook, so subclasses can react while it covers this dialog.
     */
    private void showFeedbackDialog() {
        AdDialog dialog = new AdDialog(this.getContext(), this.adData, this.posId);
        dialog.setListener(new AdDialog.FeedbackDialogListener() {
            @Override
            public void dismiss() {
                BaseAdDialog.this.onDialogVisibilityChanged(false);
            }

            @Override
            public void onShow() {
                BaseAdDialog.this.onDialogVisibilityChanged(true);
            }
        });
        dialog.show(this.clickType);
    }

    /**
     * Builds a 33dp square button, centred horizontally (gravity 1) 27dp below the content, that
     * dismisses the dialog.
     */
    public void initCloseButton() {
        final int closeBtnWidth = ScreenUtils.dipToPx(this.getContext(), 33f);
        final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeBtnWidth, closeBtnWidth);
        (this.closeButton = new Button(this.getContext())).setBackgroundDrawable(
                AssetBitmapLoader.loadDrawable(this.getContext(),
                        HexDecryptUtils.decrypt(new byte[]{}, 65)));
        closeParams.topMargin = ScreenUtils.dipToPx(this.getContext(), 27f);
        closeParams.gravity = 1;
        this.closeButton.setLayoutParams(closeParams);
        this.contentLayout.addView(this.closeButton);
        AdViewHelper.bindAdActivity(this.closeButton, this);
        this.closeButton.setOnClickListener(this.dismissClickListener);
    }

    /**
     * Gravity 21 is RIGHT | CENTER_VERTICAL. The 15.33dp button is not clickable, so taps anywhere
     * in its 25dp right-aligned container reach the container's dismiss listener.
     */
    public void initSmallCloseButton() {
        final FrameLayout.LayoutParams smallCloseParams =
                new FrameLayout.LayoutParams(ScreenUtils.dipToPx(this.getContext(), 15.33f),
                        ScreenUtils.dipToPx(this.getContext(), 15.33f));
        smallCloseParams.gravity = 21;
        (this.smallCloseButton = new Button(this.getContext())).setClickable(false);
        this.smallCloseButton.setBackgroundDrawable(
                AssetBitmapLoader.loadDrawable(this.getContext(),
                        HexDecryptUtils.decrypt(new byte[]{}, 49)));
        this.smallCloseButton.setLayoutParams(smallCloseParams);
        final LinearLayout.LayoutParams closeContainerParams = new LinearLayout.LayoutParams(ScreenUtils.dipToPx(this.getContext(), 25f),
                ScreenUtils.dipToPx(this.getContext(), 25f));
        closeContainerParams.gravity = 5;
        (this.closeContainer = new FrameLayout(this.getContext())).setLayoutParams(closeContainerParams);
        this.closeContainer.addView(this.smallCloseButton);
        this.contentLayout.addView(this.closeContainer);
        this.closeContainer.setOnClickListener(this.dismissClickListener);
    }

    // Mode 0: centered close button in portrait, small corner button otherwise; mode 1: always centered
    public void updateCloseButton() {
        final int width = ScreenUtils.dipToPx(this.getContext(), 33f);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        final int orientation = ScreenUtils.getOrientation(this.getContext());
        if (this.closeMode == 0) {
            if (orientation == 1) {
                layoutParams.topMargin = ScreenUtils.dipToPx(this.getContext(), 27f);
                layoutParams.gravity = 1;
                this.closeButton.setLayoutParams(layoutParams);
                this.closeButton.setVisibility(0);
                this.closeContainer.setVisibility(8);
                this.setFeedbackTopMargin(this.normalTopMargin);
            } else {
                this.closeContainer.setVisibility(0);
                this.closeButton.setVisibility(8);
                this.setFeedbackTopMargin(this.largeTopMargin);
            }
        } else if (this.closeMode == 1) {
            this.closeButton.setVisibility(0);
            this.closeContainer.setVisibility(8);
            if (orientation == 1) {
                layoutParams.topMargin = ScreenUtils.dipToPx(this.getContext(), 27f);
            } else {
                // Landscape uses a smaller 13dp gap so the button still fits under the content.
                layoutParams.topMargin = ScreenUtils.dipToPx(this.getContext(), 13f);
            }
            layoutParams.gravity = 1;
            this.closeButton.setLayoutParams(layoutParams);
            this.setFeedbackTopMargin(this.normalTopMargin);
        }
    }

    /**
     * Reports adContainer's bounds as left and top from its screen location, with right and bottom
     * formed by adding getVisibleRightBottom's values. For example, a location of (100, 200) with
     * (300, 150) gives right 400 and bottom 350. Nothing is reported if the listener or container
     * is null, or if either array has fewer than two entries.
     */
    @Override
    public void onShow(final DialogInterface dialog) {
        if (this.positionListener != null && this.adContainer != null) {
            final int[] location = DeviceInfoUtils.getViewScreenLocation(this.adContainer);
            final int[] rightbottom = DeviceInfoUtils.getVisibleRightBottom(this.adContainer);
            if (location != null && location.length > 1 && rightbottom != null && rightbottom.length > 1) {
                this.positionListener.onPositionChanged(dialog, location[0], location[1], rightbottom[0] + location[0],
                        rightbottom[1] + location[1]);
            }
        }
    }

    /**
     * The builder receives the show and dismiss listeners as they are at call time. During
     * construction these are still null, so listeners set later reach the ad view only through a
     * later call, which takes the update path.
     */
    public void loadAdView(final AdModel newApp, final Context context) {
        final AdContentView.AdContentBuilder builder = new AdContentView.AdContentBuilder(context, newApp, this.posId);
        builder.setShowListener(this.showListener);
        builder.setDismissListener(this.dismissListener);
        if (this.adView == null) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 11 is ALIGN_PARENT_RIGHT; the view is created and given an id only once, and
            // later calls reuse it.
            layoutParams.addRule(11);
            this.adView = builder.build();
            this.adView.setId(AdUtils.generateId());
            this.adContainer.addView(this.adView, layoutParams);
        } else {
            this.adView.update(builder);
        }
    }

    /**
     * Called during construction from initLayout, between the small close control and the large
     * close button.
     */
    public abstract void initContentViews();

    /**
     * Called during construction after initLayout and before loadAdView; it must set adContainer.
     */
    public abstract void initSubViews();

    /**
     * No-op hook that receives true when the feedback dialog shows and false when it is dismissed.
     */
    public void onDialogVisibilityChanged(final boolean visibility) {
    }

    public void onPageVisibilityChanged(final boolean visibility) {
    }

    /**
     * Stored only for loadAdView, so it has no effect until that method runs again.
     */
    public void setDismissListener(final OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(final OnShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Applies the mode immediately by re-laying-out the close controls and the feedback margin.
     */
    public void setCloseMode(final int mode) {
        this.closeMode = mode;
        this.updateCloseButton();
    }

    /**
     * Replaces any existing OnShowListener with a ShowListenerWrapper around this dialog, so that
     * onShow can report the container's position.
     */
    public void setPositionListener(final PositionListener positionListener) {
        this.positionListener = positionListener;
        this.setOnShowListener(new ShowListenerWrapper<>(this));
    }

    public Drawable createRoundedBackground(final int bgColor, final float[] topRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadii(topRadius);
        return gradientDrawable;
    }

    /**
     * The margin is in dp and converted here. Nothing happens when the ad is invalid or the strip
     * was never created.
     */
    public void setFeedbackTopMargin(float margin) {
        if (!AdCheckUtil.isValidAd(this.adData)) {
            return;
        }
        if (this.feedbackLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.feedbackLayout.getLayoutParams();
            params.topMargin = ScreenUtils.dipToPx(this.getContext(), margin);
            this.feedbackLayout.setLayoutParams(params);
        }
    }

    public interface PositionListener {
        void onPositionChanged(DialogInterface dialog, int left, int top, int right, int bottom);
    }
}
