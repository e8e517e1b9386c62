package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalnera.android.data.model.VideoItem;

/**
 * Tap on an episode cell: clears trailer and extra selection, then passes the episode to the video
 * click listener.
 */
class TextDramaGridClickListener implements OnClickListener {
    
    final VideoItem episode;
    
    final TextDramaSerialsDetailView.GridVideoAdapter adapter;
    
    TextDramaGridClickListener(TextDramaSerialsDetailView.GridVideoAdapter adapter, VideoItem episode) {
        this.adapter = adapter;
        this.episode = episode;
    }
    
    @Override
    public void onClick(View v) {
        // Both indexes are reset to -1 so the grid highlights the episode rather than a trailer or
        // extra.
        adapter.detailView.selectedTrailerIndex = -1;
        adapter.detailView.selectedExtraIndex = -1;
        
        if (adapter.detailView.serialsListener != null) {
            adapter.detailView.serialsListener.onTrailerSelected(-1);
            adapter.detailView.serialsListener.onExtraSelected(-1);
        }
        
        if (adapter.detailView.onVideoClickListener != null) {
            adapter.detailView.onVideoClickListener.onVideoClick(v, episode);
        }
    }

}
