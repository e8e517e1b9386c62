/*
 * Deletes the encrypted XML file stored for a key, either at once or only when it no longer yields
 * a showable ad. The work runs under OfflineAdStore.LOCK, which SaveXmlTask and loadAds also take,
 * so a delete never interleaves with a save or read.
 */
package com.zalnera.android.ad.vast.offline;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;

import java.io.File;

//因向Xml存入可能无用数据，可能需删除xml中数据
class DeleteXmlTask implements Runnable {
    final OfflineAdStore store;
    final String key;
    final boolean force;
    final Context context;

    DeleteXmlTask(final OfflineAdStore store, final String key, final boolean force,
            final Context context) {
        this.store = store;
        this.key = key;
        this.force = force;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (OfflineAdStore.LOCK) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            LogUtils.debug("adlog: delete xml file: " + store.getFilePath(key));
            File xmlFile = new File(store.getFilePath(key));
            if (!xmlFile.exists()) {
                LogUtils.debug("adlog: delete xml file: not exist");
                return;
            }
            if (force) {
                xmlFile.delete();
            } else {
                // hasAds re-enters loadAds, which takes LOCK again; Java monitors are reentrant,
                // so this thread does not block itself.
                if (!store.hasAds(context, key, true)) {
                    xmlFile.delete();
                }
            }
        }
    }
}
