/*
 * Empties the app's internal cache and files folders, and its external cache when the external
 * storage state equals a runtime-decoded value. It also empties two folders built by wrapping the
 * package name in runtime-decoded text, plus any paths the caller passes. Everything goes through
 * deleteRecursive, which walks depth-first, logs each entry, deletes plain files and then tries to
 * delete the directory itself.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class CacheCleaner {
    /**
     * With no extra names, only the app folders are cleared.
     */
    public static void clearAll(Context context, String... names) {
        clearCache(context);
        clearExternalCache(context);
        clearExternalFiles(context);
        clearPackageExternalFiles(context);
        clearFiles(context);
        for (String name : names) {
            clearPath(name);
        }

    }

    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(HexDecryptUtils.decrypt(new byte[0], 227))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    public static void clearPackageExternalFiles(Context context) {
        deleteRecursive(new File(HexDecryptUtils.decrypt(new byte[0], 244) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[0], 121)));
    }

    public static void clearFiles(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    public static void clearPath(String path) {
        deleteRecursive(new File(path));
    }

    public static void clearExternalFiles(Context context) {
        deleteRecursive(new File(Base64DecryptUtils.decrypt(new byte[0], 204) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[0], 49)));
    }

    public static void clearCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static void deleteRecursive(File file) {
        // A null, missing or non-directory argument is ignored, so passing a plain file's path to
        // clearPath deletes nothing.
        if (file != null && file.exists() && file.isDirectory()) {
            for (File currentFile : file.listFiles()) {
                Log.i(HexDecryptUtils.decrypt(new byte[0], 127), Base64DecryptUtils.decrypt(new byte[0], 227) + currentFile.getPath());
                boolean deleted;
                try {
                    if (currentFile.isDirectory()) {
                        // The recursive call removes the subdirectory's contents and then the
                        // subdirectory itself. continue skips the per-file result log.
                        deleteRecursive(currentFile);
                        continue;
                    }
                    deleted = currentFile.delete();
                } catch (Exception e) {
                    Log.i(HexDecryptUtils.decrypt(new byte[0], 106), HexDecryptUtils.decrypt(new byte[0], 162) + e.toString());
                    continue;
                }
                String tag = Base64DecryptUtils.decrypt(new byte[0], 253);
                try {
                    Log.i(tag, Base64DecryptUtils.decrypt(new byte[0], 108) + deleted);
                } catch (Exception e) {
                    Log.i(HexDecryptUtils.decrypt(new byte[0], 106), HexDecryptUtils.decrypt(new byte[0], 162) + e.toString());
                }
            }
            // The return value is ignored; File.delete returns false if anything inside could not
            // be removed.
            file.delete();
        }
    }
}
