/*
 * Shows a short toast for three events in a download's life: the task being added, finished, or
 * failed.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.widget.Toast;

import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A game download that ActivityRouter started: a toast when it is added, done and when it fails.
 */
class DownloadCallback implements IDownloadListener {
    final Context context;

    DownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onTaskAdd(int id) {
        Toast.makeText(context, R.string.download_task_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int id) {
        Toast.makeText(context, R.string.download_task_done, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int id, int status) {
        // The status code is not shown to the user.
        Toast.makeText(context, R.string.download_task_failed, Toast.LENGTH_SHORT).show();
    }
}
