/*
 * Holds a play record, intent and video until the dialog is answered, then opens the video's url
 * in the category web view through startVirtualCategory.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayRecord;

/**
 * Accepting play over the mobile network opens the virtual site's page in the category web view.
 */
class UnicomPlayListener implements DialogInterface.OnClickListener {

    final ChannelDetailActivity activity;
    final PlayRecord record;
    final Intent intent;
    final Video video;

    UnicomPlayListener(ChannelDetailActivity activity, PlayRecord record, Intent intent, Video video) {
        this.activity = activity;
        this.record = record;
        this.intent = intent;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, and only the video's url is passed on, not the whole video.
        activity.startVirtualCategory(record, intent, video.url);
    }
}
