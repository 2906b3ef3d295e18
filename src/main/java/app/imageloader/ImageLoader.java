/*
 * Downloads images with OkHttp, stores them as files in a private app directory, and hands decoded
 * bitmaps to Listener callbacks on the main thread. loadImageFromUrl is the entry point: a key
 * whose cached file still decodes is served by a LoadTask on the thread pool, a key already
 * downloading joins the listener set in pendingCallbacks, and any other key registers a new set
 * and starts a request. The response is decoded, possibly downsampled and recompressed, then
 * written by saveToDisk, which records the file path in memoryCache. notifyBitmap or
 * notifyAllError then drains and removes the pending set on the main thread.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.singleton.SingletonBase;
import app.task.ThreadPoolManager;
import app.util.HandlerUtils;
import app.util.HashUtils;
import app.util.Logger;

public class ImageLoader extends SingletonBase {

    /**
     * One client is shared by every download started from loadImageFromUrl.
     */
    public OkHttpClient client = new OkHttpClient();

    /**
     * Maps a request key to the absolute path of its file on disk, not to a bitmap. sizeOf is not
     * overridden, so the limit of 500 counts entries. Evicting an entry forgets the path but
     * leaves the file in place.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);

    /**
     * Listeners waiting on a download, keyed by the original key. An entry exists from the start
     * of a request until notifyBitmap or notifyAllError removes it on the main thread. While it
     * exists, later requests for that key join it instead of downloading again.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<Listener>> pendingCallbacks = new ConcurrentHashMap<>();


    public static ImageLoader obtain() {
        return (ImageLoader) SingletonBase.getInstance(ImageLoader.class);
    }

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    /**
     * Forwards to loadImageQuality with quality 2, which in turn calls loadImageFromUrl.
     */
    public void loadImage(Context context, String key, Listener listener) {
        loadImageQuality(context, key, 2, listener);
    }

    public void loadImageFromUrl(Context context, String key, final Listener listener) {

        // The unmodified key is kept as url: it names the pending set, the cache entry and the
        // notifications, while key itself may be rewritten below before the request is built.
        String url = key;
        if (isCached(key)) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 69) + key);
            // A cache hit bypasses pendingCallbacks entirely; the bitmap reaches the listener
            // through LoadTask and BitmapDeliveryRunnable.
            loadFromCache(key, listener);
        } else if (pendingCallbacks.containsKey(key)) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 91) + key);
            // Joining an in-flight download: the listener is notified together with the others
            // when that download ends.
            CopyOnWriteArraySet<Listener> listeners = pendingCallbacks.get(key);
            if (listeners == null) listeners = new CopyOnWriteArraySet<>();
            listeners.add(listener);
        } else {
            try {
                CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
                listeners.add(listener);

                // Registered before the call is enqueued, so requests for the same key that arrive
                // meanwhile take the joining branch above.
                pendingCallbacks.put(url, listeners);

                // Position just after the last occurrence of a decoded separator. lastIndexOf
                // returns -1 when the separator is absent, which makes index 0 and leaves the key
                // unchanged.
                int index = key.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 4)) + 1;
                if (index > 0) {
                    String namesapce = key.substring(index);
                    // Only the trailing segment is URL-encoded, and only when isUrl finds its
                    // pattern in it; the prefix up to the separator stays as written.
                    if (isUrl(namesapce)) {
                        namesapce = URLEncoder.encode(namesapce, Base64DecryptUtils.decrypt(new byte[]{}, 209));
                    }

                    key = key.substring(0, index) + namesapce;
                }

                Request request = new Request.Builder().get().url(key).build();

                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 255) + url);

                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 32) + key);

                // OkHttp runs these callbacks on its own worker threads, so the decoding below and
                // the blocking Glide call stay off the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reaches every listener pending under the original key.
                        notifyAllError(url, HexDecryptUtils.decrypt(new byte[]{}, 139) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            byte[] bytes = response.body().bytes();

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first pass reads only the image dimensions into options; no
                            // pixel memory is allocated.
                            options.inJustDecodeBounds = true;

                            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

                            BitmapFactory.decodeStream(stream, null, options);
                            stream.close();

                            // gate is 81920 bytes (80 KB), and gatine is the file size in whole 80
                            // KB units minus one. For example, 300 KB (307200 bytes) gives 3 - 1 =
                            // 2, and anything under 80 KB gives -1.
                            int gate = 5 * 16 * 1024;
                            int gatine = bytes.length / (gate) - 1;

                            // Targets at most 262144 pixels. A 1024x1024 image gives
                            // ceil(sqrt(1048576 / 262144)) = 2, so sampleSize is 2; a 500x500
                            // image gives 1.
                            int sampleSize = getPowerOfTwoSampleSize(options, -1, 32 * 32 * 256);
                            options.inSampleSize = sampleSize;
                            if (options.inSampleSize > 1) {
                                // With downsampling, the size estimate shrinks by the square of
                                // the factor: 307200 / 4 / 81920 - 1 = -1 for the 1024x1024
                                // example.
                                gatine = bytes.length / (options.inSampleSize * options.inSampleSize) / (gate) - 1;
                            }

                            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 139) + formatBytes(bytes.length));

                            if (gatine > 1) {
                                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 192) + options.inSampleSize);
                            }

                            options.inJustDecodeBounds = false;
                            // Decodes and recompresses when downsampling is needed or the download
                            // is at least 80 KB. A small image that needs no sampling (500x500 at
                            // 50 KB: sampleSize 1, gatine -1) takes the raw-save path instead.
                            if (sampleSize >= 2 || gatine >= 0) {

                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);

                                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                inputStream.close();

                                if (bitmap != null) {

                                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 7));
                                    // compressBitmap writes the re-encoded image to disk and
                                    // records its path in memoryCache under url. Listeners receive
                                    // the decoded bitmap, not the compressed one.
                                    compressBitmap(context, 90, url, bitmap);

                                    if (bitmap != null) {
                                        notifyBitmap(url, bitmap);
                                        return;
                                    }
                                }
                                // Reached when the decode returns null; the listeners get an error
                                // and nothing is saved for this url.
                                notifyAllError(url, Base64DecryptUtils.decrypt(new byte[]{}, 123));
                                return;
                            } else {
                                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 10));
                            }

                            // On this path the downloaded bytes are stored unchanged, so the
                            // cached file keeps the original encoding.
                            saveToDisk(context, url, bytes);
                            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 66) + memoryCache.get(url));

                            File file = new File(memoryCache.get(url));
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), file.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 58) + memoryCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 249) + file.getTotalSpace());

                            Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));

                            if (bitmap == null) {
                                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 216));
                                bitmap = decodeBytes(bytes);
                            }

                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();

                            if (bitmap != null) {

                                notifyBitmap(url, bitmap);
                                return;
                            }

                            // As a last resort, Glide loads the same url itself. submit().get()
                            // blocks this OkHttp thread until Glide finishes or fails, and a
                            // failure leaves bitmap null.
                            Future<Bitmap> submit = Glide.with(context).asBitmap().load(url).submit();
                            try {
                                bitmap = submit.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (bitmap != null) {

                                notifyBitmap(url, bitmap);
                                return;
                            }
                            notifyAllError(url, Base64DecryptUtils.decrypt(new byte[]{}, 123));
                        } catch (Throwable e) {
                            // Any exception while reading or decoding, including one from a null
                            // body, still ends in notifyAllError, so the pending entry is removed.
                            e.printStackTrace();
                            notifyAllError(url, Base64DecryptUtils.decrypt(new byte[]{}, 217) + e.getMessage());
                        }

                    }
                });
            } catch (Throwable throwable) {
                // Failures while building the request, such as a key OkHttp cannot parse as a URL,
                // are reported through the same notification path.
                notifyAllError(url, HexDecryptUtils.decrypt(new byte[]{}, 32) + throwable.getMessage());
            }
        }
    }

    /**
     * A key counts as cached only if it has a path entry and that file still decodes fully. The
     * whole image is decoded just for this test, and a deleted or corrupt file makes the key
     * download again.
     */
    public final boolean isCached(String key) {
        return memoryCache.get(key) != null && BitmapFactory.decodeFile(memoryCache.get(key)) != null;
    }

    public final void saveToDisk(Context context, String key, byte[] bytes) {

        // MODE_PRIVATE puts the directory in app-private storage that other apps cannot read.
        File downloadCacheDir = context.getDir(Base64DecryptUtils.decrypt(new byte[]{}, 168), Context.MODE_PRIVATE);
        prepareCacheDir(downloadCacheDir);

        try {
            String fileName = HashUtils.digestString(key);
            File file = new File(downloadCacheDir.getAbsolutePath(), fileName);

            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 255) + file.getAbsolutePath());
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            fileOutputStream.write(bytes);
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 157) + formatBytes(file.length()));

            fileOutputStream.flush();
            fileOutputStream.close();
            // The path is recorded only after the write completes. On IOException no entry is
            // added, so isCached stays false for this key.
            memoryCache.put(key, file.getAbsolutePath());
        } catch (IOException e) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 94) + e.getMessage());
        }

    }

    public final void prepareCacheDir(File cacheDir) {
        // An existing directory is wiped while memoryCache is empty, as on the first save by a new
        // instance. Files left from before have no index entry and could never be found again.
        if (!cacheDir.exists()) cacheDir.mkdirs();
        else if (memoryCache.size() == 0) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public final void loadFromCache(final String key, final Listener listener) {
        // Without a path entry, the listener is told directly on the calling thread; otherwise
        // LoadTask decodes the file on the ThreadPoolManager pool.
        if (memoryCache == null || memoryCache.get(key) == null) {
            listener.onError(key, Base64DecryptUtils.decrypt(new byte[]{}, 239));
            return;
        }
        ThreadPoolManager.getInstance().executeTask(new LoadTask(this, key, listener));
    }

    public final void removePending(String key) {
        pendingCallbacks.remove(key);
    }

    /**
     * Nothing happens when the key has no pending set. Otherwise the listeners run on the main
     * thread, then the set is cleared and the key removed, so the next request for it starts
     * fresh.
     */
    public final void notifyAllError(final String key, final String error) {
        if (pendingCallbacks.containsKey(key))
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<Listener> set = pendingCallbacks.get(key);
                    if (set != null && set.size() > 0) {
                        for (Listener listener : set) {
                            listener.onError(key, error);
                        }
                        set.clear();
                    }
                    removePending(key);
                }
            });
    }

    /**
     * Each listener gets its own mutable RGB_565 copy, so one listener recycling or drawing into
     * its bitmap cannot affect another. The decoded original is recycled once every listener has
     * been served. If the key is not pending, nothing is posted and the bitmap is left untouched.
     */
    public final void notifyBitmap(final String key, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(key)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<Listener> set = pendingCallbacks.get(key);
                    if (set != null && set.size() > 0) {

                        for (Listener listener : set) {
                            try {
                                Bitmap bitmapDraw = bitmap.copy(Bitmap.Config.RGB_565, true);

                                if (bitmapDraw != null) {
                                    listener.onSuccess(key, bitmapDraw);
                                } else
                                    listener.onError(key, Base64DecryptUtils.decrypt(new byte[]{}, 148));
                            } catch (Exception e) {
                                listener.onError(key, HexDecryptUtils.decrypt(new byte[]{}, 175));
                            }
                        }
                        set.clear();

                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removePending(key);
                }
            });
        }
    }

    public final Bitmap compressBitmap(Context context, int quality, String key, Bitmap bitmap) {

        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // Images with alpha stay PNG so transparency is kept; opaque ones become JPEG in the
            // else branch.
            if (bitmap.hasAlpha()) {

                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 63));
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);

                // A PNG over 80 KB is decoded again, downsampled to about 65536 pixels in RGB_565,
                // and re-encoded. For example, a 1024x1024 image gives ceil(sqrt(1048576 / 65536))
                // = 4, a quarter of each side.
                if (byteArrayOutputStream.toByteArray().length > 80 * 1024) {

                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 227) + formatBytes(byteArrayOutputStream.toByteArray().length));


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);

                    options.inSampleSize = getPowerOfTwoSampleSize(options, -1, 64 * 1024);

                    options.inJustDecodeBounds = false;

                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);

                    byteArrayOutputStream.reset();

                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);

                }

            } else {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 234));

                // the first pass at quality 90 always runs, then quality drops by 5 while the output exceeds 80 KB
                while ((byteArrayOutputStream.toByteArray().length > 80 * 1024 && quality > 5) || (quality == 90)) {

                    byteArrayOutputStream.reset();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                    // The loop stops once the output is 80 KB or less, or once quality is no
                    // longer above 5. The lowest quality actually used is therefore 10: after
                    // compressing at 10, quality becomes 5 and the condition fails.
                    quality = quality - 5;
                }

            }

            // Whatever encoding the branch produced is written under key, and its path is recorded
            // in memoryCache.
            saveToDisk(context, key, byteArrayOutputStream.toByteArray());

            byteArrayOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public boolean isUrl(String namesapce) {
        // The pattern is compiled on each call, and find succeeds on a match anywhere in the
        // string rather than only a whole-string match.
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 134));
        return pattern.matcher(namesapce).find();
    }

    public void loadImageQuality(Context context, String key, final int quality, final Listener listener) {
        loadImageFromUrl(context, key, listener);
    }

    /**
     * Rounds the initial ratio up to a power of two while it is at most 8, and up to a multiple of
     * 8 above that: 3 gives 4, 5 gives 8 and 10 gives 16.
     */
    public static int getPowerOfTwoSampleSize(BitmapFactory.Options options, int minSide, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSide, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A value of -1 disables either bound. With only a pixel limit, the result is the lower bound.
     * With both limits, the side-based upper bound wins unless it falls below the lower bound.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int mini, int maxNumofpixels) {
        //分别求出图片的原始大小，除以相应的参数即可得到缩放的比例
        double w = options.outWidth;
        double h = options.outHeight;

        //计算除以最大缩放像素大小的缩放比例，向上取整
        int lowerbound = (maxNumofpixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumofpixels));

        //计算除以最小缩放大小的比例，向下取整
        int upperbound = (mini == -1) ? 128 : (int) Math.min(Math.floor(w / mini), Math.floor(h / mini));

        if (upperbound < lowerbound) {
            // return the larger one when there is no overlapping zone.
            return lowerbound;
        }

        if ((maxNumofpixels == -1) && (mini == -1)) {
            return 1;
        } else if (mini == -1) {
            return lowerbound;
        } else {
            return upperbound;
        }
    }

    /**
     * onSuccess runs on the main thread. onError may also run on the thread that called
     * loadFromCache, or on a LoadTask worker.
     */
    public interface Listener {
        void onSuccess(String key, Bitmap bitmapDraw);

        void onError(String key, String e);
    }

    /**
     * Scales by powers of 1024 into one of four units. For example, 1536 bytes lands in the second
     * branch as 1.5, then is formatted with the decoded pattern and suffix. Zero returns a fixed
     * string without formatting.
     */
    public static String formatBytes(long size) {
        DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 211));

        String format = Base64DecryptUtils.decrypt(new byte[]{}, 166);
        if (size == 0) return format;

        if (size < 1024) {
            format = df.format((double) size) + HexDecryptUtils.decrypt(new byte[]{}, 178);
        } else if (size < 1024 * 1024) {
            double kb = size / 1024.0;
            format = df.format(kb) + HexDecryptUtils.decrypt(new byte[]{}, 168);
        } else if (size < 1024 * 1024 * 1024) {
            double mb = size / 1024.0 / 1024.0;
            format = df.format(mb) + HexDecryptUtils.decrypt(new byte[]{}, 104);
        } else {
            double gb = size / 1024.0 / 1024.0 / 1024.0;
            format = df.format(gb) + Base64DecryptUtils.decrypt(new byte[]{}, 251);
        }
        return format;
    }

    /**
     * Full-size decode with no sampling. The bitmap is taken back out of the SoftReference at
     * once, so the caller holds an ordinary strong reference. Returns null if the bytes do not
     * decode.
     */
    public static Bitmap decodeBytes(byte[] data) {

        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = 1;

        InputStream input = new ByteArrayInputStream(data);

        SoftReference softRef = new SoftReference(BitmapFactory.decodeStream(
                input, null, op));

        Bitmap bmp = (Bitmap) softRef.get();

        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }
}
