/*
 * Forwards each tap straight to the previewer's showNextMessage; this listener itself does not
 * reschedule the timed ticks.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

/** A tap on the chat preview shows its next message at once. */
class PreviewClickListener implements View.OnClickListener {
    final MessagePreviewer previewer;

    PreviewClickListener(MessagePreviewer previewer) {
        this.previewer = previewer;
    }

    @Override
    public void onClick(View v) {
        previewer.showNextMessage();
    }
}
