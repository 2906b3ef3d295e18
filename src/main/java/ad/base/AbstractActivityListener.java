/*
 * Abstract per-activity ad callbacks built on BaseRouter. Subclasses receive each activity
 * lifecycle step for an AdItem, plus load, open and close hooks that are split between regular and
 * full-screen ads.
 */
package ad.base;

import ad.adapter.AdItem;

public abstract class AbstractActivityListener extends BaseRouter {
    public abstract void onCreate(AdItem adItem);

    public abstract void onDestroy(AdItem adItem);

    public abstract void onPause(AdItem adItem);

    public abstract void onResume(AdItem adItem);

    public abstract void onStart(AdItem adItem);

    public abstract void onStop(AdItem adItem);

    public abstract void loadAd(AdItem adItem);

    public abstract void loadFullScreenAd(AdItem adItem);

    public abstract void openAd(AdItem adItem);

    public abstract void openFullScreenAd(AdItem adItem);

    public abstract void closeAd(AdItem adItem);

    public abstract void closeFullScreenAd(AdItem adItem);
}
