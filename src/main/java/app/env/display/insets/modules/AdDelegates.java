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
    // Hooks of other modules into the pay shell; null while none is in the build.
    public static app.ad.service.CoreService coreService;
    public static app.env.display.insets.modules.api.PayTypeListener listener;
    // The CD-key dialog module that app.cdkey.ui.CdKeyManager hands its dialog and results to.
    public static app.cdkey.sdk.lib.delegate.api.DialogCallback delegate;
    // The game ad layer's hooks: the host's ad action handler (AdSdkBridge.sendAdAction) and the
    // feed module (popup sizes); null while no module of the build fills them.
    public static sdk.core.app.support.service.api.AdCallbackListener instance;
    public static sdk.lib.common.util.delegate.feed.FeedDelegate feedDelegate;
    // The launcher's configuration change: the ad layer's loads (refresh) and its layers' show flag.
    public static ad.adapter.AdManager2 loadTimeout = ad.adapter.AdManager2.getInstance();
    public static ad.adapter.AdManager showAdFlag = ad.adapter.AdManager.instance();

    // The analytics modules: the lifecycle module that the component registry names, and the
    // analytics service, which StartupManager starts only with crash reporting on.
    static {
        primary = (LifecycleModule) new com.seltalor.ComponentRegistry().getComponents()
                .get(app.env.display.insets.lifecycle.LifecycleCallbacks.class).get(0);
        // The game ad layer's lifecycle module (AdManager2), which the component registry also names.
        interstitial = (LifecycleModule) new com.seltalor.ComponentRegistry().getComponents()
                .get(sdk.core.common.base.delegate.services.AppLifecycleService.class).get(0);
        secondary = app.sdk.core.common.service.ServiceHolder.analyticsListener
                = new analytics.bridge.AnalyticsServiceImpl();
        // The pay module (app.config.xml.AdSource) that the handler registry names.
        module = (AppModule) new com.welnofen.HandlerRegistry().getHandlers()
                .get(app.config.display.insets.module.lifecycle.LifecycleModule.class).get(0);
        app.sdk.core.common.service.ServiceHolder.accountService = (app.sdk.common.base.module.service.AccountService)
                new com.evvalin.ServiceRegistry().getServices()
                        .get(app.sdk.common.base.module.service.AccountService.class).get(0);
        delegate = new app.cdkey.ui.CdKeyDelegate();
    }
}
