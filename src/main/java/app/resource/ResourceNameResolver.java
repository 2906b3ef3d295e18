package app.resource;

import app.boot.AppLauncher;
import app.util.ConfigLoader;

/**
 * Resolves a resource's logical name to the name it has in this build, through ConfigLoader.
 */
public final class ResourceNameResolver {
    public static final ResourceNameResolver INSTANCE = new ResourceNameResolver();

    public static ResourceNameResolver getInstance() {
        return INSTANCE;
    }

    public String resolve(String name) {
        try {
            return ConfigLoader.getInstance(AppLauncher.shared().getContext()).resolveName(name, false);
        } catch (RuntimeException e) {
            // no config could be read (its path is a digest of the authority): a name stays as it is
            return name;
        }
    }
}
