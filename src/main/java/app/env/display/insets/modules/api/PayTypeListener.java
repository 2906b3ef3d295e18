package app.env.display.insets.modules.api;

/**
 * Told whether the loaded pay channels include a store's own (AdDelegates.listener).
 */
public interface PayTypeListener {
    void onPayTypeChecked(boolean special);
}
