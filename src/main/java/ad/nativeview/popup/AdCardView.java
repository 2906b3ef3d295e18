/*
 * A pop-up native ad card that inflates one of two template layouts, registers its views with a
 * ViewBinder, and fills title, description and call-to-action text from the AdParams. initView
 * must run first because it calls initLayout, which sets contentView and adStyle, and the rest of
 * the class reads both. The base class then hands the media over through addContentView or
 * onBitmapLoaded, and each of these stacks a background, a dark overlay, the media and a logo bar
 * inside the aspect-ratio container. bindAd reveals the close button after the display delay and
 * starts a pulse on the button area, and getAdView recycles the retained background bitmap.
 */
package ad.nativeview.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectRatioFrameLayout;
import com.yysg.cbzkp.vivo.R;

import app.util.Logger;
import app.imageloader.ImageLoader;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import sdk.core.ad.action.AdAction;
import ad.adapter.AdViewHost;
import ad.adapter.AdItem;
import ad.view.base.BaseNativeAdView;

public class AdCardView extends BaseNativeAdView {
    /**
     * Layout resource picked by initLayout from the template style.
     */
    public int layoutRes;
    /**
     * Template style after initLayout: 17, or 16 for style 16 and for every unknown style. Only
     * style 16 changes button text formatting.
     */
    public int adStyle;
    /**
     * Inflated root found by R.id.i7. It is used by the binder, the click views, the pulse
     * animation and the resize listener.
     */
    public View contentView;
    public AspectRatioFrameLayout container;
    public TextView descText;
    public ImageView closeView;
    /**
     * Built in code rather than inflated. It takes the logo-layout id given to the binder and is
     * pinned to the container's bottom-right corner.
     */
    public LinearLayout buttonBar;
    public TextView titleText;
    public TextView actionButton;
    /**
     * Bitmap that getAdView recycles. It holds either the RGB_565 copy made in onBitmapLoaded or
     * the bitmap stored by a successful background load.
     */
    public Bitmap backgroundBitmap;

    public AdCardView(@NonNull Context context, @NonNull AdParams adInfo) {
        super(context, adInfo);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 51);
    }

    @Override
    public void initView() {
        initLayout();

        // The binder maps asset roles to view ids and is stored as adObject. The logo id matches
        // the code-built buttonBar, not an inflated view.
        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(contentView);
        builder.setCallToActionId(R.id.zib);
        builder.setMediaViewId(R.id.ets);
        builder.setLogoLayoutId(R.id.vgw);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.y64);
        adObject = builder;

        closeView = findViewById(R.id.close_view);
        buttonBar = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        container = findViewById(R.id.ets);
        descText = findViewById(R.id.y64);
        actionButton = findViewById(R.id.zib);

        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setId(R.id.vgw);

        // Collects content, media container, action button and, further down, the title in the
        // inherited views list.
        views.add(contentView);
        views.add(container);
        views.add(actionButton);

        // An empty description hides the text view with INVISIBLE rather than GONE, so the layout
        // keeps its space.
        String description = !TextUtils.isEmpty(param.getDesc()) ? param.getDesc() : "";
        if (!TextUtils.isEmpty(description)) {
            descText.setText(description);
        } else {
            descText.setVisibility(INVISIBLE);
        }

        String buttonText = param.getButtonText();
        // A missing button text falls back to a fixed string, and both paths pass through
        // formatButtonTextLocal.
        buttonText = !TextUtils.isEmpty(buttonText) ? formatButtonTextLocal(buttonText)
                : formatButtonTextLocal(HexDecryptUtils.decrypt(new byte[]{}, 134));
        actionButton.setText(buttonText);

        if (titleText != null) {
            String title = !TextUtils.isEmpty(param.getTitle()) ? param.getTitle()
                    : Base64DecryptUtils.decrypt(new byte[]{}, 100);
            titleText.setText(title);
            views.add(titleText);
        }

        bindDownloadButton2(actionButton);
        // Hidden until bindAd reveals it after the display delay.
        closeView.setVisibility(INVISIBLE);
    }

    public final String formatButtonTextLocal(String text) {
        // Only a four-character text in style 16 is changed. A separator string goes after the
        // second character, so "ABCD" becomes "AB" + separator + "CD", while "ABC" or style 17
        // return the text unchanged.
        if (!TextUtils.isEmpty(text)
                && text.length() == 4
                && adStyle == 16) {
            return text.substring(0, 2)
                    + HexDecryptUtils.decrypt(new byte[]{}, 17)
                    + text.substring(2);
        }
        return text;
    }

    public final void bindDownloadButton2(TextView button) {
        // The card's own click listener is empty.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Button text follows download state, but only while the ad's own button text is non-empty
        // and a button was passed. A failed download restores the original text, and progress
        // updates in downloadActive leave it alone.
        param.setDownloadListener(new AdAction.DownloadListener() {

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(getAdInfo(AdCardView.this).getButtonText())
                        && button != null) {
                    button.setText(formatButtonText(AdCardView.this, HexDecryptUtils.decrypt(new byte[]{}, 195)));
                }
            }

            @Override
            public void downloadFailed(int percent, String error) {
                if (!TextUtils.isEmpty(getAdInfoFromCard(AdCardView.this).getButtonText())
                        && button != null) {
                    button.setText(formatButtonText(AdCardView.this, getAdInfoCopy(AdCardView.this).getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(getAdInfoAlt(AdCardView.this).getButtonText())
                        && button != null) {
                    button.setText(formatButtonText(AdCardView.this, Base64DecryptUtils.decrypt(new byte[]{}, 178)));
                }
            }

            @Override
            public void downloadActive(int percent) {

            }
        });
        // Stretch the inner view to the content view's size until it fills it
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The content view's own LayoutParams object is reused for the R.id.jtu child.
                // While that child is narrower or shorter than the content view, it is given the
                // content view's size. For example, content 1080x600 with child 1000x600 gets
                // resized, and a later pass that finds the child at 1080x600 removes this
                // listener.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getContentView(AdCardView.this).getLayoutParams();
                int totalWidth = getContentView(AdCardView.this).getWidth();
                int totalHeight = getContentView(AdCardView.this).getHeight();

                int sonWidth = getContentView(AdCardView.this).findViewById(R.id.jtu).getWidth();
                int sonHeight = getContentView(AdCardView.this).findViewById(R.id.jtu).getHeight();
                if (sonWidth < totalWidth || sonHeight < totalHeight) {
                    layoutParams.width = totalWidth;
                    layoutParams.height = totalHeight;
                    getContentView(AdCardView.this).findViewById(R.id.jtu).setLayoutParams(layoutParams);
                } else {
                    getContentView(AdCardView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


            }
        });
        // Closing goes through getAdView, which also recycles the background bitmap.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdView();
            }
        });

    }

    public final void initLayout() {
        // Any style other than 16 or 17 falls back to style 16 and reports an event through
        // adItem, so formatting and layout match the default template.
        adStyle = adItem.getTemplateStyle();
        switch (adStyle) {
            case 17:
                layoutRes = R.layout.wmo;
                break;
            case 16:
                layoutRes = R.layout.l_l;
                break;
            default:
                adStyle = 16;
                adItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 29),
                        Base64DecryptUtils.decrypt(new byte[]{}, 153), "", "");
                layoutRes = R.layout.l_l;
                break;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Inflating with a null parent drops the layout's root params, so it is added full-width,
        // wrap-height and centered.
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, null), lp);
        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 99)));
        contentView = findViewById(R.id.i7);
    }

    /**
     * Always returns true. As a side effect it makes the card fill its parent, centered.
     */
    @Override
    public boolean isAdReady() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        return true;
    }

    @Override
    public void bindAd(AdViewHost activity, String unitId) {
        super.bindAd(activity, unitId);

        // A positive display duration delays showing the close button by that many milliseconds.
        // Zero or a negative value shows it at once.
        int d = getDisplayDuration(adItem);
        if (d > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseView(AdCardView.this).setVisibility(VISIBLE);
                }
            }, d);
        } else {
            closeView.setVisibility(VISIBLE);
        }

        View btnLayout = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both scale animators run 1.0 to 0.8 to 1.0 over 1000 ms and repeat forever. The set is
        // kept in the inherited animator field so it can be stopped.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(btnLayout, HexDecryptUtils.decrypt(new byte[]{}, 17), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(btnLayout, Base64DecryptUtils.decrypt(new byte[]{}, 149), 1.0f, 0.8f, 1.0f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animator = animatorSet;
        animatorSet.start();

    }

    @Override
    public void getAdView() {
        super.getAdView();

        // Recycles only a bitmap that is still live, then clears the field so a second call does
        // nothing.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The loaded bitmap is shown centered with FIT_CENTER. An RGB_565 mutable copy goes to the
        // background, and the copy is what getAdView recycles.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.dhn);
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLp.gravity = Gravity.CENTER;

        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background is added before the image, so the image draws over the background and its
        // overlay. buttonBar is added last so it stays on top.
        setupBackground(container, backgroundBitmap);

        container.addView(imageView, imageLp);

        FrameLayout.LayoutParams adCoverLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adCoverLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(buttonBar, adCoverLp);
        addSourceAndLogo(buttonBar);

    }

    public final void setupBackground(AspectRatioFrameLayout container, Bitmap backgroundBitmap) {
        // Three cases: a given bitmap becomes a background view plus the a2j overlay; without one,
        // the first image URL is loaded into a placeholder under the same overlay; with no URL
        // either, a flat color is used.
        if (backgroundBitmap != null) {
            View view = createBitmapView(getContext(), backgroundBitmap);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView darkView = new ImageView(getContext());
            darkView.setScaleType(ImageView.ScaleType.FIT_XY);
            darkView.setImageResource(R.drawable.a2j);
            container.addView(darkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String firestImageUrl = getFirstImageUrl();
            if (!TextUtils.isEmpty(firestImageUrl)) {
                ImageView sonImageView = createBitmapView(getContext(), null);
                container.addView(sonImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView darkView = new ImageView(getContext());
                darkView.setScaleType(ImageView.ScaleType.FIT_XY);
                darkView.setImageResource(R.drawable.a2j);

                container.addView(darkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(firestImageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onError(String s, String s1) {

                        // If adItem is null when the load fails, it only logs and leaves the
                        // container as it is.
                        if (getAdConfigAlt(AdCardView.this) == null) {
                            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 59),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 58));
                            return;
                        }
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 128),
                                Base64DecryptUtils.decrypt(new byte[]{}, 185) + s1);
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 44)));
                    }

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        // A null adItem on success also returns early, before any bitmap is stored
                        // or shown.
                        if (getAdConfig(AdCardView.this) == null) {
                            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 168),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 230));
                            return;
                        }

                        // A successful load that carries no bitmap is treated like an error and
                        // gets the flat background color.
                        if (bitmap == null) {
                            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 154),
                                    HexDecryptUtils.decrypt(new byte[]{}, 205));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 248)));
                            return;
                        }

                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 77),
                                Base64DecryptUtils.decrypt(new byte[]{}, 170));
                        // Stores the loaded bitmap itself, not a copy, so getAdView later recycles
                        // this instance.
                        setBackgroundBitmap(AdCardView.this, bitmap);
                        sonImageView.setImageBitmap(bitmap);
                    }
                });
            } else
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 97)));
        }

        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 246),
                Base64DecryptUtils.decrypt(new byte[]{}, 168));
    }

    @Override
    public void addContentView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        // The 1.6 ratio goes to the AspectRatioFrameLayout before anything is added, so children
        // are measured against the ratio-bound container.
        float radio = 1.6f;
        container.setRatio(radio);
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                Base64DecryptUtils.decrypt(new byte[]{}, 5) + radio);

        // The big bitmap from AdParams, or null, picks which setupBackground case runs; the media
        // view is then added above it.
        setupBackground(container, param.getBigBitmap());

        // A ConstraintLayout keeps its own LayoutParams, while any other view is stretched to fill
        // the container, centered.
        if (view instanceof ConstraintLayout) {
            container.addView(view);
        } else {
            container.addView(view, lp);
        }

        FrameLayout.LayoutParams adCoverLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adCoverLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(buttonBar, adCoverLp);
        addSourceAndLogo(buttonBar);
    }

    /**
     * Static accessors let the anonymous listeners read fields of this card. getAdInfo,
     * getAdInfoAlt, getAdInfoFromCard and getAdInfoCopy all return the same param.
     */
    public static AdParams getAdInfo(AdCardView view) {
        return view.param;
    }

    public static AdParams getAdInfoAlt(AdCardView view) {
        return view.param;
    }

    public static View getContentView(AdCardView view) {
        return view.contentView;
    }

    /**
     * Returns the bitmap it stores, so a caller can assign and use it in one expression.
     */
    public static Bitmap setBackgroundBitmap(AdCardView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static AdParams getAdInfoFromCard(AdCardView view) {
        return view.param;
    }

    /**
     * Routes listener code through the instance formatter, so download-state texts get the same
     * style-16 four-character rule.
     */
    public static String formatButtonText(AdCardView view, String text) {
        return view.formatButtonTextLocal(text);
    }

    public static ImageView getCloseView(AdCardView view) {
        return view.closeView;
    }

    /**
     * getAdConfig and getAdConfigAlt both return adItem, which the image callbacks check for null
     * before touching views.
     */
    public static AdItem getAdConfig(AdCardView view) {
        return view.adItem;
    }

    public static AdItem getAdConfigAlt(AdCardView view) {
        return view.adItem;
    }

    public static AdParams getAdInfoCopy(AdCardView view) {
        return view.param;
    }
}
