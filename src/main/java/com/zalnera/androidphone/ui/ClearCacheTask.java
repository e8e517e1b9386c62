/*
 * Calls FileUtil.deleteAllFiles on each of the four cache directories that CacheSizeTask measures.
 * It then tells the settings activity's handler that clearing is done.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.FileUtil;

import java.io.File;

class ClearCacheTask implements Runnable {
    final ClearCacheConfirmListener clearCacheConfirm;

    ClearCacheTask(ClearCacheConfirmListener clearCacheConfirm) {
        this.clearCacheConfirm = clearCacheConfirm;
    }

    @Override
    public void run() {
        FileUtil.deleteAllFiles(new File(DirectoryManager.AD_DIR));
        FileUtil.deleteAllFiles(new File(DirectoryManager.VAST_AD_DIR));
        FileUtil.deleteAllFiles(new File(DirectoryManager.OLD_VAST_AD_DIR));
        FileUtil.deleteAllFiles(new File(DirectoryManager.IMAGE_DIR));
        // Message 1 is sent only after every delete call has returned, so the overlay is hidden
        // and the toast shown only after the deletions.
        clearCacheConfirm.clearCacheClick.activity.handler.sendEmptyMessage(1);
    }
}
