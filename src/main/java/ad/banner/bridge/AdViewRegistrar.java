package ad.banner.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.banner.view.AdAction;
import ad.banner.view.BaseAdView;
import ad.banner.view.ViewBinder;

public class AdViewRegistrar implements AdAction.ViewBinderRegisterCallback {
    public final NativeAdLoadListener loadListener;
    public final BaseAdView adView;

    public AdViewRegistrar(NativeAdLoadListener loadListener, BaseAdView adView) {
        this.loadListener = loadListener;
        this.adView = adView;
    }

    @Override
    public void registerAd(ViewBinder binder, List<View> views, FrameLayout.LayoutParams layoutParams) {
        ViewGroup view = (ViewGroup) binder.getContainer();
        loadListener.manager.registerView(view, views, loadListener.adItem, layoutParams, adView);
    }
}
