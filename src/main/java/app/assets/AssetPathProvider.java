package app.assets;

/**
 * Where an asset of the app is: the assets keep each under its name.
 */
public final class AssetPathProvider {
    public static final AssetPathProvider INSTANCE = new AssetPathProvider();

    public static AssetPathProvider getInstance() {
        return INSTANCE;
    }

    public String getPath(String name) {
        return name;
    }
}
