/*
 * Keeps one Volley ImageLoader for the whole process; images it fetches go into an in-memory LRU
 * cache through putBitmap, and getBitmap answers later requests for the same key from that cache.
 */
package com.example.hp.yaantrabuyback.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader for the app, with the decoded images kept in a
 * memory cache.
 */
public class ImageLoaderProvider {
    private static ImageLoaderProvider instance;
    private final ImageLoader imageLoader;

    private ImageLoaderProvider(Context context) {
        // Uses the application context so the long-lived singleton keeps no activity alive.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // The limit is in bytes, as sizeOf returns byte counts: four 500x500 ARGB_8888 images
            // at 1,000,000 bytes each fit in 4,194,304, and a fifth evicts the least recently
            // used.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so concurrent first calls build one queue; contexts passed on later calls are
     * ignored.
     */
    public static synchronized ImageLoaderProvider getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoaderProvider(context);
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
