/*
 * Applies subtitle changes on the thread whose Looper created this handler, so the text view is
 * touched only there. Message 2000 hides and empties the text. Message 2001 shows the string
 * stored under "text" in the message bundle.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SubtitleHandler extends Handler {
    final SubtitleTextView sv;

    SubtitleHandler(SubtitleTextView subtitleTextView) {
        sv = subtitleTextView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Messages that arrive after the view has stopped running are dropped.
        if(sv.running){
            switch(msg.what) {
                case 2000:
                    sv.setVisibility(View.INVISIBLE);
                    sv.setText("");
                    break;
                case 2001:
                    String text = msg.getData().getString("text");
                    // A message repeating the text already shown causes no redraw.
                    if(!sv.getText().equals(text)) {
                        sv.setVisibility(View.VISIBLE);
                        sv.setText(text);
                        sv.invalidate();
                    }
                    break;
            }
        }
    }
}
