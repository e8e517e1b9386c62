/*
 * Keeps the titbit view's current item in step with the player. A non-live item with a video sets
 * currentItem to the item matching the video's vid, and a live item clears it. A null play item
 * changes nothing.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.live.sportlivedetail.PlayItemChangeListener;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;

class TitbitPlayerListener implements PlayItemChangeListener {
    final LiveTitbitView titbitView;

    TitbitPlayerListener(LiveTitbitView view) {
        this.titbitView = view;
    }

    @Override
    public void onPlayItemChanged(PlayItem playItem) {
        if (playItem != null) {
            if (!playItem.isLive()) {
                Video video = playItem.video;
                if (video != null) {
                    long vid = video.getVid();
                    if (titbitView.titbitModule != null) {
                        titbitView.titbitModule.currentItem = titbitView.findItemByVid(vid);
                    }
                }
            }
            else if (titbitView.titbitModule != null) {
                titbitView.titbitModule.currentItem = null;
            }
            // Runs for every non-null play item, even when the module is null or a non-live item
            // has no video and currentItem was left as it was.
            titbitView.scrollToCurrent();
        }
    }
}
