/*
 * Keeps a list of episode views and tells each to refresh when a broadcast arrives or
 * checkDownloads is called. refresh resets their download states, so the adapters read them again.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Told when a download completes ("com.zalnera.androidphone.download.complete"): the open download
 * lists read their episodes' download states again, so a finished episode shows as downloaded.
 * checkDownloads does the same when the page comes back, for downloads that finished meanwhile.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * Weak references, so a registration does not keep a closed panel alive. Cleared entries are
     * dropped on the next check.
     */
    private final ArrayList<WeakReference<BaseSerialsDetailView>> views =
            new ArrayList<WeakReference<BaseSerialsDetailView>>();

    public void register(BaseSerialsDetailView view) {
        // Registering the same view twice makes it refresh twice.
        views.add(new WeakReference<BaseSerialsDetailView>(view));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkDownloads();
    }

    /**
     * The list is walked with an iterator so that cleared references can be removed during the
     * walk.
     */
    public void checkDownloads() {
        Iterator<WeakReference<BaseSerialsDetailView>> it = views.iterator();
        while (it.hasNext()) {
            BaseSerialsDetailView view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                view.refresh();
            }
        }
    }
}
