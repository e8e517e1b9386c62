/*
 * Polls the player every 100 ms while the view runs and no stop is requested. It compares the
 * playback position with the current subtitle item's start and end times. It advances the parser
 * and posts message 2000 (hide) or 2001 (show text) to the view's handler, so UI changes happen on
 * the handler's thread. The cleared and needDisplay flags make each hide or show message go out
 * once, not on every tick.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.os.Bundle;
import android.os.Message;

import com.zalnera.android.util.LogUtils;

class SubtitleThread extends Thread {
    /**
     * Set from outside to end the loop. It is checked before and after each sleep, so a stop takes
     * effect within one tick.
     */
    public boolean stopRequested;
    final SubtitleTextView sv;

    SubtitleThread(SubtitleTextView subtitleTextView) {
        sv = subtitleTextView;
    }

    @Override
    public void run() {
        LogUtils.error("---subtitle thread worked...");

        while (sv.running && !stopRequested) {
            try {
                Thread.sleep(100);
                if (!stopRequested) {
                    // With no data source the text is hidden once, and polling continues in case a
                    // source is set later.
                    if (null == sv.dataSource) {
                        if (!sv.cleared) {
                            sv.handler.sendEmptyMessage(2000);
                            sv.cleared = true;
                        }
                        continue;
                    }

                    // Timing runs only after the parser has reported preparation and while an
                    // item, player and parser all exist.
                    if (sv.running && sv.prepared) {
                        if (null != sv.currentItem
                                && null != sv.player && null != sv.parser) {
                            long spos = sv.currentItem.getFromTime();
                            long epos = sv.currentItem.getToTime();
                            int vpos = sv.player.getCurrentPosition();
                            sv.parser.seekTo(vpos);
                            // Suppose an item spans 1000 to 3000 ms. At 3500 the parser moves to
                            // the next item. At 2000 the text is posted once. At 500 the text is
                            // hidden once.
                            if (vpos >= epos) {
                                sv.currentItem = sv.parser.next();
                                sv.needDisplay = true;
                            } else if (vpos >= spos) {
                                if (sv.needDisplay) {
                                    Message message = new Message();
                                    Bundle b = new Bundle();
                                    b.putString("text", sv.currentItem.getData());
                                    message.setData(b);
                                    message.what = 2001;
                                    sv.handler.sendMessage(message);
                                    sv.cleared = false;
                                    sv.needDisplay = false;
                                }
                            } else {
                                if (!sv.cleared) {
                                    sv.handler.sendEmptyMessage(2000);
                                    sv.cleared = true;
                                }
                            }
                        }
                    }
                    // With no current item left, the text is hidden once.
                    if (null == sv.currentItem && !sv.cleared) {
                        sv.handler.sendEmptyMessage(2000);
                        sv.cleared = true;
                    }
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during the sleep, ends the thread for
                // good.
                break;
            }
        }
        LogUtils.error("---subtitle thread end...");
    }
}
