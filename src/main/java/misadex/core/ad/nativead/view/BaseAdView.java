/*
 * Abstract FrameLayout base for native ad views. The constructor takes the ad parameters and calls
 * the subclass's initView only when they carry an AdItem, and subclasses supply the loading,
 * binding and request logic. This class handles the interaction callbacks: a click closes the
 * native ad by id after a delay, a detach requests again only once the view has no parent, and
 * getAdView tears everything down through release(1).
 */
package misadex.core.ad.nativead.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import ad.view.base.AdCloseListener;
import ad.view.base.AdInteractionListener;
import ads.nativead.NativeAdManager;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import misadex.core.ad.nativead.ViewBinder.ViewBinderBuilder;
import app.util.HandlerUtils;
import app.util.Logger;
import app.util.toast.OrientationUtils;

public abstract class BaseAdView extends FrameLayout implements AdInteractionListener {
    /**
     * Parameters for this view, destroyed and nulled by release(1).
     */
    public AdParams param;
    /**
     * Taken from param at construction and null when param or its ad is null, which makes onClick,
     * onAdDetached and release skip ad work.
     */
    public AdItem adItem;
    public ViewBinderBuilder adObject;
    /**
     * Set by onAdBound, notified by release(1) and then cleared.
     */
    public AdCloseListener listener;
    public Bitmap bitmap;

    public boolean closed;
    public List<AdParams> otherParam;
    public List<View> views = new ArrayList<>();
    public boolean bitmapReady;
    public List<AdItem> otherAd;

    public BaseAdView(@NonNull Context context, AdParams param) {
        this(context, null, param);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdParams param) {
        this(context, attrs, 0, param);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdParams param) {

        super(context, attrs, defStyleAttr);

        this.param = param;
        // With no params or no ad, the view stays empty and initView is never called, so subclass
        // state built there may be absent.
        if (param == null || param.getADParam() == null) {
            return;
        }
        this.param = param;
        adItem = param.getADParam();
        initView();
    }

    /**
     * 实现子类初始化视图
     */
    public abstract void initView();

    @Override
    public void onClick() {
        // The close is handed to HandlerUtils.postDelayed3 with a 500 ms delay, and any Throwable
        // it raises is caught and logged rather than propagated.
        HandlerUtils.postDelayed3(() -> {
            try {
                if (adItem != null)
                    NativeAdManager.getInstance().closeNativeAdById(adItem.getId());
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 127),
                        Base64DecryptUtils.decrypt(new byte[]{}, 191) + e);
            }
        }, 500L);
    }


    public abstract String getAdType();

    public abstract void addContentView(View contentView);

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract void onParamsLoaded(AdViewHost host);

    public abstract boolean isAdReady();

    public abstract void bindAd(AdViewHost host, String tag);

    public abstract void setAdCallback(ViewBinder request);

    public abstract void requestAd(AdViewHost host);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void getAdView() {
        // Full teardown: release(1) also closes the ad and drops its references.
        release(1);
    }

    @Override
    public void onAdBound(AdCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdDetached(AdViewHost host) {
        if (adItem == null) {
            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 161),
                    HexDecryptUtils.decrypt(new byte[]{}, 181));
            return;
        }
        //仍挂在父视图上时不重新请求
        if (getParent() != null) {
            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 238),
                    Base64DecryptUtils.decrypt(new byte[]{}, 96) + this);
            adItem.reportError(HexDecryptUtils.decrypt(new byte[]{}, 169),
                    Base64DecryptUtils.decrypt(new byte[]{}, 36), "", "");
            return;
        }
        requestAd(host);
    }

    /**
     * 释放视图资源
     *
     * @param type 任意值都移除视图中所有子View，1:同时关闭并销毁广告
     */
    public void release(int type) {
        // Each cleanup stage has its own try block, so a failure in one is logged without skipping
        // the stages after it.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.logDebugError(HexDecryptUtils.decrypt(new byte[]{}, 68),
                    HexDecryptUtils.decrypt(new byte[]{}, 53), e);
        }
        try {
            removeAllViews();
            OrientationUtils.removeFromParent(this);
            views.clear();
        } catch (Exception e) {
            Logger.logDebugError(Base64DecryptUtils.decrypt(new byte[]{}, 113),
                    HexDecryptUtils.decrypt(new byte[]{}, 235), e);
        }
        // Only the reference to a bitmap that is not yet recycled is dropped, and the bitmap
        // itself is not recycled here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        // Only type 1 closes the ad. Any other value just clears the animator, child views and
        // bitmap reference.
        if (type == 1) {
            try {
                if (null != listener) {
                    listener.onClose();
                }
                if (adItem != null) {
                    // An ad whose id is -1 is not closed through close(). Instead, close, skip and
                    // dismiss events are tracked directly. markClosed runs in both cases.
                    if (adItem.getId() != -1) {
                        adItem.close();
                    } else {
                        AdItem.trackEvent(adItem.buildEventName(HexDecryptUtils.decrypt(new byte[]{}, 70)), AdItem.EventType.EVENT_CLOSE, adItem.getEventParams());
                        AdItem.trackEvent(adItem.buildEventName(HexDecryptUtils.decrypt(new byte[]{}, 46)), AdItem.EventType.EVENT_SKIP, adItem.getEventParams());
                        AdItem.trackEvent(adItem.buildEventName(Base64DecryptUtils.decrypt(new byte[]{}, 16)), AdItem.EventType.EVENT_DISMISS, adItem.getEventParams());
                    }
                    adItem.markClosed();
                }
            } catch (Exception e) {
                Logger.logDebugError(HexDecryptUtils.decrypt(new byte[]{}, 184),
                        Base64DecryptUtils.decrypt(new byte[]{}, 143), e);
            }
            try {
                // Once param is destroyed and every ad reference is nulled, a later onClick,
                // onAdDetached or release(1) finds no ad to act on.
                if (null != param) {
                    param.destory();
                    param = null;
                }
                listener = null;
                adObject = null;
                adItem = null;
            } catch (Exception e) {
                Logger.logDebugError(Base64DecryptUtils.decrypt(new byte[]{}, 1),
                        HexDecryptUtils.decrypt(new byte[]{}, 212), e);
            }
        }
    }

    /**
     * Cancelled and cleared at the start of release.
     */
    public Animator animator;

}
