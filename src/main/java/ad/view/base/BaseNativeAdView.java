/*
 * Turns loaded native ad parameters into on-screen content and reports the outcome through the ad
 * item. When the ad is already ready, construction calls onParamsLoaded, which attaches the media
 * view supplied by the params, reuses a cached big bitmap, or downloads the first usable image
 * URL. Each of these successful paths sets bitmapReady, and requestAd checks that flag before it
 * registers the view binder and calls bindAd. bindAd marks the item bound and shown, reports a
 * show unless one of four parameters matches its excluded value, and attaches the view to the
 * given host or, with no host, through the AdManager singleton. Failures are reported as errors on
 * the item, or as a static error event when the item's state is -1.
 */
package ad.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import java.util.List;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import misadex.core.ad.nativead.view.BaseAdView;
import sdk.core.ad.action.AdAction;
import app.util.toast.DensityUtils;
import app.imageloader.ImageLoader;
import app.util.Logger;

public abstract class BaseNativeAdView extends BaseAdView {
    /**
     * Passes no attribute set and style 0, so every constructor ends in the four-argument one,
     * which may load params at once.
     */
    public BaseNativeAdView(@NonNull Context context, AdParams adConfig) {
        this(context, null, adConfig);
    }

    /**
     * Returns the first non-empty entry of the image list. If the list is null, empty or holds
     * only empty strings, it falls back to the icon URL, which may itself be empty. Returns null
     * directly when param is null.
     */
    public String getFirstImageUrl() {
        if (param != null) {
            List<String> imageList = param.getImageList();
            if (imageList != null && imageList.size() > 0) {
                for (String s : imageList) {
                    if (!TextUtils.isEmpty(s)) {
                        return s;
                    }
                }
            }
            return param.getIconUrl();
        }
        return null;
    }

    @Override
    public void onParamsLoaded(AdViewHost adViewHost) {
        // A ready-made media view takes precedence over any image. It is detached from its old
        // parent first, because an Android View can have only one parent and adding it again would
        // throw.
        View view = param.getMediaView();
        if (view != null) {
            if (view.getParent() != null){
                ((ViewGroup)view.getParent()).removeView(view);
            }
            // Flagged ready so requestAd can bind later; this path downloads no image.
            bitmapReady = true;
            this.addContentView(view);
            return;
        }
        String imageUrl = getFirstImageUrl();
        // A bitmap already cached on the params skips the download. The download path stores its
        // result there with setBigBitmap, so a later call reuses it.
        if (param.getBigBitmap() != null) {
            bitmapReady = true;
            onBitmapLoaded(param.getBigBitmap());
        } else if (TextUtils.isEmpty(imageUrl)) {
            // With no media view, no cached bitmap and no URL there is nothing to show. An error
            // is reported, and bitmapReady is not set, so requestAd will not bind.
            if(adItem.getState()!=-1){
                adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{},46),Base64DecryptUtils.decrypt(new byte[]{},43),"","");
            } else {
                AdItem.reportEvent(adItem.getParam(HexDecryptUtils.decrypt(new byte[]{},20)), AdItem.AdEventType.ERROR,adItem.getExtras());
            }
            return;
        } else {
            // The listener runs after this method has returned, which is why each callback checks
            // adItem for null again.
            loadImage(imageUrl, new ImageLoader.Listener() {
                @Override
                public void onError(String url, String error) {
                    if (adItem == null) {
                        Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{},37), HexDecryptUtils.decrypt(new byte[]{},34));
                        return;
                    }
                    if (adItem.getState() != -1) {
                        adItem.reportError(HexDecryptUtils.decrypt(new byte[]{},10), error,"","");
                    } else {
                        AdItem.reportEvent(adItem.getParam(Base64DecryptUtils.decrypt(new byte[]{},150)), AdItem.AdEventType.ERROR, adItem.getExtras());
                    }
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (adItem == null) {
                        Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{},119), Base64DecryptUtils.decrypt(new byte[]{},131));
                        return;
                    }
                    // A null or recycled bitmap cannot be drawn, so both cases are reported as
                    // errors and nothing is bound.
                    if (bitmap == null) {
                        adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{},249), HexDecryptUtils.decrypt(new byte[]{},28), "","");
                        return;
                    }
                    if (bitmap.isRecycled()) {
                        adItem.reportError(HexDecryptUtils.decrypt(new byte[]{},9), HexDecryptUtils.decrypt(new byte[]{},176), "", "");
                        return;
                    }
                    // On success the bitmap is cached, the view is flagged ready and the subclass
                    // draws it. The binder is then registered and bindAd is called, the same steps
                    // requestAd runs, without waiting for a caller.
                    param.setBigBitmap(bitmap);
                    bitmapReady = true;
                    BaseNativeAdView.this.onBitmapLoaded(bitmap);
                    if (adObject != null) {
                        BaseNativeAdView.this.setAdCallback(adObject.getViewBinder());
                    }
                    BaseNativeAdView.this.bindAd(adViewHost, BaseNativeAdView.this.getAdType());
                }
            });
        }
    }

    /**
     * Replaces any negative value of the parameter with 1000 and keeps zero as it is. For example,
     * -1 becomes 1000 and 0 stays 0.
     */
    public int getDisplayDuration(AdItem adItem) {
        int duration = adItem.getIntParam(Base64DecryptUtils.decrypt(new byte[]{},219));
        if (duration < 0) {
            duration = 1000;
        }
        return duration;
    }

    /**
     * Asynchronous; the result reaches the caller through the listener, not through a return
     * value.
     */
    public void loadImage(String url, ImageLoader.Listener listener) {
        ImageLoader.obtain().loadImageFromUrl(getContext(), url, listener);
    }

    @Override
    public void bindAd(AdViewHost adViewHost, String adTAG) {
        // markBound and markShown run whether or not a show is reported afterwards.
        if (adItem != null) {
            adItem.markBound();
            adItem.markShown();
            if (adItem.getState() != -1) {
                // A show is reported only if none of the four parameters equals its paired value,
                // compared case-insensitively. A single match suppresses reportShow.
                if(
                    !HexDecryptUtils.decrypt(new byte[]{},62).equalsIgnoreCase(adItem.getParam(Base64DecryptUtils.decrypt(new byte[]{},243)))&&
                    !Base64DecryptUtils.decrypt(new byte[]{},14).equalsIgnoreCase(adItem.getParam(Base64DecryptUtils.decrypt(new byte[]{},237)))&&
                    !Base64DecryptUtils.decrypt(new byte[]{},98).equalsIgnoreCase(adItem.getParam(Base64DecryptUtils.decrypt(new byte[]{},234)))&&
                    !HexDecryptUtils.decrypt(new byte[]{},211).equalsIgnoreCase(adItem.getParam(HexDecryptUtils.decrypt(new byte[]{},193)))
                ){
                    adItem.reportShow();
                }
            } else {
                // When the state is -1, the show is sent as a static event built from one
                // parameter and the item's extras.
                AdItem.reportEvent(adItem.getParam(HexDecryptUtils.decrypt(new byte[]{},200)), AdItem.AdEventType.SHOW, adItem.getExtras());
            }
        }
        // The view is attached even when adItem is null. Any exception is logged and swallowed, so
        // the caller gets no sign of failure.
        try {
            if (adViewHost != null) {
                adViewHost.addADView(BaseNativeAdView.this, adTAG);
            } else {
                AdManager.instance().attachAdView(BaseNativeAdView.this, adTAG);
            }
        } catch (Exception e) {
            Logger.logDebugError(Base64DecryptUtils.decrypt(new byte[]{},81), Base64DecryptUtils.decrypt(new byte[]{},8), e);
        }
    }

    /**
     * Replaces the params' download listener so the given TextView shows download progress and
     * status. The null checks let a caller pass no view.
     */
    public void bindDownloadButton(TextView textView) {
        param.setDownloadListener(new AdAction.DownloadListener() {
            @Override
            public void downloadActive(int i) {
                if (textView != null) {
                    // The progress text is the integer framed by two fixed strings.
                    textView.setText(HexDecryptUtils.decrypt(new byte[]{},241) + i + Base64DecryptUtils.decrypt(new byte[]{},81));
                }

            }

            @Override
            public void downloadFailed(int i, String s) {
                if (textView != null) {
                    // On failure the button text is restored only if the params supply a non-empty
                    // one; otherwise the last progress text stays.
                    if (!TextUtils.isEmpty(param.getButtonText())) {
                        textView.setText(param.getButtonText());
                    }
                }
            }

            @Override
            public void downloadFinished() {
                if (textView != null) {
                    textView.setText(Base64DecryptUtils.decrypt(new byte[]{},82));
                }
            }

            @Override
            public void appInstalled() {
                if (textView != null) {
                    textView.setText(HexDecryptUtils.decrypt(new byte[]{},216));
                }

            }
        });
    }

    /**
     * Appends an optional source label and then the logo to the row. Adds nothing if param is
     * null.
     */
    public void addSourceAndLogo(LinearLayout linearLayout) {
        if (param == null) {
            return;
        }
        if (!TextUtils.isEmpty(param.getAdSource())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},203)));
            textView.setText(param.getAdSource());
            textView.setPadding(DensityUtils.dp2px(getContext(),5), 0, DensityUtils.dp2px(getContext(),5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10f);
            textView.setText(param.getAdSource());
            linearLayout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        }
        // The logo box is 15dp tall and 30dp wide when the fallback drawable is used.
        int DpHeight = DensityUtils.dp2px(getContext(),15);
        int DpWidth = DensityUtils.dp2px(getContext(),30);
        ImageView imageView = new ImageView(getContext());
        // For example, at 3x density 15dp is 45px, so a 60x20 logo gets a width of 45*60/20 =
        // 135px. Integer division truncates any remainder.
        if (param.getAdLogo() != null) {
            // Keep the logo's aspect ratio at the fixed height
            DpWidth = DpHeight * param.getAdLogo().getWidth() / param.getAdLogo().getHeight();
            imageView.setImageBitmap(param.getAdLogo());

        } else {
            imageView.setImageResource(R.drawable.gkm);
        }
        imageView.setId(R.id.bdz);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpWidth, DensityUtils.dp2px(getContext(),15));
        // The 10dp left margin separates the logo from the source label added before it.
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(),10);
        linearLayout.addView(imageView, layoutParams);
    }

    /**
     * Builds a center-cropped ImageView tagged with a fixed key. A null bitmap yields a solid
     * background color instead of an image.
     */
    public ImageView createBitmapView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(Base64DecryptUtils.decrypt(new byte[]{},90));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},111)));
        }
        return imageView;
    }

    @Override
    public void setAdCallback(ViewBinder viewBinder) {
        // Registration is attempted twice: first with the root's layout params cast to FrameLayout
        // params, then with the root cast to ViewGroup. Each attempt has its own try, so a cast or
        // SDK failure in the first does not stop the second.
        try {
            param.registerView(viewBinder, views, (FrameLayout.LayoutParams) viewBinder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugError(HexDecryptUtils.decrypt(new byte[]{},126), Base64DecryptUtils.decrypt(new byte[]{},78), e);
        }
        try {
            param.registerView((ViewGroup) viewBinder.getView(), views, viewBinder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugError(Base64DecryptUtils.decrypt(new byte[]{},201), HexDecryptUtils.decrypt(new byte[]{},224), e);
        }
    }

    @Override
    public void requestAd(AdViewHost adViewHost) {
        // Does nothing until onParamsLoaded has produced content to show. After that it registers
        // the binder and binds, as the download callback does.
        if (!bitmapReady) return;
        if (adObject != null) {
            setAdCallback(adObject.getViewBinder());
        }
        bindAd(adViewHost, getAdType());
    }


    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attributeSet, AdParams adConfig) {
        this(context, attributeSet, 0, adConfig);
    }

    /**
     * A ready ad is loaded during construction with a null host, so if the download path reaches
     * bindAd, the view is attached through AdManager.
     */
    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i, AdParams adConfig) {
        super(context, attributeSet, i, adConfig);
        if (isAdReady()) {
            onParamsLoaded(null);
        }
    }


}
