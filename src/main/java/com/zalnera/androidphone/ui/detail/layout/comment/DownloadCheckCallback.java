/*
 * A dialog button handler that resumes the download task by its id, then clears that task's
 * download listener, both through the DownloadManager instance for the context.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.content.Context;
import android.content.DialogInterface;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;

/**
 * The user agreed to download the recommended app although the check asked first (mobile network
 * or storage): its unfinished task goes on.
 */
class DownloadCheckCallback implements DialogInterface.OnClickListener {

    final DramaCommentTitle title;
    final Context context;
    final DownloadInfo task;

    DownloadCheckCallback(DramaCommentTitle title, Context context, DownloadInfo task) {
        this.title = title;
        this.context = context;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is not checked; any button bound to this handler resumes the
        // task.
        DownloadManager.getInstance(context).resumeTask(task.mId);
        // Passing null drops the listener for this task id, after the resume has been asked for.
        DownloadManager.getInstance(context).setDownloadListener(task.mId, null);
    }
}
