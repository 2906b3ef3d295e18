/*
 * Abstract ad session. Subclasses load an ad, open it into an AdViewHost, close it, handle events,
 * track and release, and they hold an AbstractLoader in the public loader field.
 */
package ad.base;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;

public abstract class AbstractSessionHandler extends BaseRouter {
    public AbstractLoader loader;

    public abstract void onCreate(AdItem adItem);

    public abstract void track(String pa, String ca, String unionid, String partner);

    public abstract void handleEvent(AdItem adItem, AdViewHost adViewHost);

    public abstract void release();

    public abstract void loadAd(AdItem adItem);

    public abstract void openAd(AdItem adItem, AdViewHost adViewHost);

    public abstract void closeAd();
}
