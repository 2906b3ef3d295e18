package app.env.display.insets.modules.api;

import app.env.display.insets.modules.callback.StartupCallback;

/**
 * A lifecycle module whose init finishes later; StartupManager starts the SDK from its callback.
 */
public interface StartupService extends LifecycleModule {
    void addCallback(StartupCallback callback);
}
