package ad.base;

import ad.adapter.AdItem;

public abstract class AbstractAppListener extends BaseRouter {
    public abstract void onCreate(AdItem adItem);

    public abstract void onPause(AdItem adItem);

    public abstract void onStop(AdItem adItem);
}
