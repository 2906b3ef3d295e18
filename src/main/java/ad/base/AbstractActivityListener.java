package ad.base;

import ad.adapter.AdItem;

public abstract class AbstractActivityListener extends BaseRouter {
    public abstract void onCreate(AdItem adItem);

    public abstract void onDestroy(AdItem adItem);

    public abstract void onPause(AdItem adItem);

    public abstract void onResume(AdItem adItem);

    public abstract void onStart(AdItem adItem);

    public abstract void onStop(AdItem adItem);
}
