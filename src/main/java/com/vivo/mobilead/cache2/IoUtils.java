/*
 * Provides the one charset LineReader accepts, a quiet close, and a recursive delete of a
 * directory's contents that stops at the first failure.
 */
package com.vivo.mobilead.cache2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Utilities for I/O.
 */
public final class IoUtils {
    public static final Charset charset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 137));

    static {
        Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 14));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The directory itself is kept; a null listFiles result throws, and the first failed delete
     * throws, leaving the later entries in place.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 87) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 66) + file);
            }
        }
    }
}
