/*
 * Writes a key's XML to its store file in encrypted, percent-encoded form, calling saveFile with
 * append false. OfflineAdStore.LOCK is held for the whole write, so loadAds and DeleteXmlTask
 * never see a half-written file.
 */
package com.zalnera.android.ad.vast.offline;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreeDESUtil;

import java.io.File;

//存XML
class SaveXmlTask implements Runnable {
    final OfflineAdStore store;
    final String key;
    final String content;

    SaveXmlTask(final OfflineAdStore store, final String key, final String content) {
        this.store = store;
        this.key = key;
        this.content = content;
    }

    @Override
    public void run() {
        synchronized (OfflineAdStore.LOCK) {
            // An empty key, content or path, or an empty result from either encoding step, ends
            // the task without writing content.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
                return;
            }
            String path = store.getFilePath(key);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File writenFile = new File(path);
            LogUtils.debug("adlog: save xml file: " + path);
            String encodeContent = null;
            try {
                // createNewFile does nothing when the file exists, so an existing file is reused
                // and rewritten.
                writenFile.createNewFile();
                if (writenFile.exists() && writenFile.canWrite()) {
                    // 加密xml
                    encodeContent = ThreeDESUtil.Encode(content, 5);
                    if (TextUtils.isEmpty(encodeContent))
                        return;
                    // loadAds reverses this with URLDecoder.decode before decrypting.
                    encodeContent = Uri.encode(encodeContent, "utf-8");
                    LogUtils.debug("adlog: save xml encodeContent: " + encodeContent);
                    if (TextUtils.isEmpty(encodeContent))
                        return;
                    AdUtils.saveFile(encodeContent, writenFile, false);
                } else {
                    LogUtils.debug("adlog: writenFile.exists(): " + writenFile.exists()
                            + " writenFile.canWrite(): " + writenFile.canWrite());
                }
            } catch (Exception e) {
                LogUtils.error("adlog: save file exception " + e.getMessage());
            }
        }
    }

}
