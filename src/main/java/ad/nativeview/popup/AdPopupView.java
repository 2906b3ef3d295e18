/*
 * Builds, fills and places a popup native ad inside this view. initView picks a layout from the ad
 * item's style, inflates it and finds its views. It fills them from param and records their ids,
 * and the views that take clicks, in a ViewBinder builder held in adObject. Media comes in through
 * addContentView or onBitmapLoaded: each first lays a background image or color into mediaView
 * through setupBackground, then adds the source/logo footer. bindAd reveals the close button at
 * once or after a delay. isAdReady reads size and offsets from the ad item's config, fits the
 * popup to the screen, scales the button and text per style, applies the layout params and writes
 * the final size and offsets back to the config.
 */
package ad.nativeview.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.priledor.AspectRatioFrameLayout;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.yysg.cbzkp.vivo.R;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import sdk.core.ad.action.AdAction;
import ad.view.base.BaseNativeAdView;
import ad.config.WeightedAdPicker;
import app.boot.AppLauncher;
import app.util.IntPair;
import app.util.Logger;
import app.imageloader.ImageLoader;
import app.util.toast.DensityUtils;
import app.util.toast.OrientationUtils;

/**
 * 弹窗广告 View
 */
public class AdPopupView extends BaseNativeAdView {

    /**
     * Frame found by id ets in the inflated layout. Background, mask and ad media are all stacked
     * into it, and initView registers it as a clickable view and as the media view id.
     */
    public AspectRatioFrameLayout mediaView;
    public TextView descText;
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;

    public TextView ctaButton;
    public ImageView iconView;
    public ImageView closeView;

    public TextView titleText;

    public LinearLayout footerLayout;

    /**
     * Holds either the RGB_565 copy made in onBitmapLoaded or the background bitmap loaded in
     * setupBackground. getAdView recycles it and clears it.
     */
    public Bitmap bigBitmap;
    /**
     * Set only when the icon image loads and adItem is still present.
     */
    public Bitmap iconBitmap;
    /**
     * Written only by isAdReady, which sets it to false when the configured top offset lies below
     * the screen.
     */
    public boolean adReady;

    /**
     * Inflated from layoutResId with no parent, then added to this view at the end of initView.
     * Every findViewById in this class searches it.
     */
    public ViewGroup rootView;

    /**
     * Set by resolveLayout, which must run before the layout is inflated.
     */
    public int layoutResId;
    /**
     * Always in the range 0 to 6 after resolveLayout, because unknown styles are reset to 0.
     * isAdReady branches on it to size the button and text.
     */
    public int layoutStyle;

    /**
     * Display size in pixels, read from the WindowManager in initView. isAdReady checks the
     * offsets against these values, while it uses DeviceUtil metrics for the percent-based
     * placement.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Popup size in pixels. isAdReady forces it square (adHeight = adWidth), except in styles 1
     * and 3, and writes both values back to the ad item's config.
     */
    public int adWidth;
    public int adHeight;

    /**
     * Margins of this view inside its FrameLayout parent. isAdReady may recompute them when it
     * clamps the size.
     */
    public int leftOffset;
    public int topOffset;


    // =========================
    // 构造
    // =========================

    public AdPopupView(@NonNull Context context, @NonNull AdParams baseAdView) {
        // param, adItem, views and adObject are used throughout but not declared here, so they
        // come from BaseNativeAdView.
        super(context, baseAdView);
    }


    // =========================
    // 广告类型
    // =========================

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 102);
    }


    // =========================
    // 添加内容 View
    // =========================

    @Override
    public void addContentView(View view) {

        // The content fills the width, keeps its own height and is centered vertically in
        // mediaView.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        params.gravity = Gravity.CENTER;

        // The background goes in first because a FrameLayout draws children in the order they were
        // added. The ad content added next therefore sits on top of the background and its mask.
        setupBackground(mediaView, param.getBigBitmap());
        mediaView.addView(view, params);

        // The footer logo is added only after the media, once mediaView holds its content.
        addSourceAndLogo(footerLayout);
    }


    // =========================
    // Bitmap 加载成功
    // =========================

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // Wraps the loaded media bitmap in a view tagged with id dhn. FIT_CENTER keeps the aspect
        // ratio inside the frame.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.dhn);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

        params.gravity = Gravity.CENTER;

        // An image narrower or shorter than 150 px keeps its own pixel size, centered, instead of
        // filling the frame. For example, 120x400 is shown at 120x400, while 300x300 fills
        // mediaView.
        if (w < 150 || h < 150) {
            params.width = w;
            params.height = h;
        }

        Logger.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 240),
                HexDecryptUtils.decrypt(new byte[]{}, 162)
                        + layoutStyle
                        + HexDecryptUtils.decrypt(new byte[]{}, 222)
                        + mediaView.getRatio()
        );

        // The background uses a mutable RGB_565 copy rather than the passed bitmap. This copy is
        // the one getAdView later recycles.
        bigBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        // Background before image, so the image draws over the background and its mask.
        setupBackground(mediaView, bigBitmap);
        mediaView.addView(imageView, params);

        addSourceAndLogo(footerLayout);
    }


    // =========================
    // 初始化
    // =========================

    @Override
    public void initView() {

        // Must run before the inflate below, since it sets layoutResId and layoutStyle from
        // adItem.
        resolveLayout();

        WindowManager wm =
                (WindowManager) getContext().getSystemService(
                        HexDecryptUtils.decrypt(new byte[]{}, 76)
                );

        // Raw display pixels, kept in screenWidth and screenHeight for the offset checks in
        // isAdReady.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // A null parent means the root's own XML layout params are not applied. The root is
        // instead added with MATCH_PARENT at the end of this method.
        rootView = (ViewGroup) LayoutInflater
                .from(getContext())
                .inflate(layoutResId, null);

        // The code later assumes that closeView and mediaView are present in every layout. The
        // icon, title and button views are checked for null before use.
        closeView = rootView.findViewById(R.id.close_view);
        mediaView = rootView.findViewById(R.id.ets);

        descText   = rootView.findViewById(R.id.y64);
        ctaButton  = rootView.findViewById(R.id.zib);
        iconView   = rootView.findViewById(R.id.va6);
        titleText  = rootView.findViewById(R.id.title_text);
        footerLayout = rootView.findViewById(R.id.vgw);

        // View i7 is not kept in a field, but it is registered below as one of the ad's views.
        View splash = rootView.findViewById(R.id.i7);

        // Needs rootView already inflated, because it looks up the info block inside it.
        bindAdInfo();

        ViewBinder.ViewBinderBuilder binder =
                new ViewBinder.ViewBinderBuilder(rootView);

        binder.setMediaViewId(R.id.ets);
        binder.setLogoLayoutId(R.id.vgw);

        // From here on, the title, description and call-to-action ids are recorded through
        // adObject, which is this same builder.
        adObject = binder;

        if (iconView != null) {
            binder.setIconViewId(iconView.getId());
        }

        mediaView.setMode(1);

        views.add(splash);
        views.add(mediaView);

        // The icon is fetched only when the layout has an icon view and the ad supplies a URL.
        if (iconView != null && !TextUtils.isEmpty(param.getIconUrl())) {

            loadImage(param.getIconUrl(), new ImageLoader.Listener() {

                @Override
                public void onSuccess(String url, Bitmap bitmap) {

                    // Runs when the load finishes. If adItem is null by then, it logs and leaves
                    // the icon untouched.
                    if (getIconAdItem(AdPopupView.this) == null) {
                        Logger.logDebugMessage(
                                Base64DecryptUtils.decrypt(new byte[]{}, 55),
                                HexDecryptUtils.decrypt(new byte[]{}, 113)
                        );
                        return;
                    }

                    iconBitmap = bitmap;
                    iconView.setImageBitmap(iconBitmap);
                }

                @Override
                public void onError(String url, String error) {
                }
            });
        }

        // An empty title falls back to a fixed default string. An empty button text does the same
        // below.
        String title = TextUtils.isEmpty(param.getTitle())
                ? Base64DecryptUtils.decrypt(new byte[]{}, 217)
                : param.getTitle();

        String desc = TextUtils.isEmpty(param.getDesc())
                ? ""
                : param.getDesc();

        String cta = TextUtils.isEmpty(param.getButtonText())
                ? Base64DecryptUtils.decrypt(new byte[]{}, 186)
                : param.getButtonText();

        if (titleText != null) {
            titleText.setText(title);
            adObject.setTitleId(titleText.getId());
        }

        // descText shows the description, or the title when the description is empty. For example,
        // title "A" with desc "" shows "A", while title "A" with desc "B" shows "B".
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {

            if (!TextUtils.isEmpty(desc))
                title = desc;

            if (descText != null) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(title);
                adObject.setDescId(descText.getId());
            }
        }

        // The button joins the ad's views list and is recorded as the call-to-action id.
        if (ctaButton != null) {
            views.add(ctaButton);
            ctaButton.setText(cta);
            adObject.setCallToActionId(R.id.zib);
        }

        // INVISIBLE rather than GONE, so the close button keeps its space in the layout until
        // bindAd reveals it.
        closeView.setVisibility(View.INVISIBLE);

        bindListeners();

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

        params.gravity = Gravity.CENTER;

        // The inflated layout fills this view. isAdReady later sets this view's own size and
        // position.
        addView(rootView, params);
    }


    // =========================
    // 背景初始化
    // =========================

    public final void setupBackground(AspectRatioFrameLayout container, Bitmap bitmap) {

        // With a bitmap, it is shown CENTER_CROP with the a2j mask drawn over it, both filling the
        // container.
        if (bitmap != null) {

            bitmap.getWidth();
            bitmap.getHeight();

            ImageView imageView = createBitmapView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );

            container.addView(imageView, params);

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.a2j);

            FrameLayout.LayoutParams maskParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );

            container.addView(mask, maskParams);

        } else {

            // Without a bitmap, the first image URL of the ad is used. With no URL, only a plain
            // color is set.
            String bg = getFirstImageUrl();

            if (!TextUtils.isEmpty(bg)) {

                // The image view and mask are added right away so their order is fixed. The image
                // itself arrives later through the loader callback.
                final ImageView imageView = createBitmapView(getContext(), null);

                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );

                params.gravity = Gravity.CENTER;

                container.addView(imageView, params);

                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.a2j);

                FrameLayout.LayoutParams maskParams =
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );

                container.addView(mask, maskParams);

                loadImage(bg, new ImageLoader.Listener() {

                    @Override
                    public void onError(String url, String error) {

                        // The failure callback does nothing when adItem is null. Otherwise it logs
                        // the error and sets a fallback color.
                        if (getBackgroundAdItem(AdPopupView.this) == null) {
                            Logger.logDebugMessage(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 54),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 74)
                            );
                            return;
                        }

                        Logger.logDebug(
                                Base64DecryptUtils.decrypt(new byte[]{}, 250),
                                Base64DecryptUtils.decrypt(new byte[]{}, 240)
                                        + error
                        );

                        container.setBackgroundColor(
                                Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 228))
                        );
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {

                        // A success callback with a null bitmap is treated like a failure and sets
                        // a color instead of an image.
                        if (getBackgroundAdItemAlt(AdPopupView.this) == null) {
                            Logger.logDebugMessage(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 139),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 136)
                            );
                            return;
                        }

                        if (bitmap == null) {

                            Logger.logDebug(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 249),
                                    HexDecryptUtils.decrypt(new byte[]{}, 66)
                            );

                            container.setBackgroundColor(
                                    Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 34))
                            );

                            return;
                        }

                        Logger.logDebug(
                                Base64DecryptUtils.decrypt(new byte[]{}, 169),
                                HexDecryptUtils.decrypt(new byte[]{}, 233)
                        );

                        // The loaded bitmap becomes bigBitmap as is, so getAdView recycles it
                        // along with the rest.
                        bigBitmap = bitmap;
                        imageView.setImageBitmap(bigBitmap);
                    }
                });

            } else {

                // No image URL: no image view or mask is added, only a background color.
                container.setBackgroundColor(
                        Color.parseColor(
                                Base64DecryptUtils.decrypt(new byte[]{}, 115)
                        )
                );
            }
        }

        Logger.logDebug(
                Base64DecryptUtils.decrypt(new byte[]{}, 16),
                HexDecryptUtils.decrypt(new byte[]{}, 142)
        );
    }


    // =========================
    // 根据 layoutStyle 选择布局
    // =========================

    public final void resolveLayout() {

        // adItem must already be set when initView runs, since its layout style picks the layout
        // resource.
        layoutStyle = adItem.getLayoutStyle();

        switch (layoutStyle) {

            case 6:
                layoutResId = R.layout.ggc;
                break;

            case 1:
                layoutResId = R.layout.bf2;
                break;

            case 2:
                layoutResId = R.layout.pj0;
                break;

            case 0:
                layoutResId = R.layout.vny;
                break;

            case 3:
                layoutResId = R.layout.an0;
                break;

            case 4:
                layoutResId = R.layout.jpf;
                break;

            case 5:
                layoutResId = R.layout.at3;
                break;

            // Any style outside 0 to 6 is reset to 0. This keeps layoutStyle consistent with the
            // layout that is actually inflated, and isAdReady then handles it as style 0.
            default:
                layoutStyle = 0;
                layoutResId = R.layout.vny;
                break;
        }
    }


    // =========================
    // 广告信息绑定
    // =========================

    public final void bindAdInfo() {

        // If any of the info views is missing from the chosen layout, the exception is caught and
        // logged. Binding then stops at that point, and the block may stay partly filled.
        try {

            String name = param.getAdName();

            // With no app name, the method returns before making the info block visible, so the
            // block keeps the visibility set in its layout.
            if (TextUtils.isEmpty(name)) {
                Logger.logDebugMessage(
                        HexDecryptUtils.decrypt(new byte[]{}, 200),
                        Base64DecryptUtils.decrypt(new byte[]{}, 213)
                );
                return;
            }

            RelativeLayout layout =
                    rootView.findViewById(R.id.kk);

            appNameText   = rootView.findViewById(R.id.ad_app_name);
            companyText   = rootView.findViewById(R.id.ad_company);
            versionText   = rootView.findViewById(R.id.ad_app_version);
            privacyText   = rootView.findViewById(R.id.ad_privacy);
            permissionText= rootView.findViewById(R.id.ad_permission);
            introduceText = rootView.findViewById(R.id.ad_introduce);

            layout.setVisibility(View.VISIBLE);

            String company = param.getAdCompany();
            String version = param.getAdVersion();

            appNameText.setText(name);
            companyText.setText(company);
            versionText.setText(version);

            Logger.logDebugMessage(
                    HexDecryptUtils.decrypt(new byte[]{}, 115),
                    HexDecryptUtils.decrypt(new byte[]{}, 116)
                            + name
                            + HexDecryptUtils.decrypt(new byte[]{}, 79)
                            + company
                            + HexDecryptUtils.decrypt(new byte[]{}, 75)
                            + version
            );

            privacyText.setText(
                    Base64DecryptUtils.decrypt(new byte[]{}, 75)
            );

            // Each of the three info links forwards its click to param.onViewClick with its own
            // InfoType.
            privacyText.setOnClickListener(v -> onPrivacyClick(v));

            permissionText.setText(
                    Base64DecryptUtils.decrypt(new byte[]{}, 202)
            );

            permissionText.setOnClickListener(v -> onPermissionClick(v));

            introduceText.setText(
                    HexDecryptUtils.decrypt(new byte[]{}, 68)
            );

            introduceText.setOnClickListener(v -> onIntroduceClick(v));

        } catch (Throwable e) {

            e.printStackTrace();

            Logger.logDebug(
                    HexDecryptUtils.decrypt(new byte[]{}, 8),
                    HexDecryptUtils.decrypt(new byte[]{}, 133) + e
            );
        }
    }


    // =========================
    // 事件绑定
    // =========================

    public final void bindListeners() {

        // An empty listener makes the whole popup clickable. Taps on its blank areas are then
        // consumed here instead of reaching the views behind it.
        setOnClickListener(v -> {
        });

        // Closing runs getAdView, which releases the ad and recycles bigBitmap.
        closeView.setOnClickListener(v -> getAdView());

        // The button is wired through the inherited download-button binding.
        if (ctaButton != null)
            bindDownloadButton(ctaButton);
    }


    // =========================
    // 绑定广告数据（关闭延迟）
    // =========================

    @Override
    public void bindAd(AdViewHost host, String adName) {

        // The base class is bound first, before the close delay is read from adItem.
        super.bindAd(host, adName);

        int delay = getDisplayDuration(adItem);

        // The delay is in milliseconds, as postDelayed takes it: a value of 3000 reveals the close
        // button after 3 seconds. The Handler uses the calling thread's looper, so bindAd must be
        // called on a thread that has one. A delay of zero or less shows the button at once.
        if (delay > 0) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    getCloseView(AdPopupView.this)
                            .setVisibility(View.VISIBLE);
                }

            }, delay);

        } else {

            closeView.setVisibility(View.VISIBLE);
        }
    }


    // =========================
    // 广告布局计算核心逻辑
    // =========================

    @Override
    public boolean isAdReady() {

        try {

            Logger.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 209),
                    Base64DecryptUtils.decrypt(new byte[]{}, 197)
                            + adItem.getAdId());

            // Placement percentages below use these device metrics. The offset checks use
            // screenWidth and screenHeight from initView.
            IntPair deviceSize = DeviceUtil.getMetrics(
                    AdManager.instance().getApplication());

            int screenW = deviceSize.getFirst();
            int screenH = deviceSize.getSecond();

            // Integer.parseInt throws on a missing or non-numeric value, including null. Any such
            // config value sends the method to the catch block, which reports an event and returns
            // false.
            int width = Integer.parseInt(
                    adItem.getConfig(
                            Base64DecryptUtils.decrypt(new byte[]{}, 111)));

            int height = Integer.parseInt(
                    adItem.getConfig(
                            Base64DecryptUtils.decrypt(new byte[]{}, 241)));

            boolean isLandscape;

            // Orientation is asked only when a configured width or height is 0. Otherwise portrait
            // is assumed.
            if (width == 0 || height == 0) {

                isLandscape = OrientationUtils.isLandscape(
                        AppLauncher.shared().getContext());

            } else {

                isLandscape = false;
            }

            // The picker returns a percentage pair. Per the comment further down, -1 means a
            // coordinate was not given.
            Pair<Integer, Integer> weightPair =
                    WeightedAdPicker.pick(
                            adItem.getConfig(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 218)));

            int x = weightPair.first;
            int y = weightPair.second;

            // One percent of each screen side in pixels; for example, a width of 1080 gives 10.8.
            float percentW = screenW / 100f;
            float percentH = screenH / 100f;

            int left = Integer.parseInt(
                    adItem.getConfig(
                            Base64DecryptUtils.decrypt(new byte[]{}, 102)));

            int top = Integer.parseInt(
                    adItem.getConfig(
                            Base64DecryptUtils.decrypt(new byte[]{}, 17)));

            adWidth = Integer.parseInt(
                    adItem.getConfig(
                            Base64DecryptUtils.decrypt(new byte[]{}, 126)));

            leftOffset = Integer.parseInt(
                    adItem.getConfig(
                            HexDecryptUtils.decrypt(new byte[]{}, 161)));

            topOffset = Integer.parseInt(
                    adItem.getConfig(
                            Base64DecryptUtils.decrypt(new byte[]{}, 63)));

            // The popup is square and sized by adWidth. If it would run past the bottom of the
            // screen, it shrinks to fit and is centered horizontally. Example: screen 1080x1920,
            // topOffset 1500, adWidth 600 gives 2100 > 1920, so adWidth becomes 420 and leftOffset
            // becomes (1080 - 420) / 2 = 330.
            if (topOffset <= screenHeight && adWidth + topOffset > screenHeight) {
                adWidth = screenHeight - topOffset;
                leftOffset = (screenWidth - adWidth) / 2;
            } else if (topOffset > screenHeight) {

                // A top offset below the screen cannot be fitted. The method reports an event and
                // marks the ad not ready.
                adItem.reportEvent(
                        HexDecryptUtils.decrypt(new byte[]{}, 3),
                        HexDecryptUtils.decrypt(new byte[]{}, 66),
                        "", "");

                adReady = false;
                return false;
            }

            adHeight = adWidth;

            FrameLayout.LayoutParams params;

            // With no size set, the popup becomes a square as wide as the screen (portrait) or as
            // tall as it (landscape). Its position is worked out after layout, once its measured
            // size is known.
            if (adWidth == 0 || adHeight == 0) {

                params = isLandscape ? new FrameLayout.LayoutParams(screenH, screenH) : new FrameLayout.LayoutParams(screenW, screenW);

                // The listener stays registered and runs on every global layout. The check below
                // skips runs where this view's size has not changed.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Fields of the listener, so the last measured size and the computed margins
                    // persist between runs.
                    int lastW = 0;
                    int lastH = 0;

                    int l = 0;
                    int t = 0;

                    @Override
                    public void onGlobalLayout() {

                        if (lastH == getHeight() && lastW == getWidth())
                            return;

                        int xx = x;
                        int yy = y;

                        lastH = getHeight();
                        lastW = getWidth();

                        Logger.logDebugWithTrace(
                                Base64DecryptUtils.decrypt(new byte[]{}, 8),
                                HexDecryptUtils.decrypt(new byte[]{}, 141)
                                        + getAdItem(AdPopupView.this).getPositionType()
                                        + this);

                        Logger.logDebugWithTrace(
                                HexDecryptUtils.decrypt(new byte[]{}, 87),
                                Base64DecryptUtils.decrypt(new byte[]{}, 117)
                                        + screenW);

                        Logger.logDebugWithTrace(
                                Base64DecryptUtils.decrypt(new byte[]{}, 95),
                                Base64DecryptUtils.decrypt(new byte[]{}, 214)
                                        + screenH);

                        Logger.logDebugWithTrace(
                                Base64DecryptUtils.decrypt(new byte[]{}, 207),
                                Base64DecryptUtils.decrypt(new byte[]{}, 200)
                                        + xx);

                        Logger.logDebugWithTrace(
                                HexDecryptUtils.decrypt(new byte[]{}, 28),
                                Base64DecryptUtils.decrypt(new byte[]{}, 42)
                                        + yy);

                        Logger.logDebugWithTrace(
                                Base64DecryptUtils.decrypt(new byte[]{}, 2),
                                HexDecryptUtils.decrypt(new byte[]{}, 67)
                                        + lastW);

                        Logger.logDebugWithTrace(
                                HexDecryptUtils.decrypt(new byte[]{}, 66),
                                Base64DecryptUtils.decrypt(new byte[]{}, 123)
                                        + lastH);

                        // -1 表示未指定坐标，两者都未指定时按位置类型取默认百分比
                        if (xx != -1 || yy != -1) {

                            // The y percentage is counted from the bottom and marks the popup's
                            // center. Example: screenH 2000, height 600, y 30 gives (100 - 30) *
                            // 20 - 300 = 1100 px top margin. A missing coordinate defaults to 50.
                            int yPos = (int) ((100 - (yy == -1 ? 50 : yy)) * percentH) - lastH / 2;

                            t = yPos;

                            int xPos = (int) ((xx == -1 ? 50 : xx) * percentW) - lastW / 2;

                            l = xPos;

                        } else {

                            // When neither coordinate is given, the position type decides. The
                            // first type centers the popup at 20% down in portrait or 20% across
                            // in landscape, and the second at 80%. If neither matches, t and l
                            // keep their previous values, which start at 0.
                            if (HexDecryptUtils.decrypt(new byte[]{}, 198).equals(getStyleAdItem(AdPopupView.this).getPositionType())) {

                                int yPos;
                                int xPos;

                                if (screenH > screenW) {
                                    yPos = 20;
                                    xPos = 50;
                                } else {
                                    yPos = 50;
                                    xPos = 20;
                                }

                                t = (int) ((yPos) * percentH) - lastH / 2;
                                l = (int) ((xPos) * percentW) - lastW / 2;

                            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 24).equals(getSecondStyleAdItem(AdPopupView.this).getPositionType())) {

                                int yPos;
                                int xPos;

                                if (screenH > screenW) {
                                    yPos = 80;
                                    xPos = 50;
                                } else {
                                    yPos = 50;
                                    xPos = 80;
                                }

                                t = (int) ((yPos) * percentH) - lastH / 2;
                                l = (int) ((xPos) * percentW) - lastW / 2;
                            }
                        }

                        ViewGroup.LayoutParams lp = getLayoutParams();

                        // Margins are applied only when the parent gives FrameLayout params.
                        // setLayoutParams then requests a new layout, which fires this listener
                        // again; the size check above stops that from looping.
                        if (lp instanceof FrameLayout.LayoutParams) {

                            FrameLayout.LayoutParams flp =
                                    (FrameLayout.LayoutParams) lp;

                            flp.topMargin = t;
                            flp.leftMargin = l;
                        }

                        setLayoutParams(lp);
                    }
                });

            } else {

                // An explicit size gives a square of adWidth by adHeight.
                params = new FrameLayout.LayoutParams(adWidth, adHeight);
            }

            params.topMargin = topOffset;
            params.leftMargin = leftOffset;

            // Styles 4, 5 and 6 resize the call-to-action button and scale the text from its
            // height.
            if (layoutStyle > 3 && layoutStyle < 7) {

                ViewGroup.LayoutParams lp =
                        ctaButton.getLayoutParams();

                int w = lp.width;
                int h = lp.height;

                if (layoutStyle == 4) {

                    // Style 4 makes the button 3/7 of the popup width with a 9:4 shape. For
                    // example, adWidth 700 gives 300 x 133.
                    w = adWidth * 3 / 7;
                    h = w * 4 / 9;

                } else if (layoutStyle == 5) {

                    // Style 5 keeps the button width from the layout and caps its height at one
                    // sixth of the popup height.
                    h = adHeight / 6;

                } else if (layoutStyle == 6) {

                    // Style 6 needs mediaView inside a RelativeLayout. If its params are of
                    // another type, the cast fails, the error is printed and the top margin is
                    // left as it was.
                    try {

                        RelativeLayout.LayoutParams rlp =
                                (RelativeLayout.LayoutParams) mediaView.getLayoutParams();

                        rlp.topMargin = adHeight / 20;

                        mediaView.setLayoutParams(rlp);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    w = adWidth * 3 / 7;
                    h = w * 4 / 9;
                }

                // The height is only ever lowered, never raised, so a smaller height from the
                // layout is kept. The width is always replaced.
                if (lp.height > h)
                    lp.height = h;

                lp.width = w;

                // The font size is 2/5 of the button height, converted from pixels to sp. The
                // button is capped at 18 sp, the description uses the same size and the title 5 sp
                // more.
                float size = DensityUtils.pxToSp(getContext(), lp.height * 2 / 5);

                ctaButton.setTextSize(size > 18 ? 18 : size);
                ctaButton.setLayoutParams(lp);

                descText.setTextSize(size);

                TextView title =
                        rootView.findViewById(R.id.title_text);

                if (title != null)
                    title.setTextSize(size + 5);

            } else if (layoutStyle == 1) {

                // Style 1 fills the parent with no margins. The screen size and zero offsets are
                // what get written back to the config below.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;

                params.topMargin = 0;
                params.leftMargin = 0;

                adHeight = screenHeight;
                adWidth = screenWidth;

                leftOffset = 0;
                topOffset = 0;

                mediaView.setRatio(16f / 9f);

            } else if (layoutStyle == 2) {

            } else if (layoutStyle == 3) {

                // Style 3 gives the popup a 4:3 shape from the params width. For example, a width
                // of 720 gives a height of 540.
                adHeight = params.width * 3 / 4;
                params.height = adHeight;

                if (titleText != null) {
                    // Text sizes are in pixels, scaled from a 720-px-wide reference: at adWidth
                    // 720 the title is 40 px and the description 33 px.
                    titleText.setTextSize(0, adWidth * 40 / 720);
                }

                if (descText != null) {
                    descText.setTextSize(0, adWidth * 33 / 720);
                }

                if (ctaButton != null) {

                    ViewGroup.LayoutParams lp =
                            ctaButton.getLayoutParams();

                    // The button is half the popup width, with height 110/598 of the width; its
                    // text is 40% of that height in sp.
                    lp.width = adWidth / 2;
                    lp.height = adWidth * 110 / 598;

                    float size = DensityUtils.pxToSp(getContext(), 110 * adWidth / 598f);

                    ctaButton.setTextSize(4 * size / 10);
                    ctaButton.setLayoutParams(lp);
                }

                ImageView gif =
                        rootView.findViewById(R.id.f_6);

                // Loads the animated border drawable into view f_6 with Glide. The layouts used by
                // style 3 and the default branch must therefore contain that view.
                Glide.with(getContext())
                        .load(R.drawable.native_msg_gif_border)
                        .into(gif);

            } else {

                // This branch covers style 0, including styles reset to 0 by resolveLayout. The
                // title is scaled to 30 px per 720 px of width.
                if (titleText != null)
                    titleText.setTextSize(0, adWidth * 30 / 720);

                if (descText != null)
                    descText.setTextSize(0, adWidth * 33 / 720);

                if (iconView != null) {

                    ViewGroup.LayoutParams lp = iconView.getLayoutParams();

                    // The icon is a square 54 px per 720 px of popup width; for example, adWidth
                    // 360 gives 27 px.
                    lp.width = lp.height = 3 * adWidth * 18 / 720;

                    iconView.setLayoutParams(lp);
                }

                if (ctaButton != null) {

                    ViewGroup.LayoutParams lp =
                            ctaButton.getLayoutParams();

                    lp.width = adWidth / 2;
                    lp.height = adWidth * 110 / 598;

                    float size = DensityUtils.pxToSp(getContext(), 110 * adWidth / 598f);

                    ctaButton.setTextSize(4 * size / 10);
                    ctaButton.setLayoutParams(lp);
                }

                ImageView gif =
                        rootView.findViewById(R.id.f_6);

                Glide.with(getContext())
                        .load(R.drawable.native_msg_gif_border)
                        .into(gif);
            }

            // The final offsets are set again after the style branch, which may have changed them.
            params.topMargin = topOffset;
            params.leftMargin = leftOffset;

            setLayoutParams(params);

            // The final size and offsets are stored as strings in the ad item's config, where
            // later readers of adItem can find them.
            adItem.putConfig(
                    Base64DecryptUtils.decrypt(new byte[]{}, 123),
                    adWidth + "");

            adItem.putConfig(
                    Base64DecryptUtils.decrypt(new byte[]{}, 142),
                    adHeight + "");

            adItem.putConfig(
                    Base64DecryptUtils.decrypt(new byte[]{}, 121),
                    leftOffset + "");

            adItem.putConfig(
                    HexDecryptUtils.decrypt(new byte[]{}, 106),
                    topOffset + "");

            return true;

        } catch (Exception e) {

            // Any exception, such as a parse failure or a missing view, ends here. The method
            // reports an event, logs it with the ad id and returns false, leaving adReady
            // unchanged.
            adItem.reportEvent(
                    Base64DecryptUtils.decrypt(new byte[]{}, 13),
                    Base64DecryptUtils.decrypt(new byte[]{}, 190),
                    "", "");

            Logger.logDebugError(
                    HexDecryptUtils.decrypt(new byte[]{}, 63),
                    HexDecryptUtils.decrypt(new byte[]{}, 59)
                            + adItem.getAdId()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 246),
                    e);

            return false;
        }
    }


    // =========================
    // release
    // =========================

    @Override
    public void getAdView() {

        Logger.logDebugMessage(
                HexDecryptUtils.decrypt(new byte[]{}, 42),
                Base64DecryptUtils.decrypt(new byte[]{}, 182)
                        + adItem.getAdId());

        // The base class is released first. Only then is the bitmap recycled, and the field is
        // cleared so a second call finds null and does nothing.
        super.getAdView();

        if (bigBitmap != null && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }


    // =========================
    // 隐私政策点击
    // =========================

    private void onPrivacyClick(View view) {
        // Each click handler forwards to param.onViewClick with the InfoType matching its link.
        param.onViewClick(AdAction.ActionType.InfoType.PRIVACY, view);
    }


    // =========================
    // 权限点击
    // =========================

    private void onPermissionClick(View view) {
        param.onViewClick(AdAction.ActionType.InfoType.PERMISSION, view);
    }


    // =========================
    // 功能介绍点击
    // =========================

    private void onIntroduceClick(View view) {
        param.onViewClick(AdAction.ActionType.InfoType.INTRODUCE, view);
    }

    /**
     * Each AdItem accessor in this group returns the same adItem field. The callbacks above use
     * them for null checks and to read the position type.
     */
    public static AdItem getAdItem(AdPopupView adPopupView) {
        return adPopupView.adItem;
    }

    public static AdItem getStyleAdItem(AdPopupView adPopupView) {
        return adPopupView.adItem;
    }

    public static AdItem getBackgroundAdItem(AdPopupView adPopupView) {
        return adPopupView.adItem;
    }

    public static ImageView getIconView(AdPopupView adPopupView) {
        return adPopupView.iconView;
    }

    /**
     * Stores the bitmap on the given view and returns the same bitmap.
     */
    public static Bitmap setIconBitmap(AdPopupView adPopupView, Bitmap bitmap) {
        adPopupView.iconBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getIconBitmap(AdPopupView adPopupView) {
        return adPopupView.iconBitmap;
    }

    public static AdItem getSecondStyleAdItem(AdPopupView adPopupView) {
        return adPopupView.adItem;
    }

    public static AdItem getBackgroundAdItemAlt(AdPopupView adPopupView) {
        return adPopupView.adItem;
    }

    /**
     * Replaces bigBitmap without recycling the old one, and returns the new one.
     */
    public static Bitmap setBigBitmap(AdPopupView adPopupView, Bitmap bitmap) {
        adPopupView.bigBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBigBitmap(AdPopupView adPopupView) {
        return adPopupView.bigBitmap;
    }

    /**
     * Used by the delayed runnable in bindAd to reveal the close button.
     */
    public static ImageView getCloseView(AdPopupView adPopupView) {
        return adPopupView.closeView;
    }

    public static AdItem getIconAdItem(AdPopupView adPopupView) {
        return adPopupView.adItem;
    }


}
