/*
 * Adds up FileUtil.getDirSize for the four cache directories, formats the total as text and posts
 * it as message 2 to the settings activity's handler. That handler writes the text into the
 * cache-size view.
 */
package com.zalnera.androidphone.ui;

import android.os.Message;

import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.FileUtil;

import java.io.File;
import java.text.DecimalFormat;

class CacheSizeTask implements Runnable {
    final SettingsActivity activity;

    CacheSizeTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        double size = FileUtil.getDirSize(new File(DirectoryManager.AD_DIR)) + FileUtil.getDirSize(new File(DirectoryManager.VAST_AD_DIR)) + FileUtil.getDirSize(new File(DirectoryManager.IMAGE_DIR)) + FileUtil.getDirSize(new File(DirectoryManager.OLD_VAST_AD_DIR));
        // The pattern keeps one decimal digit, so a total of 12.36 becomes "12.4" and then
        // "12.4MB".
        DecimalFormat df = new DecimalFormat("0.0");
        String strSize = df.format(size) + "MB";
        Message msg = new Message();
        msg.what = 2;
        msg.obj = strSize;
        activity.handler.sendMessage(msg);
    }
}
