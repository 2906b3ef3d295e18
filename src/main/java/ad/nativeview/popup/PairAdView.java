package ad.nativeview.popup;

import android.content.Context;

import java.util.List;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import ad.view.base.AdCloseListener;
import ad.view.base.AdInteractionListener;
import ads.nativead.NativeAdManager;

// Two native ads shown as a pair: the pair's ads are read from its attach id, and each one is
// shown in the host and closed through NativeAdManager.
public class PairAdView implements AdInteractionListener {
    private final List<AdItem> items;
    private AdCloseListener closeListener;

    public PairAdView(Context context, String pairAttachId) {
        items = AdManager.instance().parseAdList(pairAttachId);
    }

    @Override
    public void getAdView() {
        for (AdItem item : items) {
            NativeAdManager.getInstance().closeNativeAdById(item.getId());
        }
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }

    @Override
    public void onClick() {
        getAdView();
    }

    @Override
    public void onAdDetached(AdViewHost adViewHost) {
        for (AdItem item : items) {
            NativeAdManager.getInstance().dispatchNativeAd(item, adViewHost);
        }
    }

    @Override
    public void onAdBound(AdCloseListener adCloseListener) {
        closeListener = adCloseListener;
    }
}
