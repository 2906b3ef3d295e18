/*
 * Loads and shows splash ads through the vivo unified splash SDK, and holds back the first request
 * until the SDK has been initialized for 3 seconds. Each request runs in one of two modes. In the
 * standalone mode (item is null or its ad id is -1), the view goes into a shared ad layout through
 * mAdView, and events are reported statically against the vivo ad id. In the item mode, views are
 * cached per ad id in mAdViewArray, events go to the item, and the view is handed to the host. The
 * SDK listener drives the rest: a ready ad is opened, and a failure, skip or time-over ends in
 * closeAd.
 */
package app.ads.vivo.splash;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import ads.config.AdConfig;
import app.ads.AdSdkInitializer;
import app.boot.AppLauncher;
import app.util.HandlerUtils;
import app.util.Logger;
import app.util.toast.OrientationUtils;

public class AdRequest {
    private static final String TAG = null;
    /**
     * Only the first loadSplash call can be delayed. The flag is cleared before the timing check,
     * so every later call fetches at once.
     */
    private boolean isFirstTime = true;

    /**
     * Holds the SDK splash object from the most recent fetch. Each fetch replaces it.
     */
    private UnifiedVivoSplashAd vivoSplashAd;

    /**
     * Holds the ad view for the standalone mode. onAdReady sets it, openAd reads it, and closeAd
     * clears it.
     */
    private View mAdView;

    /**
     * Holds ready ad views keyed by the item's ad id. onAdReady fills it, openSplash reads it, and
     * closeAd removes the entry.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * If the SDK was initialized 1200 ms before the first call, startupTime is 1200 and the fetch
     * is posted 1800 ms later. If startupTime is zero, negative or at least 3000, the fetch runs
     * immediately.
     */
    public void loadSplash(String adId, AdItem item, AdViewHost host) {
        if (isFirstTime) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                    HexDecryptUtils.decrypt(new byte[]{}, 180));
            isFirstTime = false;
            long startupTime = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            // The first request waits until the SDK has been initialized for 3 seconds
            if (startupTime < 3000L && startupTime > 0L) {
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                                Base64DecryptUtils.decrypt(new byte[]{}, 131));
                        // The top activity is looked up when the delayed fetch runs, not when it
                        // is scheduled.
                        fetchSplashAD(AppLauncher.shared().getTopActivity(), adId, item, host);
                    }
                }, 3000L - startupTime);

                return;
            }
        }

        fetchSplashAD(AppLauncher.shared().getTopActivity(), adId, item, host);
    }

    /**
     * Does nothing; pause is not forwarded to the splash ad.
     */
    public void onPause() {
    }

    /**
     * Does nothing; resume is not forwarded to the splash ad.
     */
    public void onResume() {
    }

    /**
     * Reuses the view cached by onAdReady for this item's ad id. If there is none, because the ad
     * is not ready yet or was already closed, it reports an event on the item with empty extra
     * fields instead.
     */
    public void openSplash(AdItem item, AdViewHost host) {
        View view = mAdViewArray.get(item.getAdId());
        if (view != null) {
            openAd(view, item, host);
        } else {
            item.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 9),
                    Base64DecryptUtils.decrypt(new byte[]{}, 97), "", "");
        }
    }

    /**
     * Does nothing with the item.
     */
    public void clearTimeOutAd(AdItem item) {
    }

    /**
     * In the item mode, the cached view is dropped and the item released, so a later openSplash
     * for that id takes the reporting path. In the standalone mode, a CLOSE event is reported
     * instead. Both modes then empty the ad layout and clear mAdView.
     */
    private void closeAd(String adId, AdItem item) {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 21),
                HexDecryptUtils.decrypt(new byte[]{}, 248));

        if (item != null && item.getAdId() != -1) {
            mAdView = mAdViewArray.get(item.getAdId());
            mAdViewArray.remove(item.getAdId());
            item.release();
        } else {
            AdItem.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{}, 122), AdItem.AdEventType.CLOSE, adId);
        }

        ViewGroup adlayout = AdManager.instance().getAdLayout(HexDecryptUtils.decrypt(new byte[]{}, 242));
        adlayout.removeAllViews();
        mAdView = null;
    }

    /**
     * The standalone mode first fills the ad layout with a full-size view built from the splash
     * config, before the SDK request starts.
     */
    private void fetchSplashAD(Activity activity, String vivoAdId, AdItem item, AdViewHost host) {
        if (item == null || item.getAdId() == -1) {
            View v = AdConfig.getSplashConfig().createView(activity, AdConfig.getSplashConfig().getSlotId());
            ViewGroup adlayout = AdManager.instance().getAdLayout(HexDecryptUtils.decrypt(new byte[]{}, 62));
            adlayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                HexDecryptUtils.decrypt(new byte[]{}, 60) + (item != null ? item.getAdId() : -1));

        AdParams.Builder builder = new AdParams.Builder(vivoAdId);
        // The SDK fetch gives up after 3000 ms.
        builder.setFetchTimeout(3000);
        // Orientation 1 is passed for a portrait activity and 2 otherwise.
        if (!OrientationUtils.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }

        // Every callback repeats the same mode test that fetchSplashAD used, and captures item,
        // host and vivoAdId from this call.
        UnifiedVivoSplashAdListener listener = new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                        Base64DecryptUtils.decrypt(new byte[]{}, 118));
                if (item == null || item.getAdId() == -1) {
                    // mAdView must be set before openAd, because openAd adds mAdView when no host
                    // is given.
                    mAdView = adView;
                    AdItem.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{}, 176), AdItem.AdEventType.READY, vivoAdId);
                    openAd(adView, item, null);
                } else {
                    // The view is cached before opening so that openSplash can show it again for
                    // the same ad id.
                    mAdViewArray.put(item.getAdId(), adView);
                    item.markReady();
                    openAd(adView, item, host);
                }
            }

            @Override
            public void onAdShow() {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 37),
                        HexDecryptUtils.decrypt(new byte[]{}, 239));
                if (item == null || item.getAdId() == -1) {
                    AdItem.reportAdEvent(Base64DecryptUtils.decrypt(new byte[]{}, 108), AdItem.AdEventType.SHOW, vivoAdId);
                } else {
                    item.markShown();
                }
            }

            @Override
            public void onAdClick() {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                        Base64DecryptUtils.decrypt(new byte[]{}, 180));
                if (item == null || item.getAdId() == -1) {
                    AdItem.reportAdEvent(Base64DecryptUtils.decrypt(new byte[]{}, 160), AdItem.AdEventType.CLICK, vivoAdId);
                } else {
                    item.handleClick();
                }

            }

            // The failure is reported with its SDK code and message, and then closeAd tears the ad
            // down.
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                        Base64DecryptUtils.decrypt(new byte[]{}, 193) + vivoAdError.getCode()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 208) + vivoAdError.getMsg());
                if (item == null || item.getAdId() == -1) {
                    AdItem.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{}, 126), AdItem.AdEventType.FAIL, vivoAdId);
                } else {
                    item.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 118), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                }

                closeAd(vivoAdId, item);
            }

            @Override
            public void onAdSkip() {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 125),
                        HexDecryptUtils.decrypt(new byte[]{}, 58));
                if (item == null || item.getAdId() == -1) {
                    // A skip in the standalone mode reports DISMISS followed by COMPLETE.
                    AdItem.reportAdEvent(Base64DecryptUtils.decrypt(new byte[]{}, 104), AdItem.AdEventType.DISMISS, vivoAdId);
                    AdItem.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{}, 161), AdItem.AdEventType.COMPLETE, vivoAdId);
                } else {
                    item.markSkipped();
                }

                closeAd(vivoAdId, item);

            }

            @Override
            public void onAdTimeOver() {
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                        Base64DecryptUtils.decrypt(new byte[]{}, 133));

                // Time-over is handled exactly like a skip, including markSkipped in the item
                // mode.
                if (item == null || item.getAdId() == -1) {
                    AdItem.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{}, 212), AdItem.AdEventType.DISMISS, vivoAdId);
                    AdItem.reportAdEvent(HexDecryptUtils.decrypt(new byte[]{}, 13), AdItem.AdEventType.COMPLETE, vivoAdId);
                } else {
                    item.markSkipped();
                }

                closeAd(vivoAdId, item);
            }
        };

        // The new ad object overwrites the field, so only the latest request stays referenced
        // here.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, listener, builder.build());

        vivoSplashAd.loadAd();
    }

    /**
     * The ad layout is emptied first. The view then goes to the host when both item and host are
     * present, otherwise mAdView is added full-size to the ad layout, and if mAdView is null only
     * a log line is written.
     */
    private void openAd(View adView, AdItem item, AdViewHost host) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 34),
                Base64DecryptUtils.decrypt(new byte[]{}, 136) + (item != null ? item.getAdId() : -1));
        ViewGroup mSplashLayout = AdManager.instance().getAdLayout(Base64DecryptUtils.decrypt(new byte[]{}, 32));
        mSplashLayout.removeAllViews();
        if (item != null && host != null) {
            host.addADView(adView, Base64DecryptUtils.decrypt(new byte[]{}, 58));
        } else if (mAdView != null) {
            // Android's addView throws when the view already has a parent. Here the exception is
            // printed rather than propagated to the SDK callback.
            try {
                ViewGroup adLayout = AdManager.instance().getAdLayout(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                adLayout.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 148),
                    HexDecryptUtils.decrypt(new byte[]{}, 56));
        }
    }
}
