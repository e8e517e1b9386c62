/*
 * Both script calls store the live flag and hand the rest to one PlayerLaunchRunnable posted to
 * the UI thread.
 */
package com.zalnera.androidphone.ui.category.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The web page's player bridge ("player" in the page's script): playVod and playLive open the
 * detail of a programme or of a live channel on the activity's UI thread.
 */
public class PlayerObj {
    final Activity act;
    /**
     * Written on the script's bridge thread; volatile makes the written value visible to the UI
     * thread.
     */
    volatile boolean live = false;

    public PlayerObj(Activity act) {
        this.act = act;
    }

    @JavascriptInterface
    public void playVod(int vid, int pid, String url, String name) {
        play(false, vid, pid, url, name);
    }

    @JavascriptInterface
    public void playLive(int vid, int pid, String url, String name) {
        play(true, vid, pid, url, name);
    }

    private void play(boolean isLive, int vid, int pid, String url, String name) {
        live = isLive;
        // Script calls do not arrive on the UI thread, so the launch is posted there; the runnable
        // gets this object along with the arguments.
        act.runOnUiThread(new PlayerLaunchRunnable(this, vid, pid, url, name));
    }
}
