/*
 * Shows a Lottie animation inside the virtual-view framework and turns taps, swipes and device
 * shakes on it into ad actions. Template attributes arrive through the setAttribute overloads and
 * fill fields such as the interaction type, source, durations and offsets. onParseValueFinished
 * then packs these into an AdItem with an AdTouchConfig, queues a one-time background download of
 * the source if the disk cache lacks it, and builds a ShakeManager for slideable types. bindAd
 * runs after that: it loads the cached animation, sets looping, attaches the shake detector,
 * installs a touch listener that tells taps from swipes, and for gesture types wires a
 * GestureHelper onto the ad root.
 */
package com.vivo.mobilead.unified.base.interaction.lottie;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSizeInfo;
import com.vivo.ad.model.AdTouchConfig;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.ad.view.ShakeDetector;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.request.DownloadRequest;
import com.vivo.mobilead.request.HttpRequestTask;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.interaction.ActionHandler;
import com.vivo.mobilead.unified.base.interaction.GestureHelper;
import com.vivo.mobilead.unified.base.interaction.layout.LayoutParser;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.threading.SafeRunnable;

public class LottieInteractView extends NativeViewBase {
    /**
     * Framework string ids of the attribute names, filled once in the constructor; each
     * setAttribute overload compares its key against them, but only after the superclass has
     * declined the key.
     */
    private int attrSourceId;
    private int attrValueId;
    private int attrLoopId;
    private int attrRepeatId;
    private int attrOpacityId;
    private int attrScaleId;
    private int attrMarginId;
    private int attrStyleId;
    private int attrClickId;
    private int attrPaddingId;

    private String source;

    /**
     * Stays -1 until an int attribute on attrSourceId sets it; the click, slide and gesture
     * predicates and the type checks in the touch listener all read it.
     */
    private int interactType = -1;

    /**
     * Defaults used when the template omits an attribute. onParseValueFinished copies them into
     * AdTouchConfig under other roles: minDuration becomes the delay, maxDuration the interval,
     * startOffset the max distance, endOffset the threshold, margin the min distance, padding the
     * edge margin and radius the edge slop.
     */
    private long minDuration = 500;
    private long maxDuration = 500;
    private float startOffset = 10;
    private float endOffset = 15;
    private float margin = 10;
    private float padding = 5;
    private float radius = 5;

    private LottieAnimView animView;

    /**
     * Built by onParseValueFinished. While it is null, the background download does nothing,
     * bindAd loops the animation, and the gesture helper keeps its own min distance.
     */
    private AdItem adModel;

    private AdSizeInfo styleModel;

    private ShakeManager shakeManager;
    private GestureHelper gestureHelper;
    private ActionHandler actionHandler;
    /**
     * Set before the download is queued, so repeated parse passes on the same view start at most
     * one download.
     */
    private boolean reported;

    public LottieInteractView(VafContext context, ViewCache cache) {
        super(context, cache);
        animView = new LottieAnimView(context.forViewConstruction());
        // Handing the LottieAnimView to the framework as the native view means layout, visibility
        // and drawing act on it directly.
        __mNative = animView;

        StringLoader stringLoader = context.getStringLoader();
        // Each attribute name comes from a decrypt helper and is registered with the string loader
        // here, so later key matching is a plain int comparison.
        attrSourceId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 0x44), false);
        attrValueId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 0xcd), false);
        attrLoopId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 0x25), false);
        attrRepeatId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 0xfa), false);
        attrOpacityId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 0x2a), false);
        attrScaleId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 0x50), false);
        attrMarginId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 0x49), false);
        attrStyleId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 0xcc), false);
        attrClickId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 0xca), false);
        attrPaddingId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 0xfa), false);
    }

    public String getSource() {
        return source;
    }

    /**
     * The three predicates delegate to AdItem static checks on interactType; the touch listener
     * gates taps and swipes with them, and onParseValueFinished uses isSlideable to decide whether
     * to build a shake manager.
     */
    public boolean isClickEnabled() {
        return AdItem.isFormatType(interactType);
    }

    public boolean isSlideable() {
        return AdItem.isInteractiveType(interactType);
    }

    public boolean isGestureEnabled() {
        return AdItem.isDownloadType(interactType);
    }

    public void pause() {
        animView.pauseAnimation();
    }

    public void stop() {
        animView.stopAnimation();
    }

    public void resume() {
        animView.resumeAnimation();
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        //解析数据生成adModel
        AdItem model = new AdItem();
        model.setType(interactType);
        model.setName(source);

        // The style rect gets the current scale before it is attached, so its scaled coordinates
        // match this view when bindAd's touch listener hit-tests taps against it.
        AdSizeInfo styleModel = this.styleModel;
        if (styleModel != null) {
            styleModel.setScale(mScaleFactor);
            model.setSecondaryMaterial(styleModel);
        }

        // With every default in place the config ends up as threshold 15, delay 500, max distance
        // 10, interval 500, min distance 10, edge margin 5 and edge slop 5, all set alongside the
        // scale.
        AdTouchConfig config = new AdTouchConfig();
        config.setScale(mScaleFactor);
        config.setThreshold(endOffset);
        config.setDelayMs(minDuration);
        config.setMaxDistance(startOffset);
        config.setIntervalMs(maxDuration);
        config.setMinDistance(margin);
        config.setEdgeMargin(padding);
        config.setEdgeSlop(radius);

        model.setConfig(config);

        this.adModel = model;

        if (!reported) {
            reported = true;
            // The runnable reads the model through getAdModel when it runs on the pool, not when
            // it is queued.
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdItem adItem = getAdModel();
                    if (adItem != null) {
                        String source = adItem.getName();
                        // download the animation only if it is not cached yet
                        if (adItem != null && !TextUtils.isEmpty(source)
                                && !DiskCache.getInstance().hasSecondary(source)) {
                            DownloadRequest request = new DownloadRequest(source, null);
                            HttpRequestTask task = new HttpRequestTask(request);
                            // Only RequestException is caught, so a failed download leaves the
                            // view to go on without a cached file.
                            try {
                                task.performRequest();
                            } catch (RequestException e) {
                                // download failure is ignored
                            }
                        }
                    }
                }
            });
        }
        // The anim view learns the type before any shake manager is attached to it.
        animView.setType(model.getType());
        if (isSlideable()) {
            // Built only for slideable types. Otherwise shakeManager stays null, playShake and
            // stopShake do nothing, and getShakeX, Y and Z return 0. Only the max distance is
            // passed in scaled form.
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setDelay(config.getDelayMs());
            shakeManager.setInterval(config.getIntervalMs());
            shakeManager.setMaxDistance(config.getScaledMaxDistance());
            shakeManager.setThreshold(config.getThreshold());
            shakeManager.setEdgeMargin(config.getEdgeMargin());
            shakeManager.setEdgeSlop(config.getEdgeSlop());
            animView.setShakeManager(shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The superclass gets the first chance; a key is handled here only when it returns false.
        // An expression value (Utils.isEL) is stored in the view cache with type code 0, 1 or 2
        // for later evaluation. Literal strings are dropped for every key except the value key,
        // which becomes source, and the style key.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == attrSourceId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrSourceId, value, 0);
                }
            } else if (key == attrValueId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrValueId, value, 2);
                } else{
                    this.source = value;
                }
            } else if (key == attrLoopId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrLoopId, value, 0);
                }
            } else if (key == attrRepeatId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrRepeatId, value, 0);
                }
            } else if (key == attrOpacityId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrOpacityId, value, 1);
                }
            } else if (key == attrScaleId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrScaleId, value, 1);
                }
            } else if (key == attrStyleId) {
                // The style key is parsed whether or not the value is an expression, and it
                // returns the superclass result (false) even though styleModel has been replaced.
                styleModel = loadMaterial(value);
                return ret;
            } else if (key == attrClickId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrClickId, value, 1);
                }
            } else if (key == attrPaddingId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrPaddingId, value, 1);
                }
            } else {
                // Keys this view does not know keep the superclass result, so the caller sees them
                // as unhandled.
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // Float values map to fields by key: opacity sets startOffset, scale sets endOffset,
        // margin sets margin, padding sets radius and click sets padding. They reach the touch
        // config only when onParseValueFinished runs afterwards.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == attrOpacityId) {
                this.startOffset = value;
            } else if (key == attrScaleId) {
                this.endOffset = value;
            } else if (key == attrMarginId) {
                // margin can be set by four overloads: here through Utils.dp2px, in setPXAttribute
                // as given, and in the two setRPAttribute overloads through rp2px. The last call
                // before parsing finishes decides the value.
                this.margin = Utils.dp2px(value);
            } else if (key == attrPaddingId) {
                this.radius = value;
            } else if (key == attrClickId) {
                this.padding = value;
            } else {
                return ret;
            }
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Int values set interactType from the source key, and the durations from the loop and
        // repeat keys; they are used without conversion.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (key == attrSourceId) {
                this.interactType = value;
            } else if (key == attrLoopId) {
                this.minDuration = value;
            } else if (key == attrRepeatId) {
                this.maxDuration = value;
            } else {
                return ret;
            }
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret = super.setPXAttribute(key, value);
        if (!ret) {
            if (key == attrMarginId) {
                this.margin = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == attrMarginId) {
                this.margin = rp2px(value);
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (key == attrMarginId) {
                this.margin = rp2px(value);
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }


    private AdItem getAdModel() {
        return adModel;
    }

    private AdSizeInfo getStyleModel() {
        return styleModel;
    }

    private int getInteractType() {
        return interactType;
    }

    private GestureHelper getGestureHelper() {
        return gestureHelper;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    private ActionHandler getActionHandler() {
        return actionHandler;
    }

    /**
     * Always returns 0, whether or not a shake manager exists to start.
     */
    public int playShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    /**
     * Returns 0 until bindAd has created a gesture helper, which happens only for gesture types
     * with an ad root.
     */
    public double getGestureValue() {
        if (gestureHelper != null) {
            return gestureHelper.computeValue();
        }
        return 0;
    }

    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }

        return 0;
    }

    private AdSizeInfo loadMaterial(String json) {
        // The style JSON is parsed against the view context; the result is scaled later in
        // onParseValueFinished.
        AdSizeInfo sizeModel = LayoutParser.parseRect(mContext, json);
        return sizeModel;
    }

    /**
     * The AdModel parameter shadows the AdItem field; inside, this.adModel and getAdModel refer to
     * the field built during parsing. A null parameter returns at once and leaves the view
     * untouched.
     */
    public void bindAd(final AdModel adModel, final ViewBase adRoot) {
        if (adModel == null) {
            return;
        }
        try {
            // Any exception thrown from here to setReady lands in the catch at the end, which sets
            // visibility code 2 on both views.
            String lottiePath = DiskCache.getInstance().getSecondaryPath(mContext.forViewConstruction(), source);
            animView.loadAnimation(lottiePath, source);

            AdItem model = getAdModel();
            // Type 7 plays once; every other type, and a null model, loops.
            if (model != null && model.getType() == 7) {
                animView.loop(false);
            } else {
                animView.loop(true);
            }


            if (shakeManager != null) {
                // The detector receives the shake manager, the anim view, this view and the action
                // handler, so a detected shake can reach the same handler as touches.
                shakeManager.setShakeDetector(new ShakeDetector(mContext.forViewConstruction(), shakeManager, animView, null, this, actionHandler, false));
            }

            TextDelegate delegate = new TextDelegate(animView);
            animView.setTextDelegate(delegate);
            delegate.setCacheText(true);

            // downX and downY live in the listener, so an up event is measured against the latest
            // down event on this view.
            animView.setOnTouchListener(new View.OnTouchListener() {
                public float downX;
                public float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // For type 5, and for type 3 when the ad source is not 2, the listener returns
                    // false, so the touch is left to the view's default handling.
                    if (getInteractType() == 5
                            || (getInteractType() == 3 && adModel.getSource() != 2)) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A new press resets the gesture helper and seeds it with the start point,
                        // so each path is built from a single down-move-up sequence.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (getGestureHelper() != null) {
                            getGestureHelper().reset();
                            getGestureHelper().addPoint(new Pair<Float, Float>(downX, downY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Example: down at (100,100) and up at (115,120) gives sqrt(225 + 400) =
                        // 25, which exceeds 24 and takes the gesture branch; up at (110,110) gives
                        // about 14.1 and counts as a tap.
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getGestureHelper() != null) {
                            getGestureHelper().addPoint(new Pair<Float, Float>(upX, upY));
                        }
                        // a move longer than 24px counts as a gesture, otherwise as a click
                        if (Math.sqrt(Math.pow(upX - downX, 2) + Math.pow((upY - downY), 2)) > 24) {
                            // A swipe on a view whose type is not a gesture type is consumed
                            // without any action.
                            if (!isGestureEnabled()) {
                                return true;
                            }
                            if (getGestureHelper() != null) {
                                double gValue = getGestureHelper().computeValue();
                                // Only a valid gesture value reaches the handler; an invalid one
                                // falls through to the final return true, so the event is still
                                // consumed.
                                if (getGestureHelper().isValid(gValue)) {
                                    int direction = -1;
                                    // Direction is 1 for types 1 and 2 and -1 for every other
                                    // type.
                                    if (getInteractType() == 1
                                            || getInteractType() == 2) {
                                        direction = 1;
                                    }
                                    if (getActionHandler() != null) {
                                        getActionHandler().handleGesture(LottieInteractView.this, isAutoDL(), LayoutParser.getActionString(LottieInteractView.this), direction, gValue, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                        } else {
                            if (!isClickEnabled()) {
                                return true;
                            }
                            // A tap counts only inside both the scaled style rect and the measured
                            // size of the view. Example: with scaledY 40 and scaledHeight 60, a
                            // tap at y 120 exceeds 100 and is consumed with no action. With no
                            // style rect, any tap is accepted.
                            if (getStyleModel() != null) {
                                float localX = event.getX();
                                float localY = event.getY();
                                if (localY < getStyleModel().getScaledY()
                                        || localY > getComMeasuredHeight()
                                        || localY > getStyleModel().getScaledY() + getStyleModel().getScaledHeight()
                                        || localX < getStyleModel().getScaledX()
                                        || localX > getComMeasuredWidth()
                                        || localX > getStyleModel().getScaledX() + getStyleModel().getScaledWidth()) {
                                    return true;
                                }
                            }
                            if (getActionHandler() != null) {
                                getActionHandler().handleClick(LottieInteractView.this, isAutoDL(), LayoutParser.getActionString(LottieInteractView.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points are added so the helper computes its value over the whole
                        // path, not just its end points.
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        if (getGestureHelper() != null) {
                            getGestureHelper().addPoint(new Pair<Float, Float>(moveX, moveY));
                        }
                    }
                    return true;
                }
            });
            // The helper listens on the ad root's native view. Its min distance is scaled, e.g.
            // min distance 10 at scale factor 1.5 gives 15. Without an ad root this view gets
            // visibility code 2 instead.
            if (isGestureEnabled()) {
                if (adRoot != null) {
                    View nativeView = adRoot.getNativeView();
                    GestureHelper gestureHelper = new GestureHelper(this, nativeView, adModel);
                    gestureHelper.setAutoDL(isAutoDL());
                    gestureHelper.setAction(LayoutParser.getActionString(this));
                    gestureHelper.setInteractType(interactType);
                    if (this.adModel != null) {
                        AdTouchConfig config = this.adModel.getConfig();
                        if (config != null) {
                            gestureHelper.setMinDistance(config.getMinDistance() * mScaleFactor);
                        }
                    }
                    if (nativeView != null) {
                        nativeView.setOnTouchListener(gestureHelper);
                    }
                    gestureHelper.setActionHandler(actionHandler);
                    this.gestureHelper = gestureHelper;
                } else {
                    setVisibility(2);
                }
            }

            // For every type that is not a gesture type, the ad root gets visibility code 2.
            if (!isGestureEnabled()) {
                if (adRoot != null) {
                    adRoot.setVisibility(2);
                }
            }
            // Reached only when every step above succeeded; the catch path never marks the model
            // ready.
            adModel.setReady(true);

        } catch (Exception e) {
            // A failure anywhere in binding sets visibility code 2 on the root and on this view.
            if (adRoot != null) {
                adRoot.setVisibility(2);
            }
            setVisibility(2);
        }

    }

    /**
     * Lets the framework's view factory create this view with a context and cache.
     */
    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new LottieInteractView(context, cache);
        }
    }

    /** The last accelerometer reading of the view's shake watch (0 with no watch). */
    public double getShakeX() {
        return shakeManager == null ? 0.0 : shakeManager.getLastX();
    }

    /**
     * Same null fallback as getShakeX, for the Y axis.
     */
    public double getShakeY() {
        return shakeManager == null ? 0.0 : shakeManager.getLastY();
    }

    /**
     * Same null fallback as getShakeX, for the Z axis.
     */
    public double getShakeZ() {
        return shakeManager == null ? 0.0 : shakeManager.getLastZ();
    }
}
