/*
 * Runs when the playing item changes. For a live item, it finds the first commentator whose liveId
 * equals the program's vid and writes that name into the season view's label through the
 * commentator format string. A null or non-live item, a null commentator list, or no match leaves
 * the label unchanged.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import com.zalnera.androidphone.ui.live.sportlivedetail.PlayItemChangeListener;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.Commentator;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.hebdai.xkj.androidphone.R;

class CommentatorUpdateListener implements PlayItemChangeListener {
    final LiveSeasonView seasonView;

    CommentatorUpdateListener(LiveSeasonView view) {
        this.seasonView = view;
    }

    @Override
    public void onPlayItemChanged(PlayItem playItem) {
        if (playItem != null && playItem.isLive()) {
            long id = playItem.liveProgram.getVid();
            if (this.seasonView.commentators != null) {
                // Null entries are skipped. The break keeps the first matching commentator when
                // several share one liveId.
                for (Commentator commentator : this.seasonView.commentators) {
                    if (commentator != null && commentator.liveId == id) {
                        this.seasonView.commentatorText.setText(String.format(this.seasonView.context.getString(R.string.commentator), commentator.name));
                        break;
                    }
                }
            }
        }
    }
}
