/*
 * Builds a full-screen interstitial ad view. initView inflates one of two layouts, picked by the
 * configured interstitial style, fills the title, description, install and close controls,
 * registers view ids with a ViewBinder and attaches the tree. Media arrives through
 * addContentView, which puts a supplied view on a 4:3 frame over a background loaded from the ad's
 * first image URL, or through onBitmapLoaded, which shows a bitmap in proportions taken from its
 * size; both add the logo row at the bottom right. bindAd starts a four-second countdown on the
 * close button, and when it ends or the button is tapped, getAdView stops the timer and defers to
 * the base class. initView must run before the media callbacks, because they use contentLayout and
 * buttonLayout, which it creates.
 */
package ad.nativeview.popup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectRatioFrameLayout;
import com.welvatia.LoadingView;
import com.yysg.cbzkp.vivo.R;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import ad.view.base.BaseNativeAdView;
import ads.config.AdConfig;
import app.imageloader.ImageLoader;
import app.util.Logger;

public class InterstitialAdView2 extends BaseNativeAdView {

    /**
     * Inflated layout tree; fillAppInfo looks up its app name, version and icon views here, so it
     * must be set first.
     */
    public ViewGroup rootView;

    /**
     * Row for source and logo, created in initView with id vgw so the binder's logo layout id
     * points to it; it only joins the tree when a media callback adds it to contentLayout.
     */
    public LinearLayout buttonLayout;
    public TextView    closeView;
    public AspectRatioFrameLayout contentLayout;

    /**
     * Created in initView but only started by bindAd, so no countdown runs before an ad is bound.
     */
    public CountDownTimer countDownTimer;

    public InterstitialAdView2(Context context, AdParams param) {
        super(context, param);
    }

    @Override public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 247);
    }

    @Override
    public void addContentView(View view) {
        // The supplied view spans the full width and keeps its own height, centred in the frame.
        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParam.gravity = Gravity.CENTER;
        // Fixes the frame to 4:3 for supplied content, e.g. a 1080-pixel-wide frame gets a height
        // of about 810 under the layout's ratio rule.
        contentLayout.setRatio(1.3333334f);
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 110),
                HexDecryptUtils.decrypt(new byte[]{}, 128) + 1.3333334f);
        // Background goes in first so the content view and then the logo row stack above it in
        // drawing order.
        addBackground(contentLayout, null);
        contentLayout.addView(view, contentParam);
        FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParam.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        // Added last so the logo row sits on top of the content in the bottom-right corner.
        contentLayout.addView(buttonLayout, buttonParam);
        addSourceAndLogo(buttonLayout);
    }
    
    /**
     * With a bitmap, it is shown at once; without one, an empty image view is added and filled
     * later from the ad's first image URL. In both cases the a2j drawable is stretched over it
     * with FIT_XY. If there is no bitmap and the URL is empty, nothing is added.
     */
    public final void addBackground(AspectRatioFrameLayout contentLayout2, Bitmap loadedImage) {
        if (loadedImage != null) {
            View bitmapView = createBitmapView(getContext(), loadedImage);
            contentLayout2.addView(bitmapView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView bottomView = new ImageView(getContext());
            bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
            bottomView.setImageResource(R.drawable.a2j);
            contentLayout2.addView(bottomView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String url = getFirstImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView bitmapView = createBitmapView(getContext(), null);
                contentLayout2.addView(bitmapView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView bottomView = new ImageView(getContext());
                bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
                bottomView.setImageResource(R.drawable.a2j);
                contentLayout2.addView(bottomView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                final ImageView imageView = bitmapView;
                // The image is loaded asynchronously and shown once it arrives.
                loadImage(url, new ImageLoader.Listener() {
                    @Override public void onSuccess(String url, Bitmap b) {
                        // The ad may have been released before the image arrived, so the result is
                        // dropped instead of being shown.
                        if (adItem == null) {
                            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 8),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 238));
                            return;
                        }
                        if (b == null) {
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 115),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 62));
                            return;
                        }
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 35),
                                HexDecryptUtils.decrypt(new byte[]{}, 127));
                        imageView.setImageBitmap(b);
                    }
                    @Override public void onError(String url, String message) {
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181),
                                HexDecryptUtils.decrypt(new byte[]{}, 109) + message);
                    }
                });
            }
        }
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                HexDecryptUtils.decrypt(new byte[]{}, 23));
    }

    /**
     * A null bitmap counts as a display failure: it notifies the ad item's listener when one is
     * registered (id not -1), otherwise it reports a SHOW_FAILED event, and builds no views.
     */
    @Override public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 144),
                    HexDecryptUtils.decrypt(new byte[]{}, 235));
            if (adItem.getListenerId() != -1) {
                adItem.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 99), "");
            } else {
                AdItem.reportEvent(adItem.getEventData(Base64DecryptUtils.decrypt(new byte[]{}, 105)),
                        AdItem.AdEventType.SHOW_FAILED, adItem.getEventSource());
            }
            closed = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.dhn);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParam.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched.
        if (width < 150 || height < 150) {
            imageParam.width = width;
            imageParam.height = height;
        }
        // Only landscape images reset the ratio, e.g. 400x300 gives 1.333; portrait or square
        // images keep the frame's current ratio.
        if (width > height) {
            contentLayout.setRatio(1.0f * width / height);
        }
        contentLayout.addView(imageView, imageParam);
        FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParam.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        contentLayout.addView(buttonLayout, buttonParam);
        addSourceAndLogo(buttonLayout);
    }

    @Override public void initView() {
        // Style 0 uses layout rf1 with frame mode 0; any other value uses layout nqf with mode 1.
        int viewVersion = AdConfig.cacheDays().getInterstitialStyle();
        if (viewVersion == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.rf1, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.nqf, null);
        }
        TextView titleView       = rootView.findViewById(R.id.title_text);
        closeView                = rootView.findViewById(R.id.close_view);
        contentLayout            = rootView.findViewById(R.id.ets);
        TextView versionInfoView = rootView.findViewById(R.id.y64);
        LoadingView installView  = rootView.findViewById(R.id.ep5);
        // The label gets id zib so the ViewBinder's call-to-action id resolves to the install
        // button's text.
        installView.getLabel().setId(R.id.zib);
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.vgw);
        ViewBinder.ViewBinderBuilder adObject = new ViewBinder.ViewBinderBuilder(rootView);
        adObject.setCallToActionId(R.id.zib);
        adObject.setTitleId(R.id.title_text);
        adObject.setDescriptionId(R.id.y64);
        adObject.setMediaLayoutId(R.id.ets);
        adObject.setLogoLayoutId(R.id.vgw);
        this.adObject = adObject;

        if (viewVersion == 0) {
            contentLayout.setMode(0);
        } else {
            contentLayout.setMode(1);
        }

        // Shows the remaining seconds on the close button and closes the ad when done.
        countDownTimer = new CountDownTimer(4 * 1000, 100) {
            @Override public void onTick(long millisUntilFinished) {
                // Example: 3950 ms left gives 3, shown as 4; 950 ms gives 0, shown as 1. Ticks
                // with 4000 ms or more left give 4 and are skipped.
                long num = millisUntilFinished / 1000;
                if (num >= 4 || closeView == null) {
                    return;
                }
                closeView.setVisibility(View.VISIBLE);
                closeView.setText(HexDecryptUtils.decrypt(new byte[]{}, 181) + (num + 1)
                        + HexDecryptUtils.decrypt(new byte[]{}, 77));
            }

            @Override public void onFinish() {
                getAdView();
            }
        };

        // The i7 container is forced to a white background with no padding or margins before it is
        // registered in views.
        View root = rootView.findViewById(R.id.i7);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        root.setLayoutParams(params);
        views.add(root);

        // Without ad params, it returns before texts, buttons, app info and attaching rootView to
        // this view.
        if (param == null) {
            return;
        }

        if (installView != null) {
            installView.setCenterColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 242)));
            installView.setRingColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 130)));
        }

        String content = !TextUtils.isEmpty(param.getDesc()) ? param.getDesc() : "";
        String title = !TextUtils.isEmpty(param.getTitle()) ? param.getTitle() : Base64DecryptUtils.decrypt(new byte[]{}, 100);
        String installText = !TextUtils.isEmpty(param.getButtonText()) ? param.getButtonText() : HexDecryptUtils.decrypt(new byte[]{}, 203);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            // The description is shown when present, otherwise the title.
            String versionInfo = TextUtils.isEmpty(content) ? title : content;
            versionInfoView.setVisibility(View.VISIBLE);
            versionInfoView.setText(versionInfo);
        }

        views.add(contentLayout);
        views.add(installView);
        installView.getLabel().setText(installText);

        fillAppInfo();
        bindButtons(installView);
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 134),
                Base64DecryptUtils.decrypt(new byte[]{}, 162));
        FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, rootParam);
    }

    /**
     * The countdown starts only after the base class has bound the ad.
     */
    @Override public void bindAd(AdViewHost host, String id) {
        super.bindAd(host, id);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public final void bindButtons(LoadingView installView) {
        // An empty listener makes this view clickable, so taps on blank areas are consumed here
        // and cause no action.
        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });
        // Tapping close takes the same path as the countdown ending, which also cancels the timer.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getAdView();
            }
        });
        bindDownloadButton(installView.getLabel());
    }

    /**
     * Applies full-size centred layout params to this view and reports ready in every case.
     */
    @Override public boolean isAdReady() {
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParam.gravity = Gravity.CENTER;

        setLayoutParams(imageParam);

        return true;
    }

    /**
     * Cancelling first stops later ticks and a second call from onFinish after a manual close.
     */
    @Override public void getAdView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.getAdView();
    }

    /**
     * Reads this app's own package info to show its label, version name and icon; a
     * NameNotFoundException is only printed, leaving the views as inflated.
     */
    public final void fillAppInfo() {
        TextView       appName    = rootView.findViewById(R.id.app_name);
        TextView       appVersion = rootView.findViewById(R.id.app_version);
        ImageView      appIcon    = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info =
                    manager.getPackageInfo(getContext().getPackageName(), 0);
            int id = info.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(id));
            appVersion.setText(info.versionName);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(manager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
