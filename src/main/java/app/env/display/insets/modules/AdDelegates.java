package app.env.display.insets.modules;

import app.env.display.insets.modules.api.AppModule;
import app.env.display.insets.modules.api.LifecycleModule;
import app.env.display.insets.modules.api.ResultModule;
import app.env.display.insets.modules.api.StartupService;

/**
 * The module slots that StartupManager drives; a slot stays null while its module is not in the build.
 */
public final class AdDelegates {
    public static LifecycleModule primary;
    public static LifecycleModule secondary;
    public static LifecycleModule tertiary;
    public static ResultModule quaternary;
    public static AppModule module;
    public static LifecycleModule interstitial;
    public static LifecycleModule reward;
    public static StartupService startup;
    // The CD-key dialog module that app.cdkey.ui.CdKeyManager hands its dialog and results to.
    public static app.cdkey.sdk.lib.delegate.api.DialogCallback delegate;

    // The analytics modules: the lifecycle module that the component registry names, and the
    // analytics service, which StartupManager starts only with crash reporting on.
    static {
        primary = (LifecycleModule) new com.seltalor.ComponentRegistry().getComponents()
                .get(app.env.display.insets.lifecycle.LifecycleCallbacks.class).get(0);
        secondary = app.sdk.core.common.service.ServiceHolder.analyticsListener
                = new analytics.bridge.AnalyticsServiceImpl();
        delegate = new app.cdkey.ui.CdKeyDelegate();
    }
}
