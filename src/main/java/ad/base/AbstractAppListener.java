/*
 * A narrower abstract app-level listener with create, pause and stop lifecycle hooks, plus load,
 * open and close hooks for an AdItem.
 */
package ad.base;

import ad.adapter.AdItem;

public abstract class AbstractAppListener extends BaseRouter {
    public abstract void onCreate(AdItem adItem);

    public abstract void onPause(AdItem adItem);

    public abstract void onStop(AdItem adItem);

    public abstract void loadAd(AdItem adItem);

    public abstract void openAd(AdItem adItem);

    public abstract void closeAd(AdItem adItem);
}
