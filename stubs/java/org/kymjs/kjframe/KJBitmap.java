/*
 * Stand-in for KJFrame's KJBitmap (the library is not served by any registry): loads an image
 * from a URL or a local path on a background thread, scaled to the asked size, and shows it in
 * the view (as the image of an ImageView, or as any other view's background). Keeps a small
 * memory cache.
 */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJBitmap {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void display(ImageView view, String url) {
        display(view, url, 0, 0);
    }

    public void display(final View view, final String url, final int width, final int height) {
        if (url == null || url.length() == 0) {
            return;
        }
        view.setTag(url);
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            show(view, cached);
            return;
        }
        POOL.execute(new Runnable() {
            public void run() {
                final Bitmap bmp = load(url, width, height);
                if (bmp == null) {
                    return;
                }
                CACHE.put(url, bmp);
                MAIN.post(new Runnable() {
                    public void run() {
                        if (url.equals(view.getTag())) {
                            show(view, bmp);
                        }
                    }
                });
            }
        });
    }

    public void cleanCache() {
        CACHE.evictAll();
    }

    private static void show(View view, Bitmap bmp) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bmp);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bmp));
        }
    }

    private static Bitmap load(String url, int width, int height) {
        try {
            InputStream in = url.startsWith("http") ? new URL(url).openStream()
                    : new java.io.FileInputStream(url);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            if (bmp != null && width > 0 && height > 0) {
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            }
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }
}
