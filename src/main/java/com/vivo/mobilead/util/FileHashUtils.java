/*
 * Locates a file of a fixed name inside the directories listed in this class loader's string form,
 * then reports that file's message digest as upper-case hex or its length in bytes. getFileDigest
 * and getFileSize each search again through findTargetFile, which relies on getLoaderPaths to
 * parse the loader description. digestFile streams the file into the digest and toHex formats the
 * result. Failures are swallowed and turned into a sentinel: an empty string for the digest, -1
 * for the size.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileHashUtils {
    private FileHashUtils() {
    }

    // Looks for a file of a fixed name in the paths listed by this class's loader.
    private static File findTargetFile() {
        try {
            // Null means the loader description could not be parsed; the catch below also turns
            // any parsing error into null.
            String[] paths = getLoaderPaths();
            if (paths != null) {
                int count = paths.length;

                for (int i = 0; i < count; ++i) {
                    String path = paths[i];
                    // Empty entries are skipped, and each kept entry is trimmed before it is used
                    // as a directory.
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path.trim(), HexDecryptUtils.decrypt(new byte[0], 107));
                        // The first directory that holds the file wins; later entries are not
                        // checked.
                        if (file.exists()) {
                            return file;
                        }
                    }
                }

                return null;
            }
        } catch (Throwable e) {
        }

        return null;
    }

    // Extracts the path entries from the class loader's description.
    private static String[] getLoaderPaths() {
        ClassLoader classLoader = FileHashUtils.class.getClassLoader();
        if (classLoader == null) {
            return null;
        } else {
            // The path list is read from the loader's toString text, so this only works for
            // loaders whose description embeds the marker; a missing marker yields null.
            String description = classLoader.toString();
            int start = description.indexOf(Base64DecryptUtils.decrypt(new byte[0], 193));
            if (start != -1) {
                // Everything from the marker onward is kept, then two fixed substrings are
                // removed; the second removal uses replaceAll, so its text is treated as a regular
                // expression.
                String paths = description.substring(start);
                paths = paths.replace(HexDecryptUtils.decrypt(new byte[0], 30), "");
                paths = paths.replaceAll(HexDecryptUtils.decrypt(new byte[0], 106), "");
                // split also takes a regular expression and drops trailing empty entries.
                return paths.split(Base64DecryptUtils.decrypt(new byte[0], 137));
            } else {
                return null;
            }
        }
    }

    /**
     * Returns an empty string both when no file is found and when hashing fails, so callers cannot
     * tell the two apart.
     */
    public static String getFileDigest() {
        try {
            File file = findTargetFile();
            if (file != null) {
                String digest = digestFile(file);
                return digest;
            }
        } catch (Throwable e) {
        }

        return "";
    }

    /**
     * Returns -1 when no file is found or the lookup throws; an existing empty file returns 0.
     */
    public static long getFileSize() {
        try {
            File file = findTargetFile();
            if (file != null) {
                long size = file.length();
                return size;
            }
        } catch (Throwable e) {
        }

        return -1L;
    }

    private static String digestFile(File file) {
        if (file != null && file.isFile()) {
            FileInputStream stream = null;
            // Reading in 20480-byte chunks keeps memory use fixed for large files; only the bytes
            // actually read in each chunk go into the digest.
            byte[] buffer = new byte[20480];

            MessageDigest digest;
            int read;
            try {
                // The algorithm name is fixed; if it is unavailable the catch below yields an
                // empty string.
                digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[0], 97));
                stream = new FileInputStream(file);

                while ((read = stream.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }

                return toHex(digest.digest());
            } catch (Exception e) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception closeError) {
                    }
                }

                return "";
            } finally {
                // The finally block runs after both the return above and the catch, so closing is
                // attempted on every path; a repeated close or a null stream throws into the empty
                // catch.
                try {
                    stream.close();
                } catch (Exception closeError) {
                }

            }
        } else {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 255 gives the unsigned byte value: byte -1 becomes 255 and prints
                // as ff instead of ffffffff.
                String hex = Integer.toHexString(bytes[i] & 255);
                // Single-digit values, such as 0x0A printed as a, get a fixed string appended
                // before them.
                if (hex.length() == 1) {
                    buffer.append(HexDecryptUtils.decrypt(new byte[0], 185));
                }

                buffer.append(hex);
            }

            // toHexString produces lower-case letters, so the whole result is upper-cased once at
            // the end.
            return buffer.toString().toUpperCase();
        } else {
            return "";
        }
    }
}
