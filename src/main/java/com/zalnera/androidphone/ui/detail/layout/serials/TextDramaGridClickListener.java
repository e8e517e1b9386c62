/*
 * Click handler bound to one episode of the text-drama grid. It clears the detail view's trailer
 * and extra selections, reports -1 for both to the drama listener, then asks the video listener to
 * play the episode; either listener may be absent.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalnera.android.data.model.VideoItem;

class TextDramaGridClickListener implements OnClickListener {
    
    final VideoItem episode;
    
    /**
     * Used only through its detailView field, whose selection state and listeners the click
     * changes.
     */
    final TextDramaSerialsDetailView.GridVideoAdapter adapter;
    
    TextDramaGridClickListener(TextDramaSerialsDetailView.GridVideoAdapter adapter, VideoItem episode) {
        this.adapter = adapter;
        this.episode = episode;
    }
    
    @Override
    public void onClick(View v) {
        adapter.detailView.selectedTrailerIndex = -1;
        adapter.detailView.selectedExtraIndex = -1;
        
        if (adapter.detailView.dramaClickListener != null) {
            adapter.detailView.dramaClickListener.onTrailerSelected(-1);
            adapter.detailView.dramaClickListener.onExtraSelected(-1);
        }
        
        if (adapter.detailView.videoClickListener != null) {
            adapter.detailView.videoClickListener.onVideoPlay(v, episode);
        }
    }

}
