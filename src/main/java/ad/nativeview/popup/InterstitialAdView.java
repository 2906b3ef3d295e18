/*
 * Builds a native interstitial ad that sits at the bottom of its parent. initView inflates the
 * layout, fills the title, description and button text from the ad params, and registers the view
 * ids with a ViewBinder builder. When media arrives, addContentView or onBitmapLoaded lays a
 * background image and a mask under the content in the 16:9 container, then adds source and logo
 * to a bottom-right row. bindAd starts an endless shake on the button, download callbacks change
 * its label, and closing recycles the bitmap held in backgroundBitmap.
 */
package ad.nativeview.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectRatioFrameLayout;
import com.yysg.cbzkp.vivo.R;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import ad.view.base.BaseNativeAdView;
import app.imageloader.ImageLoader;
import app.util.Logger;
import app.util.toast.DensityUtils;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import sdk.core.ad.action.AdAction;

public class InterstitialAdView extends BaseNativeAdView {
    /**
     * Shared by every instance. It is the view height in dp set by isAdReady and the base of the
     * container width in initView.
     */
    public static int widthDp = 100;
    /**
     * Holds the last bitmap set as background, either the RGB_565 copy or the loaded image.
     * getAdView recycles whatever is here.
     */
    public Bitmap backgroundBitmap;
    public TextView ctaButton;
    public LinearLayout bottomContainer;
    public AspectRatioFrameLayout adContainer;
    public ViewGroup contentView;
    public RelativeLayout convertViewLayout;

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 240);
    }

    public InterstitialAdView(@NonNull Context context, AdParams adView) {
        super(context, adView);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 96);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with a null root, so its own root layout params are dropped. The
        // params built below then place it full width at the bottom.
        contentView = (ViewGroup)inflater.inflate(R.layout.w7x, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(contentView, params);

        convertViewLayout = findViewById(R.id.i7);
        ctaButton = findViewById(R.id.zib);
        TextView titleTextView = findViewById(R.id.title_text);
        TextView descTextView = findViewById(R.id.y64);
        adContainer = findViewById(R.id.ets);
        ImageView closeButton = findViewById(R.id.close_view);
        // This row is built in code rather than inflated. It gets the vgw id so the ViewBinder
        // button-layout id below can find it, and it later receives source and logo.
        bottomContainer = new LinearLayout(getContext());
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.setId(R.id.vgw);
        RelativeLayout.LayoutParams actionContainerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        convertViewLayout.addView(bottomContainer, actionContainerLayoutParams);

        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(contentView);
        builder.setCtaId(R.id.zib);
        builder.setAdContainerId(R.id.ets);
        builder.setButtonLayoutId(R.id.vgw);
        builder.setTitleId(R.id.title_text);
        builder.setDescId(R.id.y64);
        // The builder itself is stored, not a built ViewBinder.
        adObject = builder;

        //大图比例16:9
        ViewGroup.LayoutParams mediaParams = adContainer.getLayoutParams();
        // The multiplication runs before the integer division to keep precision. At density 2.0,
        // 100 dp is 200 px, and 200*16 = 3200, and 3200/9 = 355 px wide.
        mediaParams.width = DensityUtils.dpToPx(getContext(), widthDp) * 16 / 9;
        adContainer.setLayoutParams(mediaParams);

        views.add(convertViewLayout);
        views.add(adContainer);
        views.add(ctaButton);
        views.add(titleTextView);
        String desc = !TextUtils.isEmpty(param.getDesc()) ? param.getDesc() : "";
        // An empty or null description hides the view with INVISIBLE rather than GONE, so it still
        // takes its space in the layout.
        if (TextUtils.isEmpty(desc)) {
            descTextView.setVisibility(INVISIBLE);
        } else {
            descTextView.setText(desc);
        }
        String buttonText = param.getButtonText();

        if (TextUtils.isEmpty(buttonText)) {
            // A missing button text falls back to a fixed default label. The title below does the
            // same.
            ctaButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        } else {
            ctaButton.setText(buttonText);
        }
        String title = !TextUtils.isEmpty(param.getTitle()) ? param.getTitle() :
                Base64DecryptUtils.decrypt(new byte[]{}, 170);
        titleTextView.setText(title);

        // Setting a listener makes the root clickable, so taps on blank ad area are consumed here
        // instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through getAdView, which runs the inherited handling and then
                // recycles the background bitmap.
                getAdView();
            }
        });
        bindDownloadButton(ctaButton);
    }

    @Override
    public void bindAd(AdViewHost adViewHost, String text) {
        super.bindAd(adViewHost, text);

        AnimatorSet set = new AnimatorSet();
        // The keyframes swing the property between 0, 15 and -15 three times over 13 values and
        // end back at 0.
        ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 26),
                0.0f, 15.0f, 0.0f, -15.0f, 0.0f, 15.0f, 0.0f, -15.0f, 0.0f, 15.0f, 0.0f, -15.0f, 0.0f);
        // A repeat count of -1 means ValueAnimator.INFINITE, so the shake loops until the stored
        // animator is stopped.
        buttonAnimator.setRepeatCount(-1);
        // Duration on the AnimatorSet overrides the child's own duration, so each 13-value cycle
        // lasts 1000 ms.
        set.setDuration(1000);
        set.play(buttonAnimator);
        animator = set;
        set.start();
    }

    @Override
    public boolean isAdReady() {
        // Besides answering readiness, this resizes the view to full width and widthDp dp high,
        // which is 200 px at density 2.0. It always returns true.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), widthDp)));
        return true;
    }

    @Override
    public void bindDownloadButton(final TextView textView) {
        // Each handler changes the label only when the params carry a non-empty button text and
        // the view is not null. A failed download restores that text, while finish and install
        // show fixed labels.
        param.setDownloadListener(new AdAction.DownloadListener() {
            @Override
            public void downloadActive(int totalBytes) {
            }

            @Override
            public void downloadFailed(int totalBytes, String fileName) {
                if (!TextUtils.isEmpty(getItemData(InterstitialAdView.this).getButtonText())
                        && textView != null) {
                    textView.setText(getItem(InterstitialAdView.this).getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(getItemModel(InterstitialAdView.this).getButtonText())
                        && textView != null) {
                    textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(getItemInfo(InterstitialAdView.this).getButtonText())
                        && textView != null) {
                    textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                }
            }
        });
    }

    @Override
    public void addContentView(View contentView) {
        LayoutParams adParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The background is added first because a FrameLayout draws children in the order they are
        // added, so the content stays on top.
        fillBackground(adContainer, param.getBigBitmap());
        adContainer.addView(contentView, adParams);

        addSourceAndLogo(bottomContainer);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView contentView = new ImageView(getContext());
        contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        contentView.setImageBitmap(bitmap);
        contentView.setId(R.id.dhn);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Only a square bitmap under 150 px is kept at its natural size and centered. A 100x100
        // image stays 100x100, while 100x120 or 200x200 fills the container. Because width equals
        // height here, the or test reduces to width < 150.
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }
        // The background uses a mutable RGB_565 copy, with 2 bytes per pixel and no alpha. Only
        // that copy goes into backgroundBitmap to be recycled later; the bitmap passed in is not.
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        backgroundBitmap = copyBitmap;
        fillBackground(adContainer, copyBitmap);
        adContainer.addView(contentView, params);

        addSourceAndLogo(bottomContainer);
    }

    public final void fillBackground(FrameLayout container, Bitmap bitmap) {
        // There are three cases. A given bitmap is shown under a full-size mask. With no bitmap
        // but an image URL, an empty image view and the mask are added now and the image is loaded
        // asynchronously. With neither, the container only gets a solid color.
        if (bitmap != null) {
            ImageView contentView = createBitmapView(getContext(), bitmap);
            container.addView(contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.a2j);
            container.addView(mask, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView contentView = createBitmapView(getContext(), null);
                container.addView(contentView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.a2j);
                container.addView(mask, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onError(String requestKey, String error) {
                        // A null adItem at callback time stops the handler after logging, so the
                        // container is not changed.
                        if (getAdConfig(InterstitialAdView.this) == null) {
                            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                                    HexDecryptUtils.decrypt(new byte[]{}, 95));
                            return;
                        }
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                                Base64DecryptUtils.decrypt(new byte[]{}, 156) + error);
                        // A load error leaves the empty image view and mask in place and sets a
                        // solid color behind them.
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 223)));
                    }

                    @Override
                    public void onSuccess(String requestKey, Bitmap bitmap) {
                        if (getAdItem(InterstitialAdView.this) == null) {
                            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 68),
                                    HexDecryptUtils.decrypt(new byte[]{}, 60));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 216),
                                    HexDecryptUtils.decrypt(new byte[]{}, 195));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 145)));
                            return;
                        }
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 42),
                                Base64DecryptUtils.decrypt(new byte[]{}, 31));
                        // The loaded bitmap replaces backgroundBitmap. A later getAdView recycles
                        // it instead of any earlier copy.
                        setBackgroundBitmap(InterstitialAdView.this, bitmap);
                        contentView.setImageBitmap(getBackgroundBitmap(InterstitialAdView.this));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 11)));
            }
        }
        // This log runs on every branch right away. In the URL case it runs before the load
        // finishes.
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 100),
                Base64DecryptUtils.decrypt(new byte[]{}, 28));
    }

    @Override
    public void getAdView() {
        super.getAdView();

        Bitmap bitmap = backgroundBitmap;
        // The reference is cleared after recycling, so a second call finds null and does nothing.
        // The isRecycled check skips a bitmap already recycled elsewhere.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * The static accessors below let the anonymous listeners read this instance's fields. The two
     * AdItem getters both return adItem, and the four AdParams getters all return param.
     */
    public static Bitmap getBackgroundBitmap(InterstitialAdView data) {
        return data.backgroundBitmap;
    }

    public static AdItem getAdConfig(InterstitialAdView data) {
        return data.adItem;
    }

    public static AdItem getAdItem(InterstitialAdView data) {
        return data.adItem;
    }

    public static AdParams getItemInfo(InterstitialAdView model) {
        return model.param;
    }

    public static AdParams getItemData(InterstitialAdView model) {
        return model.param;
    }

    public static AdParams getItem(InterstitialAdView model) {
        return model.param;
    }

    public static AdParams getItemModel(InterstitialAdView model) {
        return model.param;
    }

    /**
     * Stores the bitmap as the background and returns it unchanged.
     */
    public static Bitmap setBackgroundBitmap(InterstitialAdView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }
}
