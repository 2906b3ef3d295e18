package ad.core.app.boot.launch;

/** The configs whose status AppLauncher's status listeners hear: the app's config map. */
public enum ConfigType {
    configMap
}
