/*
 * Reads a bundled asset into a String. It first checks that the asset exists by listing its folder
 * through the AssetManager. A missing asset, an empty name or an IOException all give "" instead
 * of an exception.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.singleton.SingletonBase;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends SingletonBase {

    public static String readAsset(String f, Context c) {
        if (assetExists(f, c)) {
            try {
                InputStream i = c.getAssets().open(f);
                // The buffer is sized from available() and filled by a single read call.
                byte[] b = new byte[i.available()];
                i.read(b);
                i.close();
                // API 19 and above decode as UTF-8; older versions use a charset whose name is
                // decoded at runtime.
                if (Build.VERSION.SDK_INT >= 19) {
                    return new String(b, StandardCharsets.UTF_8);
                }
                return new String(b, Charset.forName(Base64DecryptUtils.decrypt(new byte[0], 51)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean assetExists(String name, Context c) {
        String path = "";
        boolean exists = false;
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        AssetManager assetManager = c.getAssets();
        try {
            // When the runtime-decoded separator occurs past index 0, the text before its last
            // occurrence becomes the folder to list, and the text after it becomes the entry to
            // match. Otherwise the root folder "" is listed with the name unchanged.
            if (name.lastIndexOf(Base64DecryptUtils.decrypt(new byte[0], 189)) > 0) {
                path = name.substring(0, name.lastIndexOf(Base64DecryptUtils.decrypt(new byte[0], 109)));
                name = name.substring(name.lastIndexOf(Base64DecryptUtils.decrypt(new byte[0], 64)) + 1, name.length());
            }
            String[] names = assetManager.list(path);
            if (names != null) {
                // Entry names must match exactly; the loop runs through every entry even after a
                // match.
                for (String n : names) {
                    if (n.equals(name)) {
                        exists = true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }
}
