/*
 * Builds and positions a popup for a native ad. initView chooses a root layout based on the ad
 * item's type, looks up the content area, the ad container and up to five close images, registers
 * the view binder and attaches the close listeners. addContentView and onBitmapLoaded put the ad's
 * content or image, centered, into that container. isAdReady reads size, offset and
 * weighted-position settings from the ad item and sets layout params for each type and style. In
 * its fallback branch it also registers a layout listener that recomputes margins whenever the
 * popup's size changes. The fields filled by initView are shared with isAdReady, onClick and the
 * listeners, so initView has to run before any of them.
 */
package ad.nativeview.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.priledor.AspectRatioFrameLayout;
import com.yysg.cbzkp.vivo.R;

import java.util.Random;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import ad.view.base.BaseNativeAdView;
import sdk.lib.ad.util.ViewHelper;
import ads.config.AdConfig;
import app.boot.AppLauncher;
import app.util.IntPair;
import app.util.Logger;
import app.env.display.insets.modules.AdDelegates;
import sdk.lib.common.util.delegate.feed.FeedDelegate;
import app.util.toast.DensityUtils;
import app.util.toast.OrientationUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Popup ad view whose view fields are filled by initView. In the branch that builds a plain
 * FrameLayout root, contentLayout and all five close images stay null.
 */
public class AdPopupView2 extends BaseNativeAdView {

    /**
     * Starts as the ad item's type. The fallback branch of isAdReady replaces it with a decoded
     * constant, and onClick compares against whatever value it holds at that point.
     */
    public String adType;

    /**
     * Either a white FrameLayout wrapping adContainer or the inflated layout. initView adds it to
     * this view with centered params, and isAdReady later reads those params back.
     */
    public ViewGroup rootView;
    /**
     * Set only from the inflated layout. It is still added to views when it is null.
     */
    public RelativeLayout contentLayout;
    /**
     * The five close images are looked up by id in the inflated layout. Each may be null, which is
     * why bindCloseListeners checks every one before use.
     */
    public ImageView closeViewOne;
    public ImageView closeViewTwo;
    public ImageView closeViewThree;
    public ImageView closeViewFour;
    public ImageView closeViewFive;

    /**
     * Holds the ad content or bitmap. In the inflated layout it carries the same id that the
     * binder binds.
     */
    public AspectRatioFrameLayout adContainer;


    /**
     * Passes the context and ad parameters straight to the base view, which provides adItem,
     * adObject and views.
     */
    public AdPopupView2(@NonNull Context context, AdParams adController) {
        super(context, adController);
    }

    @Override
    public String getAdType() {

        // Reads the type from adItem on every call rather than from the adType field, so the
        // replacement made in isAdReady does not show here.
        return adItem.getType();
    }

    @Override
    public void addContentView(View view) {

        // Content is wrapped both ways and centered inside adContainer. ViewHelper.waitForLayout
        // is then given the added view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(view, layoutParams);
        ViewHelper.waitForLayout(view);
    }

    /**
     * Resizes the fifth close image to size dp. The width and height are converted through
     * DensityUtils with the application context, and requestLayout applies them.
     */
    public final void setCloseSize(float size) {

        // For 10 dp or less, new params are built from the old ones with a 22 px margin on the
        // left and top. These margins are raw pixels, not dp. The copy is made from the base
        // ViewGroup.LayoutParams, so only width and height carry over.
        if (size <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeViewFive.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            closeViewFive.setLayoutParams(params);
        }
        closeViewFive.getLayoutParams().width = DensityUtils.dpToPx(AppLauncher.shared().getApplication(), size);
        closeViewFive.getLayoutParams().height = DensityUtils.dpToPx(AppLauncher.shared().getApplication(), size);
        closeViewFive.requestLayout();
    }

    /**
     * Picks a (left, top) percentage pair from a JSON object holding a position array and an
     * integer weight array of equal length. A field missing from the chosen position gives -1. An
     * empty list, unequal lengths, a missing array or any parse error gives (-1, -1). For example,
     * weights [1, 3] give a total of 4 and rand is 0 to 3: rand 0 picks the first entry and rand 1
     * to 3 pick the second, so the second is chosen three times in four.
     */
    public Pair<Integer, Integer> pickWeightedPosition(String jsonString) {

        try {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 87) + jsonString);
            JSONObject root = new JSONObject(jsonString);
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 166) + root);
            JSONArray posArray = root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 184));
            JSONArray weightArray = root.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 110));
            // Unequal lengths throw. The catch below turns this into (-1, -1).
            if (weightArray.length() != posArray.length())  {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 176));
            }

            if (posArray.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (posArray.length() == 1) {
                JSONObject pos = posArray.getJSONObject(0);

                int left = pos.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 228), -1);
                int top = pos.optInt(HexDecryptUtils.decrypt(new byte[]{}, 133), -1);
                return new Pair<>(left, top);
            }

            // Random.nextInt throws for a total of zero or less, so all-zero or net-negative
            // weights end in the catch and return (-1, -1).
            int totalWeight = 0;

            for (int i = 0; i < weightArray.length(); i++) {
                totalWeight += weightArray.getInt(i);
            }

            int rand = new Random().nextInt(totalWeight);

            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 113) + totalWeight);
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{57, 112, 102, 106, 105, 118, 121, 90, 119, 76, 88, 85, 117, 115, 109, 102, 57, 112, 80, 107, 10}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 86) + rand);

            // Walks the running sum of weights and returns the first entry whose running sum
            // exceeds rand. Each entry's share of picks therefore matches its weight.
            int range = 0;
            for (int i = 0; i < weightArray.length(); i++) {
                range += weightArray.getInt(i);
                if (rand < range) {
                    JSONObject pos = posArray.getJSONObject(i);
                    int left = pos.optInt(HexDecryptUtils.decrypt(new byte[]{}, 174), -1);
                    int top = pos.optInt(HexDecryptUtils.decrypt(new byte[]{}, 188), -1);
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 61) + left);
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 138) + top);
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 23) + i);
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 150) + weightArray.getInt(i));

                    return new Pair<>(left, top);
                }
            }
        } catch (Exception e) {
            Logger.logDebugError(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 107) + e.getMessage(), e);
        }
        // Reached after an exception, or when the running sum never passes rand, which is only
        // possible if some weights are negative.
        return new Pair<>(-1, -1);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // The bitmap is scaled to fit without cropping, with the image matching the container's
        // width and centered.
        ImageView innerView = new ImageView(this.getContext());
        innerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        innerView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(innerView, layoutParams);
    }

    @Override
    public void initView() {

        // Both branches later give rootView centered wrap-content params. Only the choice of root
        // and which child views exist differ.
        FrameLayout.LayoutParams layoutParams = null;
        adType = adItem.getType();
        // Matching type: a bare white root with a new AspectRatioFrameLayout inside. No content
        // layout or close images are created.
        if (TextUtils.equals(adType, HexDecryptUtils.decrypt(new byte[]{}, 33))) {
            rootView = new FrameLayout(this.getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adContainer = new AspectRatioFrameLayout(this.getContext());
            rootView.addView(adContainer);
            layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            // Otherwise the popup layout is inflated with no parent. Its params come from the
            // addView call at the end of initView.
            rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.lht, null);
            contentLayout = rootView.findViewById(R.id.i7);
            adContainer = rootView.findViewById(R.id.ets);
            closeViewOne = rootView.findViewById(R.id.close_view);
            closeViewTwo = rootView.findViewById(R.id.close_view2);
            closeViewThree = rootView.findViewById(R.id.close_view3);
            closeViewFour = rootView.findViewById(R.id.close_view4);
            closeViewFive = rootView.findViewById(R.id.close_view5);

            layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // The binder is built over rootView, bound to the ad container's id, and stored in the
        // inherited adObject.
        ViewBinder.ViewBinderBuilder adViewBinder = new ViewBinder.ViewBinderBuilder(rootView);
        adViewBinder.bindId(R.id.ets);
        adObject = adViewBinder;

        // Runs after the lookups so that null close images are simply skipped.
        bindCloseListeners();

        // views is inherited from the base view. Both entries are added even when contentLayout is
        // null.
        views.add(contentLayout);
        views.add(adContainer);

        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }

    /**
     * Close images one, two and five call getAdView on click. Image three consumes every touch and
     * only logs. Image four gets no listener here. The empty click listener registered on this
     * view also makes the view clickable, and isAdReady turns that off again whenever it runs
     * afterwards.
     */
    public final void bindCloseListeners() {

        if (closeViewOne != null) {
            closeViewOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getAdView();
                }
            });
        }

        if (closeViewTwo != null) {
            closeViewTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getAdView();
                }
            });
        }

        if (closeViewThree != null) {
            // Returning true consumes every touch event, so a click listener on this image would
            // never fire.
            closeViewThree.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 62));
                    return true;
                }
            });
        }

        if (closeViewFive != null) {
            closeViewFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 160));
                    getAdView();
                }
            });
        }

        // Swallow clicks on the popup itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public boolean isAdReady() {
        // Disables and unclicks the popup before sizing it. The screen metrics from the current
        // activity supply the width and height used below.
        setEnabled(false);
        setClickable(false);
        IntPair result = DeviceUtil.getMetrics(AdManager.instance().getCurrentActivity());

        // These parses sit before the try block, as do the offset parses and the sub-type lookup.
        // A missing or non-numeric value therefore throws to the caller instead of returning
        // false.
        int targetWidth = Integer.parseInt(adItem.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 125)));
        int targetHeight = Integer.parseInt(adItem.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 24)));

        int width = result.getFirst();
        int height = result.getSecond();

        // A zero width or height replaces both values. Tablets take the full screen width and -2,
        // the value of WRAP_CONTENT, for height. Phones wrap their width and take the full screen
        // height.
        if (targetWidth == 0 || targetHeight == 0) {
            if (OrientationUtils.isTablet(AppLauncher.shared().getContext())) {
                targetWidth = width;
                targetHeight = -2;
            } else {
                targetWidth = -2;
                targetHeight = height;
            }
        }

        // Yields (-1, -1) when no weighted position is configured. The global layout listener
        // checks for that case.
        Pair<Integer, Integer> random = pickWeightedPosition(adItem.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 178)));
        int offSetLeftPercentage = random.first;
        int offSetTopPercentage = random.second;
        // Pixels per percent of the screen. For example, a width of 1080 gives 10.8 px.
        float everyPercentageWidth = width/100.0f;
        float everyPercentageHeight = height/100.0f;

        // Absolute pixel offsets. They become margins in the fallback branch and serve as the
        // listener's last resort.
        int offSetLeft = Integer.parseInt(adItem.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 39)));
        int offSetTop = Integer.parseInt(adItem.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 52)));

        FrameLayout.LayoutParams params = null;
        String type = adItem.getSubType();
        // Two sub types wrap in both directions. Every other sub type starts as full width with
        // wrapped height.
        if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 145)) || type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 56))) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }


        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 181) + adItem.getAdId());
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 36) + width);
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 12) + height);
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 3) + targetWidth);
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 101) + targetHeight);
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 152) + offSetLeftPercentage);
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 176) + offSetTopPercentage);
        try {
            // The style is lowercased so it compares against lowercase constants, and it stays
            // empty when absent.
            String stype = "";
            if (!TextUtils.isEmpty(adItem.getParam(AdItem.KEY_STYLE))) {
                stype = adItem.getParam(AdItem.KEY_STYLE).toLowerCase();
            }
            // First ad type: the sub type decides between a centered wrapped height and full
            // height. The full-height case also gets a background color parsed from a constant.
            if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99))) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 131) + adItem.getSubType());

                if (adItem.getSubType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 251)) || adItem.getSubType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
                    params.height = LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 138)));
                    params.height = LayoutParams.MATCH_PARENT;
                }

                // This style makes the content square at screen width. A 1080 px screen gives 1080
                // x 1080.
                if (TextUtils.equals(stype, HexDecryptUtils.decrypt(new byte[]{}, 193))) {
                    ViewGroup.LayoutParams para2 = contentLayout.getLayoutParams();
                    para2.width = result.getFirst();
                    para2.height = para2.width;


                    contentLayout.setLayoutParams(para2);
                }

                String formatStr = adItem.getFormat();
                int orientation = AppLauncher.shared().getTopActivity().getResources().getConfiguration().orientation;
                // In landscape, for this style and format, the content is three quarters of the
                // screen width with a 4:3 shape. For example, 2400 gives 1800 x 1350.
                if (TextUtils.equals(stype, Base64DecryptUtils.decrypt(new byte[]{}, 31)) && formatStr.contains(Base64DecryptUtils.decrypt(new byte[]{}, 17)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams para2 = contentLayout.getLayoutParams();
                    para2.width = result.getFirst() * 3 / 4;
                    para2.height = para2.width * 3 / 4;


                    contentLayout.setLayoutParams(para2);
                }

                // These three styles get 10 dp padding and a background. In config mode 0 they
                // show close two; in any other mode they show another view plus close one.
                if (TextUtils.equals(stype, HexDecryptUtils.decrypt(new byte[]{}, 142)) || TextUtils.equals(stype, Base64DecryptUtils.decrypt(new byte[]{}, 194)) || TextUtils.equals(stype, HexDecryptUtils.decrypt(new byte[]{}, 121))) {
                    int pixel = DensityUtils.dpToPx(getContext(), 10);
                    contentLayout.setPadding(pixel, pixel, pixel, pixel);
                    contentLayout.setBackgroundResource(R.drawable.e4u);
                    if (AdConfig.getInstance().getMode() == 0) {
                        closeViewTwo.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.y2p).setVisibility(View.VISIBLE);
                        closeViewOne.setVisibility(View.VISIBLE);
                    }
                }

                // A positive size shows close images three to five and is clamped to 10 to 20 dp.
                // For example, 5 becomes 10, 25 becomes 20 and 15 stays 15. A size of zero or less
                // leaves all three hidden.
                if (TextUtils.equals(stype, HexDecryptUtils.decrypt(new byte[]{}, 97))) {
                    int size = adItem.getIntConfig(HexDecryptUtils.decrypt(new byte[]{}, 53));
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 205) + size);
                    if (size > 0) {
                        closeViewThree.setVisibility(View.VISIBLE);
                        closeViewFour.setVisibility(View.VISIBLE);
                        closeViewFive.setVisibility(View.VISIBLE);

                        if (size < 10) size = 10;
                        if (size >= 20) size = 20;
                        setCloseSize(size);
                    }
                }
                setLayoutParams(params);
            } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
                // Second ad type: full width, a fixed 200 px height, centered.
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200);
                params.gravity = Gravity.CENTER;
                setLayoutParams(params);
            } else {
                // Fallback for every other type. adType is replaced here, which affects the checks
                // in onClick.
                adType = Base64DecryptUtils.decrypt(new byte[]{}, 157);
                // Unless the sub type contains a marker, this style raises a target width below
                // 240 dp to a 240 dp square.
                if (!adItem.getSubType().contains(HexDecryptUtils.decrypt(new byte[]{}, 223)) && TextUtils.equals(stype, HexDecryptUtils.decrypt(new byte[]{}, 209))
                        && targetWidth < DensityUtils.dpToPx(AppLauncher.shared().getContext(), 240)) {
                    targetWidth = DensityUtils.dpToPx(AppLauncher.shared().getContext(), 240);
                    targetHeight = targetWidth;
                }
                // When a feed delegate exists and reports not ready for this sub type and type,
                // the popup becomes a square one third of the screen width. For example, 1080
                // gives 360 x 360. A null delegate skips this.
                if (adItem.getSubType().contains(HexDecryptUtils.decrypt(new byte[]{}, 76))) {
                    FeedDelegate feedDelegate = AdDelegates.feedDelegate;
                    if (feedDelegate != null && !feedDelegate.checkReady(adItem.getSubType(), adItem.getType(), true, true, false)) {
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 151));
                        targetHeight = result.getFirst() / 3;
                        targetWidth = targetHeight;
                    }
                }
                // A zero that remains, for instance a third of a screen under 3 px, becomes -2,
                // which is WRAP_CONTENT.
                if (targetHeight == 0) {
                    targetHeight = -2;
                }
                if (targetWidth == 0) {
                    targetWidth = -2;
                }

                params.width = targetWidth;
                params.height = targetHeight;

                // A zero offset leaves the existing margin untouched rather than writing 0.
                if (offSetLeft != 0) params.leftMargin = offSetLeft;
                if (offSetTop != 0) params.topMargin = offSetTop;

                // For this style the root height becomes 90% of the target width. For example, 800
                // gives 720. The popup's own height is kept equal to the root's. The cast relies
                // on the FrameLayout params given in initView.
                if (TextUtils.equals(stype, Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParams.height = (int) (targetWidth * 0.9);
                    params.height = layoutParams.height;
                    rootView.setLayoutParams(layoutParams);
                }

                // Writes the final size and offsets back into the ad item's params as strings, so
                // later readers of adItem see the values actually applied.
                adItem.putParam(HexDecryptUtils.decrypt(new byte[]{}, 205), targetWidth + "");
                adItem.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 28), targetHeight + "");
                adItem.putParam(HexDecryptUtils.decrypt(new byte[]{}, 198), offSetLeft + "");
                adItem.putParam(HexDecryptUtils.decrypt(new byte[]{}, 166), offSetTop + "");

                // These styles get 5 dp padding, the same background and the second close image.
                if (TextUtils.equals(stype, HexDecryptUtils.decrypt(new byte[]{}, 243)) || TextUtils.equals(stype, Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    int pixel = DensityUtils.dpToPx(getContext(), 5);
                    contentLayout.setPadding(pixel, pixel, pixel, pixel);
                    contentLayout.setBackgroundResource(R.drawable.e4u);

                    closeViewTwo.setVisibility(View.VISIBLE);
                }

                // The container always matches its parent's width. On phones it is also given
                // ratio 1 and mode 0.
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                if (OrientationUtils.isTablet(AppLauncher.shared().getTopActivity())) {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    adContainer.setRatio(1f);
                    adContainer.setMode(0);
                }
                adContainer.setLayoutParams(layoutParams);

                // The listener runs on every layout pass but recomputes only when the popup's
                // measured size changes. Its own setLayoutParams triggers another pass, and
                // without the size check each pass would request yet another.
                ViewTreeObserver treeObserver = getViewTreeObserver();
                // Reposition the popup by the chosen percentages whenever its size changes
                treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Per-listener state: the last applied margins and the last seen size. Both
                    // start at zero, so the first pass with a real size always runs.
                    int marginTop;
                    int marginLeft;
                    int lastHeight = 0;
                    int lastWidth = 0;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }
                        int topPercent = offSetTopPercentage;
                        int leftPercent = offSetLeftPercentage;

                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 229) + adItem.getSubType() + this);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 59) + width);
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 180) + height);

                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 181) + leftPercent);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 43) + topPercent);
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 91) + lastWidth);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 248) + lastHeight);

                        // No configured position: one sub type sits at 20% along the screen's long
                        // axis, another at 80%, and a third at the center. For example, on a 1080
                        // x 2160 portrait screen with a 600 x 400 popup at 20% top and 50% left,
                        // marginTop is 432 - 200 = 232 and marginLeft is 540 - 300 = 240. This
                        // centers the popup on that point.
                        if(topPercent == -1 && leftPercent == -1){
                            if(HexDecryptUtils.decrypt(new byte[]{}, 233).equals(adItem.getSubType())){
                                if(height > width ){
                                    topPercent = 20;
                                    leftPercent = 50;
                                }else {
                                    topPercent = 50;
                                    leftPercent = 20;
                                }
                                marginTop = (int)(topPercent*everyPercentageHeight) - lastHeight/2;
                                marginLeft = (int)(leftPercent*everyPercentageWidth) - lastWidth/2;
                            }else if(HexDecryptUtils.decrypt(new byte[]{}, 39).equals(adItem.getSubType())){
                                if(height > width ){
                                    topPercent = 80;
                                    leftPercent = 50;
                                }else {
                                    topPercent = 50;
                                    leftPercent = 80;
                                }
                                marginTop = (int)(topPercent*everyPercentageHeight) - lastHeight/2;
                                marginLeft = (int)(leftPercent*everyPercentageWidth) - lastWidth/2;
                            }else{
                                if(adItem.getSubType().equals(HexDecryptUtils.decrypt(new byte[]{}, 211))){
                                    topPercent = 50;
                                    leftPercent = 50;
                                    marginTop = (int)(topPercent*everyPercentageHeight) - lastHeight/2;
                                    marginLeft = (int)(leftPercent*everyPercentageWidth) - lastWidth/2;
                                }else{
                                    // Any other sub type falls back to the absolute offsets read
                                    // from config.
                                    marginTop = offSetTop;
                                    marginLeft = offSetLeft;
                                }
                            }
                        }else {
                            // Configured position: a missing component defaults to 50. The top
                            // percent is measured from the bottom. For example, a top of 30
                            // becomes 70, so on a 2160 px screen marginTop is 1512 minus half the
                            // popup's height.
                            if(topPercent == -1) topPercent = 50;
                            topPercent = 100 - topPercent;
                            marginTop = (int)(topPercent*everyPercentageHeight) - lastHeight/2;
                            if(leftPercent == -1) leftPercent = 50;
                            marginLeft = (int)(leftPercent*everyPercentageWidth) - lastWidth/2;
                        }

                        // Margins are written only into FrameLayout params, but the params are
                        // reapplied either way.
                        ViewGroup.LayoutParams params = getLayoutParams();

                        if (params instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) params).topMargin = marginTop;
                            ((FrameLayout.LayoutParams) params).leftMargin = marginLeft;
                        }

                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 82) + leftPercent);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 115) + topPercent);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 162) + marginLeft);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 121) + marginTop);
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 79) + params.width);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 225) + params.height);

                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 107) + lastWidth);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 99) + lastHeight);
                        setLayoutParams(params);
                    }
                });

                // Applies the initial size and margins right away. The listener adjusts the
                // margins once a measured size is known.
                setLayoutParams(params);
            }
        } catch (Exception e) {
            // Any exception inside the try reports an event, logs the ad id and makes isAdReady
            // return false.
            adItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 158), "", "");
            Logger.logDebugError(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 50) + adItem.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 21), e);
            return false;
        }
        return true;
    }

    @Override
    public void onClick() {
        super.onClick();

        String stype = "";
        if (!TextUtils.isEmpty(adItem.getParam(AdItem.KEY_STYLE))) {
            stype = adItem.getParam(AdItem.KEY_STYLE).toLowerCase();
        }

        if (TextUtils.equals(stype, HexDecryptUtils.decrypt(new byte[]{}, 232)) && HexDecryptUtils.decrypt(new byte[]{}, 239).equals(adType)) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 57));
            setCloseSize(20);
        }
    }

    @Override
    public void getAdView() {
        super.getAdView();
    }
}
