package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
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
    public void urlThatFailsReachesTheErrorPath() throws Exception {
        Recorder recorder = new Recorder();
        ImageLoader.obtain().loadImage(RuntimeEnvironment.getApplication(), "not a url", recorder);
        recorder.await();

        assertEquals("not a url", recorder.errorKey);
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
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
