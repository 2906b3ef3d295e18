/*
 * Stand-in for the encrypted-asset runtime (packed with the app, not part of this project).
 * It decrypts nothing: an entry is the plain text of the asset at that path, and the names
 * that callers pass stay as hidden as the code keeps them.
 */
package app.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class EncryptedAssetLoader {
    public static String readEntryText(Context context, String path) {
        return AssetUtils.readAsset(path, context);
    }

    // The texts of the assets in the folder at path, or of the asset at path itself.
    public static List<String> loadTexts(Context context, String path) throws IOException {
        List<String> texts = new ArrayList<>();
        String[] children = path == null ? null : context.getAssets().list(path);
        if (children != null && children.length > 0 && !path.isEmpty()) {
            for (String child : children) {
                texts.add(AssetUtils.readAsset(path + "/" + child, context));
            }
        } else if (AssetUtils.assetExists(path, context)) {
            texts.add(AssetUtils.readAsset(path, context));
        }
        return texts;
    }
}
