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

    // The texts of the entry name in folder ("" for the assets' root); none when it can't be read.
    public static List<String> loadEntries(Context context, String folder, String name) {
        try {
            return loadTexts(context, folder == null || folder.isEmpty() ? name : folder + "/" + name);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    // The entries come as plain text here: the load mode whose entries need no decoding.
    public static int getLoadMode() {
        return 3;
    }
}
