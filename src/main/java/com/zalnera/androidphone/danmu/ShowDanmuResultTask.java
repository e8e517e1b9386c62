/*
 * Shows the send result as a short Toast built with the sending task's context; as a Runnable it
 * can be posted to the UI thread, where the Toast is created.
 */
package com.zalnera.androidphone.danmu;

import android.widget.Toast;

/**
 * On the UI thread after a bullet comment was sent: shows the server's message.
 */
final class ShowDanmuResultTask implements Runnable {
    final SendDanmuTask task;
    final String message;

    ShowDanmuResultTask(SendDanmuTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(task.context, message, Toast.LENGTH_SHORT).show();
    }
}
