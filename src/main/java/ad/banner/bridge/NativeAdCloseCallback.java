/*
 * Handles an ad item's close event in three steps: it drops that ad's entries, keyed by its id,
 * from the manager's view map and parameter map, then stops and releases the manager's current
 * video player.
 */
package ad.banner.bridge;

import ad.adapter.AdItem;

public class NativeAdCloseCallback implements AdItem.CloseListener {
    public final NativeAdLoadListener loadListener;

    public NativeAdCloseCallback(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onClose() {
        // Any Throwable during cleanup is caught and discarded, so closing never throws to the
        // item that reports it.
        try {
            loadListener.manager.mNativeViews.remove(loadListener.adItem.getId());
            loadListener.manager.mNativeBeans.remove(loadListener.adItem.getId());
            loadListener.manager.closeMsg(loadListener.adItem);
        } catch (Throwable throwable) {
        }
    }
}
