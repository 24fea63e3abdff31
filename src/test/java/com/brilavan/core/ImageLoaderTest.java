/*
 * Checks ImageLoader's asynchronous answers: a load gives either a bitmap or a failure reason,
 * together with the requested URL, and the answer is delivered on the main thread. A compressed
 * load is scaled to a requested width with its aspect ratio kept. Answer records each callback,
 * and its await pumps the main looper until the answer arrives.
 */
package com.brilavan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.brilavan.core.common.image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Records the last callback's URL, bitmap or reason and the thread it ran on; one instance
     * serves one load.
     */
    static class Answer implements ImageLoader.ImageLoadListener {
        /**
         * Volatile so the polling loop in await sees a write made by whichever thread runs the
         * callback.
         */
        volatile boolean done;
        String url;
        Bitmap bitmap;
        String reason;
        boolean onMain;

        @Override
        public void onLoadSuccess(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
            finish();
        }

        @Override
        public void onLoadFail(String url, String reason) {
            this.url = url;
            this.reason = reason;
            finish();
        }

        private void finish() {
            // Captured at callback time; the tests assert it is true for both success and failure.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                // Idling the main looper runs answers posted to it; yielding lets loader threads
                // work between passes.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            // After the 10-second bound a missing answer fails here with "no answer".
            assertTrue("no answer", done);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The PNG goes into the app cache directory and is returned as a file: URI, the form loadImage
     * reads.
     */
    private String writePng(String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    @Test
    public void answersOnMainThreadWithBitmapOrReason() throws Exception {
        String okUrl = writePng("ok.png", 40, 20);
        String missingUrl = new File(context.getCacheDir(), "missing.png").toURI().toString();
        Answer ok = new Answer();
        Answer missing = new Answer();
        ImageLoader.getInstance().loadImage(context, okUrl, ok);
        // The missing file is loaded through a new loader instance and the existing file through
        // the shared one, so both answer the same way.
        new ImageLoader().loadImage(context, missingUrl, missing);
        ok.await();
        missing.await();

        assertEquals(okUrl, ok.url);
        assertNotNull(ok.bitmap);
        assertEquals(40, ok.bitmap.getWidth());
        assertTrue(ok.onMain);
        assertEquals(missingUrl, missing.url);
        assertNull(missing.bitmap);
        assertNotNull(missing.reason);
        assertTrue(missing.onMain);
    }

    @Test
    public void compressedImageIsScaledDownToRequestedWidth() throws Exception {
        Answer answer = new Answer();
        // 400x100 scaled to width 100 keeps the 4:1 ratio, so the height becomes 100 / 4 = 25.
        new ImageLoader().loadCompressedImage(context, writePng("wide.png", 400, 100), 100, answer);
        answer.await();
        assertEquals(100, answer.bitmap.getWidth());
        assertEquals(25, answer.bitmap.getHeight());
    }
}
