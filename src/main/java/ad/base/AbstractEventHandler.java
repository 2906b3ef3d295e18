/*
 * Abstract event handler for AdItem lifecycle steps. Besides a generic load, it has a separate
 * load hook for each ad format (native, feed, express and template), and it has no open or close
 * hooks.
 */
package ad.base;

import ad.adapter.AdItem;

public abstract class AbstractEventHandler extends BaseRouter {
    public abstract void onCreate(AdItem adItem);

    public abstract void onPause(AdItem adItem);

    public abstract void onResume(AdItem adItem);

    public abstract void onStart(AdItem adItem);

    public abstract void onStop(AdItem adItem);

    public abstract void loadAd(AdItem adItem);

    public abstract void loadNativeAd(AdItem adItem);

    public abstract void loadFeedAd(AdItem adItem);

    public abstract void loadExpressAd(AdItem adItem);

    public abstract void loadTemplateAd(AdItem adItem);
}
