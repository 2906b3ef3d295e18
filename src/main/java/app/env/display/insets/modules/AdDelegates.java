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
}
