/*
 * update maps the play position to 10-second blocks and queues a VodDanmuFetchTask on ThreadPool
 * for each block not yet in requested. The task fetches through DanmuManager and hands the result
 * to onFetched, which prepares the items and appends them to the started controller. A change of
 * video or of DanmuCache's version empties requested, so every block is fetched again. A task
 * whose video or version no longer matches drops its result.
 */
package com.zalnera.androidphone.danmuv2.controller;

import android.content.Context;

import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.danmu.DanmuCache;
import com.zalnera.androidphone.danmu.DanmuManager;
import com.zalnera.androidphone.danmu.data.DanmuParams;
import com.zalnera.androidphone.danmu.data.DanmuResult;
import com.zalnera.androidphone.danmuv2.DanmuLayout;
import com.zalnera.androidphone.danmuv2.item.DanmuFactory;
import com.zalnera.androidphone.danmuv2.item.DanmuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bullet comments of an on-demand video: as the play time moves (update), the stretch of
 * BLOCK_MS it is in and the next one are fetched once each, off the UI thread, and their comments
 * handed to the danmu layer for their times.
 */
public class VodDanmuController {
    static final long BLOCK_MS = 10000;

    final DanmuLayout layout;
    /**
     * Blocks already queued for the current video and cache version; a failed fetch takes its
     * block out again, so the next update retries it.
     */
    final Set<Long> requested = new HashSet<Long>();
    private volatile long vid = -1;
    private volatile long cacheVersion = -1;
    volatile boolean released = false;

    public VodDanmuController(DanmuLayout layout) {
        this.layout = layout;
    }

    /** The play time is at positionMs of video vid. */
    public void update(Context context, long positionMs, long vid) {
        if (released || context == null) {
            return;
        }
        long version = DanmuCache.getInstance(context).getVersion();
        if (vid != this.vid || version != cacheVersion) {
            requested.clear();
            this.vid = vid;
            cacheVersion = version;
        }
        // For example 25300 ms lies in block 2, so blocks 2 and 3 are asked for; a negative
        // position counts as block 0.
        long block = Math.max(positionMs, 0) / BLOCK_MS;
        for (long b = block; b <= block + 1; b++) {
            if (requested.add(b)) {
                // The task is handed the application context, so a queued task keeps no reference
                // to the caller's context.
                ThreadPool.add(new VodDanmuFetchTask(this, context.getApplicationContext(), b, vid));
            }
        }
    }

    /** The fetched comments of one stretch reach the layer (from the fetching thread). */
    void onFetched(Context context, long block, DanmuResult result) {
        if (result == null || result.failed) {
            requested.remove(block);
            return;
        }
        if (released || result.danmu == null) {
            return;
        }
        List<DanmuItem> items = new ArrayList<DanmuItem>();
        for (DanmuParams params : result.danmu.list) {
            DanmuItem item = DanmuFactory.createItem(context, params);
            if (item != null) {
                item.prepare();
                items.add(item);
            }
        }
        DanmuController controller = layout.getController();
        // Items fetched while the controller is stopped are not kept, and their block stays in
        // requested.
        if (controller != null && controller.isStarted() && !items.isEmpty()) {
            controller.appendDanmus(items);
        }
    }

    public void release() {
        released = true;
        requested.clear();
    }

    static final class VodDanmuFetchTask implements Runnable {
        final VodDanmuController owner;
        final Context context;
        final long block;
        final long vid;
        final long version;

        VodDanmuFetchTask(VodDanmuController owner, Context context, long block, long vid) {
            this.owner = owner;
            this.context = context;
            this.block = block;
            this.vid = vid;
            // The version is captured when the task is created, so a cache refresh during the
            // fetch makes run discard the answer.
            this.version = owner.cacheVersion;
        }

        @Override
        public void run() {
            DanmuResult result = DanmuManager.fetchDanmu(context, false, block, vid, false, false);
            if (vid != owner.vid || version != owner.cacheVersion) {
                return;
            }
            owner.onFetched(context, block, result);
        }
    }
}
