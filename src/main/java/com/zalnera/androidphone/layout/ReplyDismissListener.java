/*
 * Keeps the reply text and may restart playback when the reply dialog closes. It saves whatever is
 * in the edit box as the bridge's draft, so the next dialog opened by showReplyDialog can refill
 * it.
 */
package com.zalnera.androidphone.layout;

import android.content.DialogInterface;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

class ReplyDismissListener implements DialogInterface.OnDismissListener {

    final VideoPlayerControlBridge bridge;
    final boolean wasPlaying;
    final boolean wasPaused;

    ReplyDismissListener(VideoPlayerControlBridge videoPlayerControlBridge, boolean wasPlaying, boolean wasPaused) {
        this.bridge = videoPlayerControlBridge;
        this.wasPlaying = wasPlaying;
        this.wasPaused = wasPaused;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // showReplyDialog passes notLive and isAdPlaying into these fields. Both are false only
        // for live playback with no ad, which is the exact case where it paused the player.
        if (bridge.fragment.videoPlayer.hasVideoLoaded() && !this.wasPlaying && !this.wasPaused) {
            bridge.fragment.videoPlayer.startPlay();
        }
        bridge.replyDraft = ((TextView) bridge.fragment.replyDialog.findViewById(R.id.reply_edit)).getText().toString();
    }
}
