/*
 * Keeps downloaded ad resources in three size-bounded DiskLruCache stores plus one directory of
 * files tracked by an in-memory LruCache, all placed under the app's cache directory. Every public
 * key is first turned into a hex digest by hashKey, and that digest is the entry name on disk. The
 * one shared instance must have init called before use: until then, or if a directory could not be
 * made, the cache fields stay null. Most methods check for that null and return false, null, -1 or
 * 1. Readers open an entry, read or decode its first value stream, and close the stream and
 * snapshot in finally blocks.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.ImageLoadTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Gets its single instance from InstanceHolder, since the constructor is private.
 */
public class DiskCache {

    /**
     * Log tag built once at class load; the anonymous LruCache in createCache reads it through
     * getTag.
     */
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 37);
    /**
     * Directory of the level-4 file cache; it is also the parent of every path stored in
     * pathIndex.
     */
    private File cacheDir;
    /**
     * Level-1 store and the only one used by the byte, bitmap, size and async readers; it stays
     * null if init was not called or opening it failed.
     */
    private DiskLruCache primaryCache;
    private DiskLruCache secondaryCache;
    private DiskLruCache tertiaryCache;
    /**
     * Maps a hashed key to an absolute file path under cacheDir, with room for 50 entries;
     * evicting an entry deletes its file.
     */
    private LruCache<String, String> pathIndex;

    public static DiskCache getInstance() {
        return DiskCache.InstanceHolder.getInstance();
    }

    private DiskCache() {

    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The first three byte limits are 20 MiB, 10 MiB and 10 MiB, passed to DiskLruCache as
        // maxSize.
        createCache(1, context, HexDecryptUtils.decrypt(new byte[]{}, 17), 1, 1, 20 * 1024 * 1024);
        createCache(2, context, HexDecryptUtils.decrypt(new byte[]{}, 214), 1, 1, 10 * 1024 * 1024);
        createCache(3, context, HexDecryptUtils.decrypt(new byte[]{}, 20), 1, 1, 10 * 1024 * 1024);
        // For level 4 the 50 is the LruCache capacity, which counts entries because sizeOf is not
        // overridden, so it is not a byte limit.
        createCache(4, context, HexDecryptUtils.decrypt(new byte[]{}, 105), 1, 1, 50);
    }

    /**
     * 写入一级缓存
     */
    public boolean putPrimary(String hash, InputStream inputStream) {
        return writeStream(primaryCache, hash, inputStream);
    }

    /**
     * 写入二级缓存
     */
    public boolean putSecondary(String hash, InputStream inputStream) {
        return writeStream(secondaryCache, hash, inputStream);
    }

    /**
     * 写入三级缓存
     */
    public boolean putTertiary(String hash, InputStream inputStream) {
        return writeStream(tertiaryCache, hash, inputStream);
    }

    /**
     * 写入文件
     */
    public boolean putFile(String hash, InputStream inputStream) {
        try {
            // Files are named by the hashed key, so the same name is used in the index, on disk
            // and in getFilePath.
            String itemHash = hashKey(hash);
            String s = pathIndex.get(itemHash);
            // A key that is already indexed counts as stored, and the stream is not read at all.
            if (!TextUtils.isEmpty(s)) {
                return true;
            }
            String cachePath = cacheDir.getAbsolutePath() + File.separator + itemHash;
            // The path is added to the index only when FileUtils2.unzip reports success, so a
            // failed write leaves no index entry; any exception also yields false.
            boolean success = FileUtils2.unzip(cachePath, inputStream);
            if (success) {
                pathIndex.put(itemHash, cachePath);
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Returns primaryCache.a(hash, 0) as a File, or null after logging when any exception is
     * thrown.
     */
    public File getFile(String hash) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            String itemHash = hashKey(hash);
            return primaryCache.a(itemHash, 0);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 214) + e.getMessage());
        } finally {
            DiskLruCache.a(snapshot);
        }
        return null;
    }

    public String getFilePath(String hash) {
        // The in-memory index is checked first; a miss falls back to the directory, so files from
        // earlier runs are still found.
        String itemHash = hashKey(hash);
        String s = pathIndex.get(itemHash);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        // An existing file is put back into the index, which can evict the oldest entry and delete
        // that entry's file.
        String cachePath = cacheDir.getAbsolutePath() + File.separator + itemHash;
        File file = new File(cachePath);
        if (file.exists()) {
            String path = file.getAbsolutePath();
            pathIndex.put(itemHash, path);
            return path;
        }
        // Returns an empty string, not null, when neither the index nor the disk has the file.
        return "";
    }


    /**
     * 读取数据
     */
    public byte[] readBytes(String key) {
        String hash = hashKey(key);
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            snapshot = primaryCache.b(hash);
            in = snapshot.a(0);
            if (in == null) {
                return null;
            }

            out = new ByteArrayOutputStream();
            // The buffer is sized by snapshot.b(0) cast to int, so each read can take at most that
            // many bytes.
            int length = (int) snapshot.b(0);

            byte[] buffer = new byte[length];
            in.mark(length);
            int len;
            // The loop stops on 0 or -1, and every chunk is appended to out, so a value split over
            // several reads is still joined.
            while (0 < (len = in.read(buffer, 0, length))) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return out.toByteArray();

        } catch (Exception e) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 188) + e.getMessage());
        } finally {
            // 关闭
            DiskLruCache.a(snapshot);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 192) + e.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 222) + e.getMessage());
                }
            }
        }
        // Reached only after an exception, for example when no snapshot came back and snapshot.a
        // threw.
        return null;
    }

    /**
     * 请求 bitmap
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // An uninitialised primary store is logged and gives null rather than throwing.
        if (primaryCache == null) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 230));
            return null;
        }
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;

        try {
            String hash = hashKey(key);
            snapshot = primaryCache.b(hash);
            if (snapshot != null) {
                is = snapshot.a(0);
                // Yields null when the entry is missing or the bytes can't be decoded; both
                // streams are closed below in either case.
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 175) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 98) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 176) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 读取图片宽高（只解析边界）
     */
    public int[] getImageSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 60));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;

        try {
            String hash = hashKey(key);
            snapshot = primaryCache.b(hash);
            if (snapshot == null) {
                return null;
            }
            is = snapshot.a(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes BitmapFactory fill outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // The array is {width, height}; null comes back for an empty key, a missing store, a
            // missing entry or an exception.
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 250) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 72) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 116) + e.getMessage());
                }
            }
        }
        return null;
    }

    public Bitmap getSampledBitmap(String key, int inSampleSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 107));
            return null;
        }
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;

        try {
            String hash = hashKey(key);
            snapshot = primaryCache.b(hash);
            if (snapshot != null) {
                // Only values above 1 are set as inSampleSize; 1 or less decodes at full size
                // through the plain decodeStream call.
                if (inSampleSize > 1) {
                    is = snapshot.a(0);
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    op.inJustDecodeBounds = false;
                    op.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeStream(is, null, op);
                } else {
                    is = snapshot.a(0);
                    bitmap = BitmapFactory.decodeStream(is);
                }

            }
        } catch (Exception e) {
            LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 56) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 19) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 144) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    public int calculateSampleSize(String key, float reqWidth, float reqHeight) {
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        // If both targets are zero the size can't be scaled, so 1 is returned without opening the
        // entry.
        if (reqWidth == 0 && reqHeight == 0) {
            return 1;
        }
        if (primaryCache == null) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 199));
            return 1;
        }
        InputStream is = null;
        DiskLruCache.Snapshot snapshot = null;

        try {
            String hash = hashKey(key);
            snapshot = primaryCache.b(hash);
            if (snapshot != null) {
                is = snapshot.a(0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                // A zero target counts as ratio 1 on that side. Example: a 1000x800 image with
                // targets 300x400 gives floor(3.33)=3 and floor(2.0)=2.
                int widthRatio = reqWidth == 0 ? 1 : (int) Math.floor(options.outWidth / reqWidth);
                int heightRatio = reqHeight == 0 ? 1 : (int) Math.floor(options.outHeight / reqHeight);
                // The smaller ratio wins, so the decoded image stays at least as large as the
                // target on both sides; in the example 2 is returned. If one target is zero its
                // ratio is 1, and the result is 1.
                int ratio = Math.min(widthRatio, heightRatio);
                if (ratio > 1) {
                    return ratio;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 181) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 132) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 180) + e.getMessage());
                }
            }
        }
        // Also the answer for a missing entry, an exception, or a ratio of 1 or less.
        return 1;
    }

    /**
     * 缓存的大小
     */
    public int getEntrySize(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        InputStream is = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            if (primaryCache == null) {
                return -1;
            }
            snapshot = primaryCache.b(hashKey(key));
            if (snapshot == null) {
                return -1;
            }
            is = snapshot.a(0);
            if (is == null) {
                return -1;
            }
            // The size reported is the stream's available() count for value 0, not a stored length
            // field.
            return is.available();
        } catch (Exception e) {
            LogUtils.logError(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 128) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(is, snapshot);
            } catch (Exception e) {
                LogUtils.logError(TAG, HexDecryptUtils.decrypt(new byte[]{}, 139) + e.getMessage());
            }
        }
        return -1;
    }

    public void fetchAsync(String key, int origin, LoadCallback loadCallback) {
        // For an empty key or a null primary store the callback gets a null result at once. The
        // pool submission below is outside this branch.
        if (TextUtils.isEmpty(key) || primaryCache == null) {
            if (loadCallback != null) {
                loadCallback.onResult(key, null);
            }
        }
        ThreadUtils2.executeOnPool(new ImageLoadTask(key, origin, loadCallback));
    }

    public void fetchAsyncGuarded(String key, int origin, LoadCallback loadCallback) {
        // && binds tighter than ||, so a task is submitted when the key is non-empty and the store
        // exists, or when there is no callback. Example: an empty key with a callback skips the
        // task and reports null below.
        if (!TextUtils.isEmpty(key) && primaryCache != null || loadCallback == null) {
            ThreadUtils2.executeOnPool(new ImageLoadTask(key, origin, loadCallback));
            return;
        }
        // Only reached with a non-null callback, so this call can't throw for a missing callback.
        loadCallback.onResult(key, null);
    }

    public String getCachePath(Context context, String key) {
        // The path is built only after a lookup in the tertiary store finds the entry; otherwise,
        // or on an exception, the result is "".
        if (hasTertiary(key)) {
            try {
                // Joins the cache directory, two fixed segments, the hashed key and a fixed
                // suffix; the file itself is not checked.
                return context.getCacheDir().getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 18) + HexDecryptUtils.decrypt(new byte[]{}, 107) + hashKey(key) + HexDecryptUtils.decrypt(new byte[]{}, 19);
            } catch (Exception e) {
                LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 153) + e.getMessage());
            }
        }
        return "";
    }

    public String getSecondaryPath(Context context, String key) {
        if (hasSecondary(key)) {
            try {
                // Same layout as getCachePath, with the secondary store's fixed segments, and only
                // after hasSecondary succeeds.
                return context.getCacheDir().getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 77) + Base64DecryptUtils.decrypt(new byte[]{}, 198) + hashKey(key) + HexDecryptUtils.decrypt(new byte[]{}, 181);
            } catch (Exception e) {
                LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 3) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * 是否存在二级缓存
     */
    public boolean hasSecondary(String key) {
        return validateEntry(secondaryCache, key);
    }

    public boolean hasTertiary(String key) {
        return validateEntry(tertiaryCache, key);
    }

    /**
     * 是否存在主缓存
     */
    public boolean hasPrimary(String key) {
        return validateEntry(primaryCache, key);
    }

    /**
     * 过滤出主缓存中不存在的 key
     */
    public ArrayList<String> getUncachedKeys(ArrayList<String> keys) {
        // Each key is tested with hasPrimary, so duplicate input keys show up twice in the result
        // when missing.
        if (keys != null && !keys.isEmpty()) {
            ArrayList<String> result = new ArrayList<>();
            for (String key : keys) {
                if (!hasPrimary(key)) {
                    result.add(key);
                }
            }
            return result;
        }
        // A null or empty input gives null, not an empty list, so callers must check for null.
        return null;
    }


    /**
     * 写入磁盘缓存
     */
    public boolean writeStream(DiskLruCache diskLruCache, String key, InputStream stream) {
        // A store that failed to open or was never opened is logged, and false is returned.
        if (diskLruCache == null) {
            LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 20));
            return false;
        }
        String hash = hashKey(key);
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        InputStream is = null;
        boolean ready = false;
        try {
            // A null editor skips the copy, so ready stays false; d() is still called on the store
            // afterwards.
            editor = diskLruCache.a(hash);
            if (editor != null) {
                OutputStream editorStream = editor.a(0);
                // Both sides are wrapped in 8 KiB buffers because the copy below moves one byte
                // per call.
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(editorStream, 8 * 1024);
                os = bufferedOutputStream;
                is = new BufferedInputStream(stream, 8 * 1024);
                int c;
                // The copy runs until the source stream returns -1, so an endless stream never
                // ends this method.
                while ((c = is.read()) != -1) {
                    bufferedOutputStream.write(c);
                }
                bufferedOutputStream.flush();
                // ready becomes true only after editor.b() returns without an exception.
                editor.b();
                ready = true;
            }
            // An exception here, after the write, still leaves ready as true.
            diskLruCache.d();
        } catch (IOException e) {
            LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 213) + e.getMessage());
            // On an I/O failure editor.a() is called on the open editor, and any error from that
            // call is only logged.
            if (editor != null) {
                try {
                    editor.a();
                } catch (Exception ignored) {
                    LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 110) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 170) + e.getMessage());
        } finally {
            // Closing the buffered wrapper also closes the caller's stream, so callers must not
            // reuse it after this call.
            try {
                IoUtils.closeQuietly(os);
                IoUtils.closeQuietly(is);
            } catch (Exception e) {
                LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 36) + e.getMessage());
            }
        }
        return ready;
    }

    private void createCache(int level, Context context, String directory, int appVersion, int valueCount, long maxSize) {
        // The decoded directory name is appended directly to the cache path, so it must carry its
        // own separator.
        String path = context.getCacheDir().getAbsolutePath() + directory;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // Checked again after mkdir: if the directory still does not exist, that level's field
        // stays null.
        if (file.exists()) {
            try {
                if (level == 1) {
                    primaryCache = DiskLruCache.a(file, appVersion, valueCount, maxSize);
                } else if (level == 2) {
                    secondaryCache = DiskLruCache.a(file, appVersion, valueCount, maxSize);
                } else if (level == 3) {
                    tertiaryCache = DiskLruCache.a(file, appVersion, valueCount, maxSize);
                } else if (level == 4) {
                    // 文件缓存只记录路径，被淘汰时删除对应文件
                    cacheDir = file;
                    // Capacity is maxSize cast to int, which is 50 entries for level 4.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtils.logWarn(DiskCache.getTag(),
                                    key + Base64DecryptUtils.decrypt(new byte[]{}, 15) + oldValue + HexDecryptUtils.decrypt(new byte[]{}, 109) + newValue);
                            // Files are deleted only on eviction; put with the same key, or
                            // remove, only logs.
                            if (evicted) {
                                FileUtils2.deleteInBackground(oldValue);
                            }
                        }
                    };
                    // Existing files seed the index by name, which matches the hashed keys putFile
                    // writes; more than 50 files evict the oldest ones added here.
                    for (File child : file.listFiles()) {
                        pathIndex.put(child.getName(), child.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 197) + e.getMessage());
            } catch (Exception e) {
                LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 144) + e.getMessage());
            }
        }
    }


    /**
     * An empty key, a null store, an empty hash or an exception all give false; the snapshot is
     * closed in finally.
     */
    public boolean validateEntry(DiskLruCache diskLruCache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (diskLruCache == null) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 227));
            return false;
        }
        String hash;
        DiskLruCache.Snapshot snapshot = null;
        try {
            hash = hashKey(key);
            if (TextUtils.isEmpty(hash)) {
                return false;
            }
            snapshot = diskLruCache.b(hash);
            // A non-null snapshot from b(hash) means the entry is present.
            return snapshot != null;
        } catch (IOException e) {
            LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 5) + e.getMessage());
        } catch (Exception e) {
            LogUtils.logWarn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 24) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.logWarn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 1) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * 根据 key 生成 hash
     */
    public String hashKey(String key) {
        // An empty or null key hashes to "", which validateEntry treats as absent.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cacheKey = "";
        try {
            final MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 43));
            // getBytes uses the platform's default charset, so keys with non-ASCII characters
            // depend on it.
            digest.update(key.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the digest can't be made, the decimal String.hashCode is used, so names from the
            // two paths differ in form and length.
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Turns every byte into exactly two lowercase hex characters, so the output is twice as long
     * as the input.
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF removes sign extension: byte -1 becomes 255, which is "ff". Byte
            // 10 gives "a", so a '0' is added to make "0a".
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, and the JVM's class initialisation lets only
         * one thread create it.
         */
        private static final DiskCache instance = new DiskCache();

        public static DiskCache getInstance() {
            return instance;
        }
    }

    /**
     * Static access to TAG for the anonymous LruCache subclass in createCache.
     */
    public static String getTag() {
        return TAG;
    }


}
