/*
 * Extracts a zip stream into a folder, deletes a file or a whole directory tree (either directly
 * or on a pool thread), and creates missing directory chains. unzip uses makeDirs and
 * createFileWithParents to prepare targets, and isInsideDir to keep each entry's canonical path
 * within the destination folder. It closes streams with closeQuietly, and it logs failures and
 * returns false instead of throwing them. deleteInBackground locks on the class so background
 * deletions run one at a time, but deleteRecursively itself takes no lock.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A utility class for some common file actions
 */
public class FileUtils2 {

    /**
     * Unzips a input stream to the folder.
     *
     * @param folderPath the folder to unzip
     * @return true if every entry was extracted
     */
    public static boolean unzip(String folderPath, InputStream inputStream) {
        File file = new File(folderPath);
        ZipInputStream zis = null;
        OutputStream os = null;
        try {
            // The destination and any missing ancestors are created here, but the result of
            // makeDirs is ignored, so a failure only surfaces later when an entry cannot be
            // written.
            if (!file.exists()) {
                makeDirs(file);
            }
            // Entry names are concatenated onto this prefix as plain strings, so no separator is
            // inserted between the folder and the entry name.
            String baseDir = file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 115);
            // The constructor that takes a charset for decoding entry names exists only from API
            // 24, so older devices fall back to ZipInputStream's default of UTF-8.
            if (Build.VERSION.SDK_INT >= 24) {
                Charset entryCharset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 38));
                zis = new ZipInputStream(inputStream, entryCharset);
            } else {
                zis = new ZipInputStream(inputStream);
            }
            ZipEntry entry = null;
            // Entry data is copied through this buffer in chunks of 4 KB
            byte[] buf = new byte[1024 * 20];
            while ((entry = zis.getNextEntry()) != null) {
                File targetFile = new File(baseDir + entry.getName());
                // An entry whose canonical path leaves the folder, such as "../x", stops
                // extraction with false, and entries already written stay on disk.
                if (!isInsideDir(file, targetFile)) {
                    return false;
                }
                // An entry whose name contains a further decoded substring also aborts the whole
                // extraction with false.
                if (entry.getName().contains(Base64DecryptUtils.decrypt(new byte[]{}, 13))) {
                    return false;
                }
                if (entry.isDirectory()) {
                    makeDirs(targetFile);
                } else {
                    try {
                        // An existing file is removed first so that createFileWithParents can
                        // create a fresh one; any failure is ignored, because FileOutputStream
                        // truncates the file anyway.
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFileWithParents(targetFile);
                    os = new FileOutputStream(targetFile);
                    int left = 0;
                    while (true) {
                        left = zis.read(buf, 0, 1024 * 4);
                        // A read of zero bytes is retried once before giving up
                        if (left == 0) {
                            left = zis.read(buf, 0, 1024 * 4);
                        }
                        // ZipInputStream returns -1 at the end of the current entry, not the whole
                        // stream, so the loop moves on to the next entry.
                        if (left < 0) {
                            break;
                        }
                        // Two zero-byte reads in a row close the file and throw, and the catch
                        // below turns this into a false result.
                        if (left == 0) {
                            closeQuietly(os);
                            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                        }
                        os.write(buf, 0, left);
                    }
                    // os still points at this closed stream, so finally flushes and closes it
                    // again, and any error from that is swallowed.
                    closeQuietly(os);
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, including the IOException from canonicalizing paths in isInsideDir,
            // is logged with its message, and the method then falls through to return false.
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 139);
            LogUtils.logWarn(tag, e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception ignored) {
                }
                closeQuietly(os);
            }
            if (zis != null) {
                closeQuietly(zis);
            }
        }
        return false;
    }


    /**
     * Delete a file or a folder entirely.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted before their directory so that delete is called on an empty
        // directory; a null listFiles result skips the children, and every delete result is
        // ignored.
        if (fileOrDirectory == null) {
            return;
        }
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] children = fileOrDirectory.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        deleteRecursively(child);
                    }
                }
            }
            fileOrDirectory.delete();
        }
    }


    /**
     * Make directories.
     *
     * @return true if every missing directory was created
     */
    private static boolean makeDirs(File dir) {
        try {
            boolean succeed = true;
            Stack<File> makeingDirs = new Stack<File>();
            // Each missing ancestor is pushed while walking up, then popped from the topmost down
            // so parents exist before children; for example, with /a present and /a/b/c missing, c
            // and b are pushed, then b and c are made. An empty stack returns true.
            while (dir != null && !dir.exists()) {
                makeingDirs.push(dir);
                dir = dir.getParentFile();
            }
            while (makeingDirs.size() > 0) {
                File fileToCreate = makeingDirs.pop();
                // Once one mkdir fails, the short-circuit skips mkdir for every deeper directory,
                // so the result stays false.
                if (!succeed || !fileToCreate.mkdir()) {
                    succeed = false;
                }
            }
            return succeed;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Close quietly.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // Ignore.
        }
    }

    /**
     * Delete the given file path in background.
     */
    public static void deleteInBackground(final String path) {
        // Returns at once; a null or empty path does nothing, and errors are only logged, never
        // passed to the caller.
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils2.class) {
                            FileUtils2.deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable t) {
                    LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 248), t.getMessage());
                }
            }
        });
    }

    /**
     * Returns whether the target resolves to the directory itself or a path below it.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links, and the separator added to the prefix
        // stops "/data/out2" from matching the folder "/data/out".
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(dirPath)) {
            return true;
        }
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Creates the file, making missing parent directories first.
     */
    private static boolean createFileWithParents(File file) throws IOException {
        // Returns createNewFile's result, which is false when the file already exists, and lets an
        // IOException propagate to unzip.
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            makeDirs(parentDir);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }

    }

}
