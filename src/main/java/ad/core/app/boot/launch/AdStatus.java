package ad.core.app.boot.launch;

/** A config's status as AppLauncher's status listeners hear it: loaded. */
public enum AdStatus {
    LOADED
}
