/*
 * Loads a bitmap from a URL on a small shared worker pool and hands it to the main thread to put
 * into an ImageView. A weak, synchronized map remembers the last URL asked for each view. The
 * main-thread step checks that map, so when a view is reused for another URL before an older
 * download ends, the older bitmap is dropped.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from its URL off the UI thread into an ImageView.
 */
public class ImageLoader {

    /**
     * Three workers shared by every call, so at most three downloads run at once.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);

    private static final Handler UI = new Handler(Looper.getMainLooper());

    private static final Map<ImageView, String> LATEST_URLS =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static void displayImage(final String url, final ImageView view, final ImageView.ScaleType scaleType) {
        // Recorded before the checks, so even a call with an empty URL makes any earlier load
        // still in flight for this view discard its result.
        LATEST_URLS.put(view, url);
        if (view == null || url == null || url.equals("")) {
            return;
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                UI.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. a list row asked for A, then reused for B: A's bitmap arriving
                        // later fails this test and is thrown away.
                        if (!url.equals(LATEST_URLS.get(view))) {
                            return;
                        }
                        if (scaleType != null) {
                            view.setScaleType(scaleType);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Null on any failure, including data BitmapFactory cannot decode, which leaves the view as it
     * was.
     */
    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
