/*
 * Builds a popup native ad view in one of two shapes: an inflated layout with title, description,
 * call-to-action button, media area and an optional app-info row, or, for layout types 9 to 11, a
 * bare frame holding the ad's own media view and a close button. initView picks the shape from the
 * ad item's layout type and then wires listeners. Media content arrives later through
 * addContentView or onBitmapLoaded, and both lay a background under it via setupBackground.
 * onAdDetached uses isAdReady both to size the view and to choose between requesting and binding
 * the ad. bindAd then pulses the call-to-action button, and getAdView releases the shared
 * backgroundBitmap.
 */
package ad.nativeview.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.toast.DensityUtils;
import app.imageloader.ImageLoader;
import app.util.Logger;
import ad.adapter.AdViewHost;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import sdk.core.ad.action.AdAction;
import ad.view.base.BaseNativeAdView;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectRatioFrameLayout;
import com.yysg.cbzkp.vivo.R;

public class NativeAdView extends BaseNativeAdView {
    /**
     * Either the inflated layout or, for layout types 9 to 11, a plain FrameLayout built in
     * initMediaLayout; it becomes the ViewBinder root in both cases.
     */
    public ViewGroup rootView;
    public ImageView closeButton;
    public TextView titleText, descText, ctaButton;
    public LinearLayout bottomLayout;
    public AspectRatioFrameLayout mediaLayout;
    /**
     * Set by onBitmapLoaded to a copy or by a successful async load in setupBackground, and
     * recycled and cleared in getAdView.
     */
    public Bitmap backgroundBitmap;
    /**
     * layoutType is copied from the ad item at the start of initView and must be set before
     * inflateLayout reads it; viewHeight is the pixel height chosen by isAdReady.
     */
    public int viewHeight, layoutType;

    //应用信息
    public TextView privacyText, permissionText, introduceText;
    public TextView nameText, versionText, companyText;

    public NativeAdView(Context context, AdParams adView) {
        super(context, adView);
        HexDecryptUtils.decrypt(new byte[]{}, 251);
    }

    /**
     * Each of the three info handlers forwards the tapped view to the ad params with its matching
     * InfoType, so one params callback serves privacy, permission and introduction taps.
     */
    private void privacyClick(View v) {
        param.onViewClick(AdAction.ActionType.InfoType.PRIVACY,v);
    }
    private void permissionClick(View v) {
        param.onViewClick(AdAction.ActionType.InfoType.PERMISSION,v);
    }
    private void introduceClick(View v) {
        param.onViewClick(AdAction.ActionType.InfoType.INTRODUCE,v);
    }

    /**
     * Runs only after inflateLayout, since the info views it looks up exist only in the inflated
     * layout; a missing view or any other throwable is caught and logged, so init carries on
     * without the info row.
     */
    public final void bindAdInfo(){
        try {
            String publisher = param.getAdName();
            // The whole info row, including the three links, is shown only when a publisher name
            // is present; otherwise it is left as the layout defines it and a message is logged.
            if (!TextUtils.isEmpty(publisher)) {
                RelativeLayout llException = findViewById(R.id.kk);
                nameText = findViewById(R.id.ad_app_name);
                companyText = findViewById(R.id.ad_company);
                versionText = findViewById(R.id.ad_app_version);
                // 显示相关应用信息
                privacyText=findViewById(R.id.ad_privacy);
                permissionText=findViewById(R.id.ad_permission);
                introduceText=findViewById(R.id.ad_introduce);
                llException.setVisibility(VISIBLE);
                String company = param.getAdCompany();
                String version = param.getAdVersion();
                nameText.setText(publisher);
                companyText.setText(company);
                versionText.setText(version);
                Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 142) + publisher + Base64DecryptUtils.decrypt(new byte[]{}, 252) + company + HexDecryptUtils.decrypt(new byte[]{}, 134) + version);
                privacyText.setText(HexDecryptUtils.decrypt(new byte[]{}, 231));
                privacyText.setOnClickListener(this::privacyClick);
                permissionText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                permissionText.setOnClickListener(this::permissionClick);
                introduceText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 235));
                introduceText.setOnClickListener(this::introduceClick);
            } else {
                Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 227));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 15) + e);
        }
    }
    @Override
    public String getAdType() {
        // Fixed type string; onAdDetached also passes it as the id to bindAd.
        return HexDecryptUtils.decrypt(new byte[]{}, 226);
    }
    @Override
    public void addContentView(final View view) {
        // Fixes the media area's ratio at 1.6 (for example 320 wide to 200 high) instead of
        // deriving it from content as onBitmapLoaded does.
        mediaLayout.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dp2px(getContext(), 4);
        params.gravity = Gravity.CENTER;
        // The background is added before the content view, so in this FrameLayout the content
        // draws on top of it.
        setupBackground(mediaLayout, param.getBigBitmap());
        mediaLayout.addView(view, params);
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 57));
        // Logo and source go into bottomLayout, which the ViewBinder also registers as the logo
        // layout.
        addSourceAndLogo(bottomLayout);
    }
    public final void inflateLayout(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with a null parent and attached by the next line with explicit MATCH_PARENT
        // params, so the root's own layout params come from here.
        rootView = (ViewGroup)layoutInflater.inflate(R.layout.ueg, null);
        addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleText = (TextView)findViewById(R.id.yb4);
        descText = (TextView)findViewById(R.id.nn2);
        closeButton = (ImageView)findViewById(R.id.uwk);
        // Keeps the close button drawn above later-added siblings such as media content.
        closeButton.bringToFront();
        bottomLayout = (LinearLayout)findViewById(R.id.vgw);
        mediaLayout = (AspectRatioFrameLayout)findViewById(R.id.ets);
        View adIconContainer = findViewById(R.id.yc5);

        ViewBinder.ViewBinderBuilder viewBinderBuilder = new ViewBinder.ViewBinderBuilder(rootView);
        viewBinderBuilder.setMediaViewId(R.id.ets);
        viewBinderBuilder.setLogoLayoutId(R.id.vgw);
        // Stored unbuilt; onAdDetached calls build() only when it binds rather than requests the
        // ad.
        this.adObject = viewBinderBuilder;

        String cta = HexDecryptUtils.decrypt(new byte[]{}, 37);
        // The call-to-action text falls back to a fixed string when the params supply none.
        if(!TextUtils.isEmpty(param.getButtonText())){
            cta = param.getButtonText();
        }
        if (!TextUtils.isEmpty(param.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(param.getTitle());
        } else {
            titleText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(param.getDesc())) {
            descText.setVisibility(VISIBLE);
            descText.setText(param.getDesc());
        } else {
            descText.setVisibility(GONE);
        }
        // Runs after the title check, so an empty title ends up visible with fallback text rather
        // than gone.
        if (TextUtils.isEmpty(param.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 48));
        }
        ViewGroup.LayoutParams layoutParams = adIconContainer.getLayoutParams();

        // Layout type 4 uses a different CTA button and stretches the icon container to full
        // width; every other type uses the second button with a wrap-content container. Only the
        // chosen button is registered with the binder and made visible.
        if(layoutType == 4){
            ctaButton = (TextView)findViewById(R.id.jvz);
            viewBinderBuilder.setCallToActionId(R.id.jvz);
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }else{
            ctaButton = (TextView)findViewById(R.id.zib);
            viewBinderBuilder.setCallToActionId(R.id.zib);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(VISIBLE);
        ctaButton.setText(cta);
        adIconContainer.setLayoutParams(layoutParams);

        String sourceType = adItem.getSourceType();
        // For one particular source type the close button gets an extra align-parent-right rule on
        // top of its XML placement.
        if(!TextUtils.isEmpty(sourceType) && Base64DecryptUtils.decrypt(new byte[]{}, 69).equals(sourceType)) {
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.dhn);
        // The media area takes the image's own ratio, for example 1200 by 750 gives 1.6.
        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        mediaLayout.setRatio(aspectRatio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy, not the original, becomes backgroundBitmap, so getAdView
        // recycles only the copy while the original stays in imageView.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Background first, image second, so the image sits above the background and its border
        // overlay.
        setupBackground(mediaLayout, backgroundBitmap);
        mediaLayout.addView(imageView, params);
        int count = mediaLayout.getChildCount();
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 145) + count);
        addSourceAndLogo(bottomLayout);
    }

    @Override
    public void initView() {
        // Must be read before inflateLayout, which branches on it for the CTA button and icon
        // width.
        layoutType = adItem.getLayoutType();
        //类型9-11直接使用广告自带的媒体视图
        if( layoutType == 9 || layoutType == 10 || layoutType == 11){
            initMediaLayout();
        }else{
            inflateLayout();
            bindAdInfo();
        }
        views.add(this);
        // Runs after either branch, so the close button exists in both shapes; ctaButton is null
        // for types 9 to 11, which skips download binding.
        bindListeners();
    }

    public final void initMediaLayout() {
        FrameLayout layout = new FrameLayout(getContext());
        this.rootView = layout;
        addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewBinder.ViewBinderBuilder viewBinderBuilder = new ViewBinder.ViewBinderBuilder(rootView);
        // The binder's media id matches the wrapper frame created below, which takes the same id.
        viewBinderBuilder.setMediaViewId(R.id.ets);
        this.adObject = viewBinderBuilder;

        int closeLength = DensityUtils.dp2px(getContext(), 18);

        if (param.getMediaView() != null) {
            View mediaView = param.getMediaView();

            try {
                // A View can have only one parent, and adding an attached view would throw
                // IllegalStateException, so it is detached from any earlier parent first.
                if (mediaView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) mediaView.getParent();
                    parent.removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout media_frame = new FrameLayout(getContext());
            media_frame.setId(R.id.ets);
            int length = DensityUtils.dp2px(getContext(), 2);
            // The wrapper is 2dp square, offset from the top-left by half the close size, i.e. 9dp
            // with an 18dp close button.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(length, length);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = layoutParams.topMargin = closeLength / 2;
            media_frame.addView(mediaView);
            rootView.addView(media_frame, layoutParams);
        }
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);

        // Added after the media frame so the 18dp close button draws above it at the top-left
        // corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeLength, closeLength);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        rootView.addView(closeButton, layoutParams);
    }

    /**
     * Three cases: a ready bitmap is shown at once with a border overlay on top, else the first
     * image URL is loaded asynchronously into a placeholder, else a fixed background color is
     * applied.
     */
    public final void setupBackground(AspectRatioFrameLayout view, Bitmap bitmap) {
        if(bitmap != null){
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 25));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView backgroundImage = createBitmapView(getContext(), bitmap);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.addView(backgroundImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView borderImage = new ImageView(getContext());
            borderImage.setScaleType(ImageView.ScaleType.FIT_XY);
            borderImage.setImageResource(R.drawable.a2j);
            view.addView(borderImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }else {
            String url = getFirstImageUrl();
            if (!TextUtils.isEmpty(url)) {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 111));
                // A placeholder is added right away so the border stacks above it; the listener
                // fills it in when loading finishes.
                ImageView backgroundImage = createBitmapView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                view.addView(backgroundImage, params);
                ImageView borderImage = new ImageView(getContext());
                borderImage.setScaleType(ImageView.ScaleType.FIT_XY);
                borderImage.setImageResource(R.drawable.a2j);
                view.addView(borderImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageLoader.Listener() {
                    @Override
                    public void onError(String url, final String err) {
                        // Callbacks arrive after setup, so a null adItem by then means the view is
                        // no longer in use and only a message is logged.
                        if (adItem == null) {
                            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 195));
                        } else {
                            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 17) + err);
                            view.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 170)));
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 178));
                        } else {
                            if (bitmap == null) {
                                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 221));
                                view.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 255)));
                            } else {
                                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 83));
                                // The loaded bitmap becomes backgroundBitmap, so getAdView will
                                // recycle it too.
                                backgroundBitmap = bitmap;
                                backgroundImage.setImageBitmap(backgroundBitmap);
                            }
                        }
                    }
                });
            } else {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 216));
                view.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
            }
        }
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 153));
    }

    public final void bindListeners(){
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing goes through getAdView, which also recycles backgroundBitmap after
                    // the base class's handling.
                    getAdView();
                }
            });
        }
        // An empty listener makes the whole view clickable, so taps on blank areas are consumed
        // here instead of reaching views behind the popup.
        setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {}
        });
        if(ctaButton != null) {
            bindDownloadButton(ctaButton);
        }
    }

    @Override
    public boolean isAdReady() {
        // Heights in dp: type 1 is 80, 2 keeps 100, 3 is 120, 4 is 150, 9 is 50, 10 is 80, 11
        // keeps 100, and any other type is 50 with single-line text.
        int height = 100;
        boolean result = false;
        switch (layoutType){
            case 1:
                descText.setLines(2);
                height = 80;
                result = true;
                break;
            case 2:
                descText.setLines(2);
                result = true;
                break;
            case 3:
                descText.setLines(3);
                height = 120;
                result = true;
                break;
            case 4:
                descText.setLines(3);
                height = 150;
                result = true;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                titleText.setLines(1);
                descText.setLines(1);
                result = true;
                height = 50;
                break;
        }
        // Converted to pixels once and kept in viewHeight; width always fills the parent.
        viewHeight = DensityUtils.dp2px(getContext(), height);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewHeight));
        return result;
    }

    @Override
    public void getAdView() {
        super.getAdView();
        // The isRecycled check and nulling keep repeated calls from recycling the same bitmap
        // twice.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
    
    @Override
    public void onAdDetached(AdViewHost parent) {
        // Still attached means the view is in use, so only an event is reported; otherwise
        // isAdReady sizes the view and chooses between requesting and binding.
        if (getParent() != null) {
            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 88) + this);
            adItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 33), "","");
        } else {
            if (isAdReady()) {
                requestAd(parent);
            } else {
                // Binding path, reached only for types 9 to 11: marks the view closed and builds
                // the binder callback before bindAd.
                closed = true;
                if (adObject != null) {
                    setAdCallback(adObject.build());
                }
                bindAd(parent, getAdType());
            }
        }
    }

    @Override
    public void bindAd(AdViewHost parent, String id) {
        super.bindAd(parent, id);
        // No CTA button exists for media-view layouts, so those bind without animation.
        if (ctaButton == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators scale 1.0 to 0.8 and back and repeat forever; the set is kept in animator
        // so it can be stopped elsewhere.
        ObjectAnimator mScaleX = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 61), 1.0f, 0.8f, 1.0f);
        ObjectAnimator mScaleY = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 13), 1.0f, 0.8f, 1.0f);
        mScaleX.setRepeatCount(ValueAnimator.INFINITE);
        mScaleY.setRepeatCount(ValueAnimator.INFINITE);
        // On an AnimatorSet, setDuration applies to every child animation, so each pulse takes
        // 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.play(mScaleX).with(mScaleY);
        this.animator = animatorSet;
        animatorSet.start();
    }

}
