/*
 * A process-wide singleton keeping per-screen origin values in two weak-keyed maps, so an entry
 * also goes away once its screen is garbage collected. Every method is synchronized on the one
 * instance, so the UI can save values while a pool thread, as in order creation, reads them.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Where each open VIP screen's purchase comes from: the video it was opened from ("fromvid") and
 * the link's "aid"; both go with the screen's orders. A closing screen removes its entries.
 */
final class SessionManager {
    private static SessionManager instance;

    private final Map<Context, Long> vids = new WeakHashMap<Context, Long>();
    private final Map<Context, String> aids = new WeakHashMap<Context, String>();

    /**
     * Lazy creation is guarded by the class lock, so two threads cannot create two instances.
     */
    static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    synchronized void saveVid(Context screen, long vid) {
        // Saving again for the same screen replaces the earlier value.
        vids.put(screen, vid);
    }

    synchronized void saveAid(Context screen, String aid) {
        aids.put(screen, aid);
    }

    /** 0 when the screen was not opened from a video. */
    synchronized long getVid(Context screen) {
        Long vid = vids.get(screen);
        return vid == null ? 0L : vid;
    }

    synchronized String getAid(Context screen) {
        return aids.get(screen);
    }

    /** Forgets the video the screen was opened from. */
    synchronized void removeListener(Context screen) {
        // After this, getVid returns 0 for the screen.
        vids.remove(screen);
    }

    /** Forgets the link the screen was opened from. */
    synchronized void removeCallback(Context screen) {
        aids.remove(screen);
    }
}
