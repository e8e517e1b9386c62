/*
 * With() wraps the application context in a new loader on every call, load() starts a Request
 * whose setters chain, and into() ends it. The three static members are shared by every loader, so
 * all views share two worker threads, one memory cache and the main-thread handler. The view's tag
 * holds the key of the load it is waiting for: into() sets or clears the tag before each change it
 * makes, and the posted result checks it before showing anything.
 */
package cn.com.zalrivik.venvy.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.com.video.venvy.util.MD5Util;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;

/**
 * Loads the overlay's pictures into image views: from memory, from the disk cache when the
 * request keeps the source there, else over HTTP on a worker thread. The placeholder shows until
 * the picture arrives; the picture goes through the request's transformations, and is shown only
 * if the view still waits for the same address.
 */
public final class ImageLoader2 {
    /**
     * At most two pictures are fetched and decoded at once; later loads queue in the pool's
     * unbounded queue in the order into() submitted them.
     */
    private static final ExecutorService WORKER = Executors.newFixedThreadPool(2);
    /**
     * The cache's size is counted in entries, since sizeOf is not overridden, so at most 32
     * bitmaps stay, keyed by Request.key(), with the least recently used evicted first.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<>(32);
    /**
     * ImageView may only be changed on the main thread, so worker results are posted here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    private ImageLoader2(Context context) {
        // The loader is kept alive by its queued work, so it holds the application context when
        // there is one rather than an activity; the context is used for the cache folder.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(context);
    }

    public Request load(String url) {
        return new Request(url);
    }

    /** One picture to load. */
    public final class Request {
        private final String url;
        private DiskCacheStrategy diskCache;
        private int placeholder;
        /**
         * The empty default lets key() and the transform loop run when transform() was never
         * called.
         */
        private Transformation2[] transformations = new Transformation2[0];

        Request(String url) {
            this.url = url;
        }

        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCache = strategy;
            return this;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Request transform(Transformation2[] transforms) {
            transformations = transforms;
            return this;
        }

        String key() {
            StringBuilder sb = new StringBuilder(url);
            for (Transformation2 t : transformations) {
                sb.append('|').append(t.getId());
            }
            return sb.toString();
        }

        public void into(final ImageView view) {
            final String key = key();
            Bitmap cached = MEMORY.get(key);
            if (cached != null) {
                // The tag is set on a hit as well, so an earlier load still pending for this view
                // under another key no longer matches and is dropped.
                view.setTag(key);
                view.setImageBitmap(cached);
                return;
            }
            // The tag is cleared before the placeholder goes up, so an older pending result cannot
            // cover it.
            view.setTag(null);
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            // With no address only the placeholder shows, and the tag stays null so no result can
            // match.
            if (url == null || url.isEmpty()) {
                return;
            }
            // The tag must be set before queueing, because the posted result compares against it.
            view.setTag(key);
            WORKER.execute(() -> {
                try {
                    Bitmap bitmap = decode(fetch());
                    for (Transformation2 t : transformations) {
                        bitmap = t.transform(bitmap);
                    }
                    final Bitmap shown = bitmap;
                    // The result is cached before it is posted, so a later into() for this key
                    // hits memory even if this view has moved on.
                    MEMORY.put(key, shown);
                    MAIN.post(() -> {
                        // A reused view may now wait for another key; the picture is then not
                        // shown, though it stays cached.
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(shown);
                        }
                    });
                } catch (IOException e) {
                    // the placeholder stays
                }
            });
        }

        private Bitmap decode(byte[] data) throws IOException {
            // DecodeByteArray returns null for bytes it cannot decode; this is turned into an
            // IOException, so the worker's catch keeps the placeholder.
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (b == null) {
                throw new IOException("not a picture: " + url);
            }
            return b;
        }

        private byte[] fetch() throws IOException {
            // The file is named by the MD5 of the address alone, so it holds the source bytes
            // shared by every transform chain of that address.
            File file = new File(new File(context.getCacheDir(), "venvy_images"), MD5Util.md5(url));
            // Only the SOURCE strategy reads or writes this file; any other strategy, or null,
            // always goes to the network.
            if (diskCache == DiskCacheStrategy.SOURCE && file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    return read(in);
                }
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read stall past 10 seconds throws an IOException and leaves the
            // placeholder.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            byte[] data;
            try (InputStream in = c.getInputStream()) {
                data = read(in);
            } finally {
                c.disconnect();
            }
            if (diskCache == DiskCacheStrategy.SOURCE) {
                // The folder may not exist before the first write.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
            }
            return data;
        }
    }

    /**
     * Reads in 8 KB chunks until read() returns -1. The stream is not closed here; the callers'
     * try-with-resources close it.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
