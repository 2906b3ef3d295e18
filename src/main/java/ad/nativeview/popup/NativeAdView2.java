/*
 * Builds a native ad view: initView inflates the ad layout, fills title, description and button
 * text from the AdParams, registers their ids on a ViewBinder builder and attaches the layout to
 * this view. When an image arrives, onBitmapLoaded and bindBitmap stack a cropped fill, a cover
 * drawable and a centred copy of it in the media container. If bindBitmap gets no bitmap, it loads
 * the first image URL asynchronously instead. bitmap2 is shared by these paths and by the static
 * accessors the load listener uses, and getAdView recycles it. initView must run before
 * onBitmapLoaded or addContentView, since it sets container and imageView.
 */
package ad.nativeview.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.priledor.AspectRatioFrameLayout;
import com.yysg.cbzkp.vivo.R;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import ad.view.base.BaseNativeAdView;
import app.imageloader.ImageLoader;
import app.util.Logger;

/**
 * 类描述：原生广告
 */
public class NativeAdView2 extends BaseNativeAdView {
    private static final String TAG = NativeAdView2.class.getSimpleName();
    private ImageView imageView;
    /**
     * Holds a mutable RGB_565 copy made in onBitmapLoaded or the bitmap delivered by the URL load;
     * getAdView recycles it and sets it to null.
     */
    private Bitmap bitmap2;
    private RelativeLayout rootLayout;
    private AspectRatioFrameLayout container;
    private ImageView adLogoView;
    private View inflatedView;
    private View.OnClickListener clickListener;
    /**
     * Kept so bindAd can fall back to it when called with a null host.
     */
    private AdViewHost adViewHost;

    public NativeAdView2(@NonNull Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Reads the protected adItem for the anonymous load listener; onError uses this one and
     * onSuccess uses getBinder, and both return the same field.
     */
    public static AdItem getBinderField(NativeAdView2 view) {
        return view.adItem;
    }

    public static AdItem getBinder(NativeAdView2 view) {
        return view.adItem;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Stores the bitmap on the given view and returns the same reference, so a caller can assign
     * and use it in one expression.
     */
    public static Bitmap setBitmap(NativeAdView2 view, Bitmap bitmap) {
        view.bitmap2 = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(NativeAdView2 view) {
        return view.bitmap2;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 46);
    }

    @Override
    public void initView() {
        // Inflated with no parent so it can be added below with explicit MATCH_PARENT params; the
        // media container and logo view belong to this layout.
        inflatedView = inflate(getContext(), R.layout.native_ad_view, null);
        ViewBinder.ViewBinderBuilder viewBinderBuilder = new ViewBinder.ViewBinderBuilder(inflatedView);
        viewBinderBuilder.setMediaContainerId(R.id.media_container);
        // The builder itself, not a built ViewBinder, is kept in adObject, so the ids set on it
        // after this line reach the object adObject refers to.
        adObject = viewBinderBuilder;
        container = inflatedView.findViewById(R.id.media_container);
        adLogoView = inflatedView.findViewById(R.id.ad_logo);

        // This second layout is never added to this view; it only supplies the title, description,
        // button and image views, and callers reach it through getRootLayout.
        rootLayout = (RelativeLayout) View.inflate(getContext(), R.layout.native_ad_info, null);
        TextView tvTittle = rootLayout.findViewById(R.id.tv_tittle);
        imageView = (ImageView) rootLayout.findViewById(R.id.iv_image);
        viewBinderBuilder.setTitleId(R.id.tv_tittle);

        TextView tvDesc = rootLayout.findViewById(R.id.tv_desc);
        viewBinderBuilder.setDescId(R.id.tv_desc);
        TextView tvBtn = rootLayout.findViewById(R.id.tv_btn);
        viewBinderBuilder.setButtonId(R.id.tv_btn);
        viewBinderBuilder.setMediaContainerId(R.id.media_container);


        tvTittle.setText(param.getTitle());
        tvDesc.setText(param.getDesc());
        tvBtn.setText(param.getButtonText());
        views.add(tvTittle);
        views.add(tvDesc);
        views.add(tvBtn);
        // Without a logo bitmap the logo view keeps whatever its layout defines.
        if (param.getAdLogo() != null) {
            adLogoView.setImageBitmap(param.getAdLogo());
        }
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.CENTER;
        addView(inflatedView, rootParams);

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView bitmapView = new ImageView(getContext());
        bitmapView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bitmapView.setImageBitmap(bitmap);
        bitmapView.setId(R.id.iv_bitmap);
        // The same bitmap is also shown in the info layout's image view, which addContentView may
        // later overwrite with the icon.
        imageView.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // 小图按原尺寸居中显示
        if (width < 150 || height < 150) {
            imageParams.width = width;
            imageParams.height = height;
        }
        // The RGB_565 copy has no alpha channel; the copy, not the original, goes to bindBitmap
        // and into bitmap2, so the recycle in getAdView leaves the passed-in bitmap alone.
        bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        bindBitmap(container, bitmap2);
        // Added last, so it draws above the cropped fill and cover that bindBitmap added first.
        container.addView(bitmapView, imageParams);

    }

    /**
     * Layers the media container as a CENTER_CROP fill of the bitmap with a FIT_XY cover drawable
     * over it, or, when bitmap is null, the same two layers with an empty image view filled later
     * from the first image URL.
     */
    private void bindBitmap(AspectRatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView imageView = createBitmapView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView coverView = new ImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverView.setImageResource(R.drawable.image_cover);
            container.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // 没有图片时按首图地址加载
            String firstImageUrl = getFirstImageUrl();
            // With no URL either, only a background colour is set and no image views are added.
            if (!TextUtils.isEmpty(firstImageUrl)) {
                ImageView imageView = createBitmapView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(imageView, params);

                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.image_cover);
                container.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The image and cover views are added before the load starts, so the cover shows
                // while loading and the result only fills the existing image view.
                loadImage(firstImageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap result) {
                        // A null adItem means the ad is no longer bound; the callback logs and
                        // returns without touching any view.
                        if (getBinder(NativeAdView2.this) == null) {
                            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 189));
                            return;
                        }


                        // A null result is handled like an error: a background colour on the
                        // container instead of an image.
                        if (result == null) {
                            Logger.logDebug(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 84));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 106)));
                            return;
                        }

                        Logger.logDebug(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 227));

                        // Storing the result in bitmap2 means getAdView recycles it too; it is
                        // then shown in the image view created above.
                        setBitmap(NativeAdView2.this, result);
                        imageView.setImageBitmap(getBitmap(NativeAdView2.this));
                    }

                    @Override
                    public void onError(String url, String reason) {
                        if (getBinderField(NativeAdView2.this) == null) {
                            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 99));

                            return;
                        }

                        Logger.logDebug(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 115) + reason);
                        // On failure the empty image view and cover stay in place over the
                        // coloured background.
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 212)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 65)));
            }
        }

        // Runs after either branch; in the URL case it runs before the load finishes.
        Logger.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 188));

    }

    @Override
    public boolean isAdReady() {
        // Always reports ready, whatever has loaded.
        return true;
    }

    /**
     * 添加广告内容
     */
    @Override
    public void addContentView(View adContentView) {
        // The content view fills the media container and is drawn over any layers already there.
        container.addView(adContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide loads the icon asynchronously into the info layout's image view, replacing
        // whatever onBitmapLoaded put there once it completes.
        if (!TextUtils.isEmpty(param.getIconUrl())) {
            Glide.with(adContentView.getContext()).load(param.getIconUrl()).into(imageView);
        }
    }

    @Override
    public void getAdView() {
        // adItem must be non-null here, because its slot id is read before super runs.
        Logger.logDebugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 52) + adItem.getSlotId());
        super.getAdView();
        // Recycling happens after super.getAdView has run; the isRecycled check and nulling keep a
        // repeated call from recycling twice.
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }

    // The host that SplashAdActivity hands in: the view binds to it, now or once its image has loaded.
    public void setAdViewHost(AdViewHost adViewHost) {
        this.adViewHost = adViewHost;
        // requestAd is called at once with the host just stored.
        requestAd(adViewHost);
    }

    @Override
    public void bindAd(AdViewHost host, String adTAG) {
        // A null host falls back to the one given to setAdViewHost, which is itself null if that
        // was never called.
        super.bindAd(host != null ? host : adViewHost, adTAG);
    }

    /**
     * Returns null before initView runs.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
