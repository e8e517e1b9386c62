/*
 * Bitmaps are keyed by item identity and created lazily in get from the item's own drawContent.
 * They are recycled by remove, by a start event or by release, and release also blocks new bitmaps
 * until the next start event. Every public method locks the buffer, so drawing and removal do not
 * interleave.
 */
package com.zalnera.androidphone.danmuv2.buffer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalnera.androidphone.danmuv2.item.DanmuItem;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps each on-screen danmu drawn once into a bitmap, so a frame only copies bitmaps. An item's
 * bitmap is dropped when the item leaves, on a new playback and on release.
 */
public class DanmuBuffer {

    private final Map<DanmuItem, Bitmap> cache = new IdentityHashMap<DanmuItem, Bitmap>();
    private boolean released = false;

    public synchronized void dispatch(DanmuStartEvent event) {
        clear();
        released = false;
    }

    /** The item's bitmap, drawn now if it has none yet; null after release or for an empty item. */
    public synchronized Bitmap get(DanmuItem item) {
        if (released) {
            return null;
        }
        Bitmap bitmap = cache.get(item);
        // An item not yet measured by prepare has zero size and gets no bitmap; the drawer then
        // draws it directly.
        if (bitmap == null && item.getWidth() > 0 && item.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.drawContent(new Canvas(bitmap));
            cache.put(item, bitmap);
        }
        return bitmap;
    }

    public synchronized void remove(DanmuItem item) {
        Bitmap bitmap = cache.remove(item);
        if (bitmap != null) {
            // Recycling frees the pixels at once; a removed item that is drawn again gets a new
            // bitmap.
            bitmap.recycle();
        }
    }

    public synchronized int size() {
        return cache.size();
    }

    private void clear() {
        for (Bitmap bitmap : cache.values()) {
            bitmap.recycle();
        }
        cache.clear();
    }

    public synchronized void release() {
        clear();
        released = true;
    }
}
