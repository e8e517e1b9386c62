/*
 * Keeps the serials detail view in step with the playing item: it stores the item as current only
 * when isVideoBegin is true, then refreshes the view's adapter if there is one.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.ChannelItemListener;

/**
 * @description 剧集更新
 */
class SerialsEpisodeSelectedListener implements ChannelItemListener {

    final BaseSerialsDetailView view;
    
    SerialsEpisodeSelectedListener(BaseSerialsDetailView view) {
        this.view = view;
    }
    
    @Override
    public void onChanged(VideoItem newepg) {
        if (newepg.isVideoBegin()) {
            view.currentVideo = newepg;
        }
        if (view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        }
    }

}
