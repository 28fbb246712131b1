package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import image.loader.ImageLoader;

/**
 * The image cache behind the ad views. A download itself is not reached here: the url's last-segment
 * separator, encoding regex and charset are hidden (empty), so load() cannot build a request from an url.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** Records the answer and the thread it came on. */
    static class Answer implements ImageLoader.ImageCallback {
        Bitmap bitmap;
        String error;
        Thread thread;

        @Override
        public void onLoaded(String path, Bitmap result) {
            bitmap = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(String path, String message) {
            error = message;
            thread = Thread.currentThread();
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 200 && thread == null; i++) {
                Thread.sleep(10); // disk reads run on a worker thread
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void largeImageIsRecompressedCachedAndLaterServedOnTheMainThread() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
        Random random = new Random(1);
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        noise.setPixels(pixels, 0, 400, 0, 0, 400, 400);
        ByteArrayOutputStream atQuality90 = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 90, atQuality90);
        assertTrue(atQuality90.size() > 80 * 1024);

        ImageLoader loader = ImageLoader.getInstance();
        String url = "http://127.0.0.1/noise.jpg";
        loader.compressAndSave(context, 90, url, noise);
        File cached = new File(loader.memoryCache.get(url));
        assertTrue(cached.length() > 0 && cached.length() <= 80 * 1024);

        Answer answer = new Answer();
        loader.load(context, url, answer);
        answer.await();
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        assertNotNull(answer.bitmap);
        assertEquals(400, answer.bitmap.getWidth());
    }

    @Test
    public void urlThatCannotBeRequestedIsAnsweredWithAnErrorOnTheMainThread() throws InterruptedException {
        Answer answer = new Answer();
        ImageLoader.getInstance().load(RuntimeEnvironment.getApplication(), "no url", answer);
        answer.await();
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        assertNotNull(answer.error);
    }
}
