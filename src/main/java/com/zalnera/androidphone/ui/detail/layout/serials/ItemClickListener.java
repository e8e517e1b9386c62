/*
 * Clears the trailer and extra choices in the view and in its listener, so they agree, then asks
 * the video listener to play the tapped episode.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;

import com.zalnera.android.data.model.VideoItem;

/**
 * A tap on an episode of the grid: no trailer or extra stays chosen, and the episode plays.
 */
class ItemClickListener implements View.OnClickListener {

    final GridVideoAdapter adapter;
    final VideoItem video;

    ItemClickListener(GridVideoAdapter adapter, VideoItem video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        NumDramaSerialsDetailView view = adapter.view;
        // Both indexes are reset before playing, so the grid is no longer tied to a trailer or
        // extra.
        view.selectedTrailerIndex = -1;
        view.selectedExtraIndex = -1;
        if (view.dramaClickListener != null) {
            view.dramaClickListener.onTrailerSelected(-1);
            view.dramaClickListener.onExtraSelected(-1);
        }
        // Without a video listener the tap only clears the choices.
        if (view.videoClickListener != null) {
            view.videoClickListener.onVideoPlay(v, video);
        }
    }
}
