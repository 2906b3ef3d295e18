package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void cachedImageIsDeliveredOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoader loader = ImageLoader.obtain();
        // what the fetch path stores once a download decodes; the cache file is named from the key
        String key = "banner-cached.png";
        loader.saveToDisk(context, key, png.toByteArray());

        Recorder recorder = new Recorder();
        loader.loadImage(context, key, recorder);
        recorder.await();

        assertNotNull(recorder.bitmap);
        assertEquals(6, recorder.bitmap.getWidth());
        assertEquals(4, recorder.bitmap.getHeight());
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void urlThatFailsReachesTheErrorPathOfEveryWaitingListener() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        ImageLoader.obtain().loadImage(RuntimeEnvironment.getApplication(), "not a url", first);
        // a second request for the same key joins the pending one
        ImageLoader.obtain().loadImage(RuntimeEnvironment.getApplication(), "not a url", second);
        first.await();
        second.await();

        assertEquals("not a url", first.errorKey);
        assertEquals("not a url", second.errorKey);
        assertSame(Looper.getMainLooper().getThread(), first.thread);
        assertTrue(ImageLoader.obtain().pendingCallbacks.isEmpty());
    }

    @Test
    public void largeImagesAreDownSampledByPowersOfTwoThenMultiplesOfEight() {
        assertEquals(1, sampleSize(512, 512));
        assertEquals(4, sampleSize(2048, 2048));
        assertEquals(8, sampleSize(3000, 3000));
        assertEquals(16, sampleSize(6000, 6000));
    }

    private static int sampleSize(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageLoader.getPowerOfTwoSampleSize(options, -1, 32 * 32 * 256);
    }

    static class Recorder implements ImageLoader.Listener {
        volatile Bitmap bitmap;
        volatile String errorKey;
        volatile Thread thread;

        public void onSuccess(String key, Bitmap bitmapDraw) {
            bitmap = bitmapDraw;
            thread = Thread.currentThread();
        }

        public void onError(String key, String e) {
            errorKey = key;
            thread = Thread.currentThread();
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && thread == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }
}
