/*
 * Answers the choice in the browser notice dialog for one video: the activity, video, intent and
 * play record captured at construction are handed on unchanged when the user confirms.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Intent;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayRecord;
import com.zalnera.androidphone.layout.SimpleDialog;

/**
 * Confirming the browser notice opens the virtual site's page in the web player; cancelling
 * leaves the page as it is (the dialog closes itself).
 */
class ConfirmListener implements SimpleDialog.OnCustomDialogListener {

    final ChannelDetailActivity activity;
    final Video video;
    final Intent intent;
    final PlayRecord record;

    ConfirmListener(ChannelDetailActivity activity, Video video, Intent intent, PlayRecord record) {
        this.activity = activity;
        this.video = video;
        this.intent = intent;
        this.record = record;
    }

    @Override
    public void onConfirm() {
        activity.startVirtualWeb(video, intent, record);
    }

    @Override
    public void onCancel() {
        // Only the cancel path clears this static flag on ChannelDetailActivity; onConfirm leaves
        // it as it is.
        ChannelDetailActivity.virtualDialogShown = false;
    }
}
