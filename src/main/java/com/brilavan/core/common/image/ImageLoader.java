/*
 * Loads images for the views: load reads all the bytes of the URL on a TaskManager thread, and
 * decodes them, shrunk if asked. answer then posts the bitmap or the failure reason to the main
 * thread. Every request gets exactly one answer, unless the listener is null.
 */
package com.brilavan.core.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brilavan.core.common.task.TaskManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads a bitmap from a URL (file:, http: or https:) on a background thread and answers on the
 * main thread: onLoadSuccess with the bitmap, or onLoadFail with the reason.
 */
public class ImageLoader {
    /**
     * Applies to both the connect and the read.
     */
    private static final int TIMEOUT_MS = 15000;
    private static ImageLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageLoadListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String reason);
    }

    public ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageLoadListener listener) {
        // A reqWidth of -1 means the image is decoded at full size.
        load(url, -1, listener);
    }

    /**
     * Decodes the image scaled down by a power of two while it stays at least reqWidth wide. A
     * reqWidth of 0 or less means the screen width.
     */
    public void loadCompressedImage(Context context, String url, int reqWidth, ImageLoadListener listener) {
        if (reqWidth <= 0) {
            reqWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        load(url, reqWidth, listener);
    }

    private void load(final String url, final int reqWidth, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL fails without starting a task; the answer is still posted later, not
            // given at once.
            answer(listener, url, null, "url is empty");
            return;
        }
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String reason;
                try {
                    byte[] data = read(url);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (reqWidth > 0) {
                        // The first pass reads only the image size, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        int sampleSize = 1;
                        // The sample size doubles while the next halving still leaves at least
                        // reqWidth. Example: a width of 2000 with reqWidth 480 gives 2, then 4,
                        // and stops at 4 because 2000 / 8 = 250 is below 480. The decoded width is
                        // about 500.
                        while (options.outWidth / (sampleSize * 2) >= reqWidth) {
                            sampleSize *= 2;
                        }
                        // New options drop inJustDecodeBounds, so this pass decodes the pixels.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = sampleSize;
                    }
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    reason = bitmap == null ? "cannot decode image" : null;
                } catch (IOException | RuntimeException e) {
                    // I/O and runtime failures become the reason string, so the listener still
                    // gets onLoadFail.
                    reason = e.toString();
                }
                answer(listener, url, bitmap, reason);
            }
        });
    }

    private void answer(final ImageLoadListener listener, final String url, final Bitmap bitmap, final String reason) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    listener.onLoadSuccess(url, bitmap);
                } else {
                    listener.onLoadFail(url, reason);
                }
            }
        });
    }

    private static byte[] read(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (connection instanceof HttpURLConnection) {
            // For http and https, anything but 200 fails, including redirects left unfollowed.
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code);
            }
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole body is read into memory before decoding.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
