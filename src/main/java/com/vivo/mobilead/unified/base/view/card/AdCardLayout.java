/*
 * Builds an app-download ad card: a rounded vertical container holding an icon, a row of app name,
 * source and size, a coloured single-line title, an action button and a content view, all filled
 * from an AdModel. The constructor creates the views once, and setAdData fills them and may be
 * called again for new data. Touches on the card and icon go to ClickListener.onAdClick, and the
 * button goes to onButtonClick, using the tap position captured in onInterceptTouchEvent.
 * setLayoutOrientation switches the container between full width and a fixed 233dp width, and a
 * pre-draw listener reports the name text once per attachment.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.appcard.DrawableLoader;
import com.vivo.ad.view.ClickListener;
import com.vivo.ad.view.AdDialog.FeedbackDialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.ad.adapter.AdContentView;
import com.vivo.mobilead.unified.base.view.adwidget.ActionAdView;
import com.vivo.mobilead.unified.base.view.adwidget.ActionButton;
import com.vivo.mobilead.unified.base.view.adwidget.LinearAdView;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdTypeCheck;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

public class AdCardLayout extends LinearLayout {
    private LinearAdView container = null;
    private TextView titleView;
    private LinearLayout infoLayout;
    private TextView nameView;
    private TextView sourceView;
    private TextView sizeView;
    private ActionAdView iconView;
    private ActionButton actionButton;
    private AdModel adData = null;
    private ClickListener clickListener;
    /**
     * Coordinates of the latest ACTION_UP, raw (screen) and local, written by
     * onInterceptTouchEvent and read by the click handlers; they stay 0 until the first tap.
     */
    public int touchRawX;
    public int touchRawY;
    public int touchX;
    public int touchY;
    private AdContentView contentView;

    /**
     * Title text shown by refreshAdText; setAdData replaces it with the first material's title and
     * refreshAdText may replace it again.
     */
    private String adText = HexDecryptUtils.decrypt(new byte[]{}, 51);
    private FeedbackDialogListener permissionListener;
    /**
     * 0 means full-width container and 18dp title, 1 means 233dp container and 16dp title; see
     * onLayout.
     */
    private int orientation = 0;
    /**
     * Marker that splits adText into coloured parts; refreshAdText appends it when absent so the
     * span logic always finds it.
     */
    private String separator = Base64DecryptUtils.decrypt(new byte[]{}, 146);

    public AdCardLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Stores the listener and forwards it to contentView, which initViews has already created by
     * the time any caller can reach this.
     */
    public void setPermissionDialogListener(FeedbackDialogListener permissionDialogListener) {
        permissionListener = permissionDialogListener;
        if(contentView != null) {
            contentView.setPermissionDialogListener(permissionDialogListener);
        }
    }

    public AdCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The container must exist before the init helpers run, because each adds its view into it;
     * the call order sets the vertical order icon, info row, title, button, with contentView
     * appended later by setAdData.
     */
    private void initViews() {
        setId(AdUtils.generateId());

        container = new LinearAdView(getContext());
        int maxHeight = ScreenUtils.dp2px(getContext(), 199.33333f);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.gravity = Gravity.CENTER;
        int containerPadding = ScreenUtils.dp2px(getContext(), 15);
        setPadding(containerPadding,containerPadding,containerPadding,containerPadding);
        container.setLayoutParams(iconLayoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(DrawableLoader.getRoundedBackground(getContext(), 16f, Base64DecryptUtils.decrypt(new byte[]{}, 210)));
        addView(container);

        initIcon();
        initInfoViews(getContext());
        initTitle();
        initButton();

        // Whole-card tap: only reported when a listener is set and AdTypeCheck allows the ad, and
        // passes area code 4.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdCardLayout.this.clickListener != null) {
                    if (AdTypeCheck.isType1Allowed(AdCardLayout.this.adData)) {
                        AdClickInfo clickInfo = new AdClickInfo();
                        // If building the click info throws, the empty AdClickInfo created above
                        // is still sent, so the click is not lost.
                        try {
                            clickInfo = AdClickInfo.create(
                                            touchRawX, touchRawY, touchX, touchY, false,
                                            AdConstants.AdExtraKey.CLICK).setJumpResult(NativeManager.getInstance().handlerJump(v))
                                    .setClickArea(NativeManager.getInstance().getArea(v));
                        } catch (Exception ignored) {
                        }
                        clickListener.onAdClick(AdCardLayout.this.adData, clickInfo, 4);
                    }
                }
            }
        });

        // Created here but only added to the container in setAdData, so it appears below the
        // button.
        contentView = new AdContentView(getContext());
    }

    /**
     * Fills every view from the model; parts that depend on missing data are skipped, but the
     * action button and contentView are always bound, even when adModel is null.
     */
    public void setAdData(AdModel adModel) {
        adData = adModel;

        if (iconView != null) {
            // Image callbacks may arrive off the UI thread, so each result is posted back to this
            // view before touching iconView.
            ImageLoader.getInstance().loadWithListener(
                    AdDisplayUtils.getSummary(adData), new ImageLoadCallback() {

                        @Override
                        public void onBitmapLoaded(String msg, final Bitmap bitmap) {
                            AdCardLayout.this.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Static bitmap path; a null bitmap leaves the previous image.
                                    if (bitmap != null) {
                                        iconView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDataLoaded(String msg, final byte[] bytes, final File file) {
                            super.onDataLoaded(msg, bytes, file);
                            AdCardLayout.this.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Raw data path for animated images: either bytes or a file is
                                    // enough, and the rounded overlay is set before the data is
                                    // applied.
                                    if(bytes != null || file != null) {
                                        iconView.setGifRoundWithOverlayColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 227)));
                                        iconView.setGifData(bytes, file);
                                    }
                                }
                            });
                        }
                    }
            );
        }

        //应用信息
        if (AdCheckUtil.isValidAd(adData)) {
            // Any exception while reading the app info is swallowed, leaving the previous texts in
            // place.
            try {
                AdModel2 apk = adData.getSplash();
                if (apk != null) {
                    nameView.setText(apk.getAppName());
                    sourceView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 240) + apk.getExtraInfo());
                    // Integer division by 1024 truncates, e.g. getExpireTime() of 5000 shows as 4
                    // followed by the suffix.
                    sizeView.setText(apk.getExpireTime() / 1024 + Base64DecryptUtils.decrypt(new byte[]{}, 125));
                }
            } catch (Exception e) {
            }
        }

        actionButton.setText(adData);
        actionButton.refreshState();
        actionButton.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 41)));
        // Without an icon URL the button gets a two-colour gradient; otherwise the URL value is
        // passed to the rounded-background builder.
        if (TextUtils.isEmpty(AdDisplayUtils.getIconUrl(adData))) {
            actionButton.setBackground(DrawableLoader.createGradientDrawable(getContext(), 30f, HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 244)));
        } else {
            actionButton.setBackground(DrawableLoader.getRoundedBackground(getContext(), 30f, AdDisplayUtils.getIconUrl(adData)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // A non-empty title on the first material replaces adText; refreshAdText then re-applies
        // the installed-app override and colour spans.
        if(adModel != null && adModel.getVideoConfig() != null && adModel.getVideoConfig().getAdList() != null) {
            List<AdMaterial> adMaterials = adModel.getVideoConfig().getAdList();
            if(adMaterials != null && adMaterials.size() > 0) {
                AdMaterial adMaterial = adMaterials.get(0);
                if(adMaterial != null && adMaterial.getTitle() != null && !adMaterial.getTitle().isEmpty()) {
                    adText = adMaterial.getTitle();
                    refreshAdText();
                }
            }
        }

        // The portrait flag is taken from the screen orientation at bind time only; a later
        // rotation does not rebind contentView.
        if(ScreenUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            contentView.bindData(adData,true,"");
        } else {
            contentView.bindData(adData,false,"");
        }
        LayoutParams adContentLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContentLayoutParams.gravity = Gravity.CENTER;
        adContentLayoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 13);
        // Removing first lets setAdData run repeatedly, since adding a view that already has a
        // parent throws IllegalStateException.
        container.removeView(contentView);
        container.addView(contentView,adContentLayoutParams);
    }

    private void initIcon() {
        // 50dp square icon with 12dp corner setting, centred with a 15dp top margin.
        iconView = new ActionAdView(getContext(), ScreenUtils.dp2px(getContext(), 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int maxHeight = ScreenUtils.dp2px(getContext(), 50f);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(maxHeight, maxHeight);
        iconLayoutParams.gravity = Gravity.CENTER;
        iconLayoutParams.topMargin = ScreenUtils.dp2px(getContext(), 15f);
        if(container != null) {
            container.addView(iconView, iconLayoutParams);
        }

        // Same reporting as the card tap, including area code 4, so icon and card taps cannot be
        // told apart by that code.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdCardLayout.this.clickListener != null) {
                    if (AdTypeCheck.isType1Allowed(AdCardLayout.this.adData)) {
                        AdClickInfo clickInfo = new AdClickInfo();
                        try {
                            clickInfo = AdClickInfo.create(
                                            touchRawX, touchRawY, touchX, touchY, false,
                                            AdConstants.AdExtraKey.CLICK).setJumpResult(NativeManager.getInstance().handlerJump(v))
                                    .setClickArea(NativeManager.getInstance().getArea(v));
                        } catch (Exception ignored) {
                        }
                        clickListener.onAdClick(AdCardLayout.this.adData, clickInfo, 4);
                    }
                }
            }
        });
    }

    /**
     * Single-line bold title, ellipsized at the end; refreshAdText runs here before any data is
     * set, so it shows the default adText.
     */
    private void initTitle() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.CENTER;
        infoParams.topMargin = ScreenUtils.dp2px(getContext(), 10);
        titleView.setLayoutParams(infoParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(ScreenUtils.dp2px(getContext(), 10), 0, ScreenUtils.dp2px(getContext(), 10), 0);
        refreshAdText();
        container.addView(titleView,infoParams);
    }

    /**
     * Full-width button, 41.33dp high, with 15dp side and 10dp vertical margins.
     */
    private void initButton() {
        actionButton = new ActionButton(getContext());

        int buttonHeight = ScreenUtils.dipToPx(getContext(), 41.33f);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        int margin = ScreenUtils.dp2px(getContext(), 10);
        int marginLeftRight = ScreenUtils.dp2px(getContext(), 15);
        buttonParams.topMargin = margin;
        buttonParams.leftMargin = marginLeftRight;
        buttonParams.rightMargin = marginLeftRight;
        buttonParams.bottomMargin = margin;
        container.addView(actionButton, buttonParams);

        // Button taps go to onButtonClick with area code 3, and only when the listener, ad data
        // and click info are all present.
        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo info) {
                if (clickListener != null && adData != null) {
                    if(info == null) {
                        return;
                    }
                    clickListener.onButtonClick(adData, info, 3);
                }
            }
        });
    }

    /**
     * Builds a centred horizontal row of three 13sp texts; name is capped at 5 ems and source at 9
     * ems, both ellipsized, while size is uncapped.
     */
    private void initInfoViews(Context context) {
        nameView = new TextView(context);
        sourceView = new TextView(context);
        sizeView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        sourceView.setMaxLines(1);
        sourceView.setMaxEms(9);
        sourceView.setEllipsize(TextUtils.TruncateAt.END);

        nameView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 154)));
        sourceView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 194)));
        sizeView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 111)));

        // The same params object is passed for both name and source, so both get the 5dp right
        // margin; sourceChildParams is not attached to any view.
        LayoutParams nweChildParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        nweChildParams.rightMargin = ScreenUtils.dp2px(context, 5);

        LayoutParams sourceChildParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceChildParams.rightMargin = ScreenUtils.dp2px(context, 5);

        infoLayout = new LinearLayout(context);
        infoLayout.addView(nameView, nweChildParams);
        infoLayout.addView(sourceView, nweChildParams);
        infoLayout.addView(sizeView);

        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.CENTER;
        infoParams.topMargin = ScreenUtils.dp2px(getContext(), 10);
        if(container != null) {
            container.addView(infoLayout, infoParams);
        }
    }

    /**
     * Shared by the card, icon and button handlers; until it is set, every tap is ignored.
     */
    public void setBtnClick(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置屏幕方向的变化
     */
    public void setLayoutOrientation(int orientation) {
        // Only a real change triggers requestLayout, so repeated calls with the same value cost
        // nothing.
        if(this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The orientation choice is written into the container's params and title size on each
        // layout pass; values other than 0 and 1 leave both unchanged.
        if(container != null && container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams containerParams =
                    (LinearLayout.LayoutParams) container.getLayoutParams();
            if(orientation == 0) {
                containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if(orientation == 1) {
                containerParams.width = ScreenUtils.dp2px(getContext(), 233f);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    /**
     * Removes itself before reporting, so the name text is reported once per attachment and
     * nameView must already hold its text by the first draw; returning true lets drawing go ahead.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            AdCardLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);

            // 开始上报
            AdClickReporter.bindText(AdCardLayout.this.getContext(), adData,
                    nameView, String.valueOf(nameView.getText()));

            return true;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, so a detach and re-attach reports again.
        AdCardLayout.this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also removed on detach in case no frame was drawn while attached.
        AdCardLayout.this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs before children handle the event, so the coordinates are already updated when a
        // click handler fires for the same ACTION_UP; interception behaviour itself is left to the
        // superclass.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Builds the coloured title: if the ad's package is installed, adText is swapped for a fixed
     * text and the first material is marked with type 10 and a label, mutating the model.
     */
    private void refreshAdText() {
        if(adData != null && adData.getSplash() != null && adData.getVideoConfig() != null) {
            if(AdIntentUtil.isAppInstalled(getContext(), adData.getSplash().getPackageName())){
                adText = Base64DecryptUtils.decrypt(new byte[]{}, 53);
                List<AdMaterial> adMaterials = adData.getVideoConfig().getAdList();
                if(adMaterials != null && adMaterials.size() > 0) {
                    AdMaterial adMaterial = adMaterials.get(0);
                    if (adMaterial != null && adMaterial.getTitle() != null && !adMaterial.getTitle().isEmpty()) {
                        adMaterial.setType(10);
                        adMaterial.setLabel(HexDecryptUtils.decrypt(new byte[]{}, 104));
                    }
                }
            }
        }

        // Guarantees the separator is present, so indexOf below never returns -1 after this point.
        if(!adText.contains(separator)) {
            adText += separator;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(adText);
        int splNum = adText.indexOf(separator);
        if (splNum != -1) {
            // Three colours: the text before the separator, the two characters starting at the
            // separator, and everything after them to the end.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 189))), 0, splNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 211))), splNum, splNum + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 118))), splNum + 2, adText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ssb);
        }
    }
}
