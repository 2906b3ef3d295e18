/*
 * Abstract task handler whose open and event hooks take an AdViewHost along with the AdItem, while
 * start, stop, load and close take only the AdItem.
 */
package ad.base;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;

public abstract class AbstractTaskHandler extends BaseRouter {
    public abstract void onEvent(AdItem adItem, AdViewHost adViewHost);

    public abstract void onStart(AdItem adItem);

    public abstract void onStop(AdItem adItem);

    public abstract void loadAd(AdItem adItem);

    public abstract void openAd(AdItem adItem, AdViewHost adViewHost);

    public abstract void closeAd(AdItem adItem);
}
