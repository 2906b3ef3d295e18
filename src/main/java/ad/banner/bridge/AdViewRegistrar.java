/*
 * Bridges the SDK's view-binding callback to NativeAdManager. When a binder supplies its
 * container, the registration is forwarded together with the ad item and the display parameters
 * captured when the ad loaded.
 */
package ad.banner.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import sdk.core.ad.action.AdAction;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;

public class AdViewRegistrar implements AdAction.ViewBinderRegisterCallback {
    public final NativeAdLoadListener loadListener;
    public final AdParams adView;

    public AdViewRegistrar(NativeAdLoadListener loadListener, AdParams adView) {
        this.loadListener = loadListener;
        this.adView = adView;
    }

    @Override
    public void registerAd(ViewBinder binder, List<View> views, FrameLayout.LayoutParams layoutParams) {
        // The binder's container must be a ViewGroup, because the cast fails otherwise.
        ViewGroup view = (ViewGroup) binder.getContainer();
        loadListener.manager.registerView(view, views, loadListener.adItem, layoutParams, adView);
    }
}
