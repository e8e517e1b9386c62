/*
 * Holds the video, launch intent and play record until the user answers the dialog, then passes
 * all three to the activity's startVirtualWeb.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.report.PlayRecord;

/**
 * Accepting play over the mobile network opens the virtual site's page in the web player.
 */
class MobilePlayListener implements DialogInterface.OnClickListener {

    final ChannelDetailActivity activity;
    final Video video;
    final Intent intent;
    final PlayRecord record;

    MobilePlayListener(ChannelDetailActivity activity, Video video, Intent intent, PlayRecord record) {
        this.activity = activity;
        this.video = video;
        this.intent = intent;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so every button this listener is attached to starts the web
        // player.
        activity.startVirtualWeb(video, intent, record);
    }
}
