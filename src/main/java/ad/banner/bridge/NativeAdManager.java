/*
 * Loads vivo native ads for ad items and, when an item registers its view, wraps that view in the
 * SDK's ad container. It also owns the single video player of the latest registered video ad.
 * loadAD may postpone the first request until about 3000 ms after SDK initialisation; each request
 * creates a NativeAdLoadListener, which fills mNativeBeans and later routes view registration back
 * into registerView. The current player is paused, resumed and released through onPause, onResume
 * and onDestroy, and resumes automatically when the activity recorded at registration resumes.
 * closeMsg and clearTimeOutAd undo per-ad state.
 */
package ad.banner.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yysg.cbzkp.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import misadex.core.ad.nativead.AdParams;
import app.ads.AdSdkInitializer;
import app.boot.AppLauncher;
import app.util.HandlerUtils;
import app.util.Logger;
import app.util.toast.OrientationUtils;

public class NativeAdManager {
    private static final String TAG = null;

    /**
     * Per-ad display parameters keyed by item id. They are package-private so the load listener
     * can add entries and the close callback can remove them.
     */
    SparseArray<AdParams> mNativeBeans = new SparseArray<>();

    /**
     * Per-ad views keyed by item id. Entries are removed on close and on timeout, and on timeout
     * the view is also detached from its parent.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();

    /**
     * Items whose video player was registered, keyed by id; entries are removed only by
     * clearTimeOutAd.
     */
    private SparseArray<AdItem> msgParams = new SparseArray<>();


    /**
     * Activity that was current at the latest registerView; its resume triggers onResume.
     */
    private Activity currentActivity;

    /**
     * Player of the most recently registered video ad. All ads share this one slot, so a newer
     * video registration replaces the reference to the older player.
     */
    private NativeVideoView tVideoView;

    /**
     * Set by the layout check in registerView. When true, onResume starts playback without pausing
     * first.
     */
    public boolean isQQVideo;

    /**
     * Cleared by the first loadAD call, so the start-up delay can apply at most once per manager.
     */
    private boolean isFirstTime = true;

    private int plaqueWidth = -1;

    public NativeAdManager() {
        // Each manager registers its own callback on the application; only a resume of the tracked
        // activity acts.
        AppLauncher.shared().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * 注册原生广告view
     *
     * @param view      广告原生view
     * @param nativeBtns 按钮view
     */
    final void registerView(ViewGroup view, List<View> nativeBtns, AdItem adParams, ViewGroup.LayoutParams lp, AdParams adView) {
        // The response stored by the load listener. Without it registration is reported failed and
        // the view is left untouched.
        final NativeResponse bean = (NativeResponse) adView.getNativeResponse();
        if (bean == null) {
            adParams.notifyRegisterFailed(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 14), "", "");
            return;
        }

        currentActivity = AdManager.instance().getCurrentActivity();

        VivoNativeAdContainer container = new VivoNativeAdContainer(AppLauncher.shared().getApplication());

        // With a parent, the container replaces the view in that parent, appended after its other
        // children using the given or existing layout params. The view is then nested inside the
        // container at wrap-content size.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams mparams = lp != null ? lp : view.getLayoutParams();
            parent.removeView(view);
            parent.addView(container, mparams);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {

            // Without a parent, the view stays the root: its children move into the container,
            // which is then added back to the view at full width and centred.
            List<View> views = new ArrayList<>();
            List<ViewGroup.LayoutParams> params = new ArrayList<>();
            // 将特有的ViewGroup的所有子view对象,和相关布局属性一一对应地存到一个列表中
            for (int i = 0; i < view.getChildCount(); i++) {
                views.add(view.getChildAt(i));
                params.add(view.getChildAt(i).getLayoutParams());
            }

            // Children are collected first because removing them while indexing the live child
            // list would shift the indices and skip views. A child that fails to move is logged
            // and left out.
            for (int i = 0; i < views.size(); i++) {
                try {

                    View v = views.get(i);
                    view.removeView(v);
                    container.addView(v, params.get(i));

                } catch (Exception e) {
                    Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 48) + e.getMessage());
                }

            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            view.addView(container, layoutParams);
        }

        if (adView.getRenderType() == Base64DecryptUtils.decrypt(new byte[]{}, 103)) {
            // Video branch: the media view is cast to the SDK player, so the parameters must hold
            // one here.
            final NativeVideoView videoView = (NativeVideoView) adView.getMediaView();
            if (videoView != null) {
                tVideoView = videoView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the check runs only on the first
                        // layout pass.
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View v = container.findViewById(R.id.bdz);
                        // isQQVideo changes only when the container has children and contains the
                        // R.id.bdz view; otherwise the previous value stays.
                        if (container.getChildCount() > 0 && v != null) {
                            if (((ViewGroup) container.getChildAt(0)).getClass().getName().contains(Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(adParams.getId(), adParams);
                // Passing the player along registers it with the response; the other paths use the
                // two-argument form with no media view.
                bean.registerView(container, container, videoView);
            } else {
                bean.registerView(container, container);
            }
        }
        else
            bean.registerView(container, container);
    }

    /**
     * Drops every map entry for the item's id. The stored view must be looked up and detached from
     * its parent before its entry is removed.
     */
    public void clearTimeOutAd(AdItem adParam) {
        int key = adParam.getId();
        mNativeBeans.remove(key);
        msgParams.remove(key);
        OrientationUtils.removeFromParent(mNativeViews.get(key));

        mNativeViews.remove(adParam.getId());

    }

    public void closeMsg(AdItem adParams) {

        // Releases the shared player no matter which ad closed, then nulls it so later pause,
        // resume and destroy calls do nothing.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 55));
        }
        isQQVideo = false;
    }


    public void loadAD(final AdItem adParams) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 236) + adParams.getId() + HexDecryptUtils.decrypt(new byte[]{}, 189) + adParams.getSourceType());

        if (isFirstTime) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 251),
                    HexDecryptUtils.decrypt(new byte[]{}, 210));
            isFirstTime = false;
            // Milliseconds since SDK init. Only a gap of 1 or 2 ms delays the load: a gap of 2
            // posts it 2998 ms later, about 3000 ms after init. Gaps of 0 or less, or 3 and above,
            // load at once.
            long initGap = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            if (initGap < 3L && initGap > 0L) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                                Base64DecryptUtils.decrypt(new byte[]{}, 30));
                        loadNativeAD(adParams);
                    }
                };
                HandlerUtils.postDelayed3(runnable, (3000L - initGap));
                return;
            }
        }
        loadNativeAD(adParams);
    }


    public void loadNativeAD(final AdItem adParams) {
        // Items whose extra value matches this constant are skipped with no callback to the item.
        String tag = adParams.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        if (TextUtils.equals(tag, HexDecryptUtils.decrypt(new byte[]{}, 160))) {
            return;
        } else {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 156) + adParams.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 228) + adParams.getSourceType());
        }


        NativeAdParams.Builder builder = new NativeAdParams.Builder(adParams.getPosId());
        // A fresh listener per request ties the SDK's results to this item. The ad object is
        // created on the current top activity.
        VivoNativeAd nativeAd = new VivoNativeAd(AppLauncher.shared().getTopActivity(), builder.build(), new NativeAdLoadListener(this,adParams));
        nativeAd.loadAd();
    }

    public void onDestroy() {
        // Releases the shared player; isQQVideo is reset only when a player exists.
        if (tVideoView != null) {
            tVideoView.release();

            isQQVideo = false;
        }

    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 177));
            tVideoView.pause();
        }

    }

    public void onResume() {
        if (tVideoView != null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 101) + isQQVideo);
            try {
                // Non-QQ players are paused before start is called. Any Throwable from the player
                // is printed and not rethrown.
                if (!isQQVideo)
                    tVideoView.pause();
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
