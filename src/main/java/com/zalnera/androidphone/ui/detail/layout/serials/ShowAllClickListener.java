/*
 * Opens the full episode panel using the state stored on the episode header.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;

/**
 * The arrow of the episode header opens the panel with all episodes.
 */
class ShowAllClickListener implements View.OnClickListener {

    final SerialsDramaTitle title;

    ShowAllClickListener(SerialsDramaTitle title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Without a host to show the panel or any episodes, the tap does nothing.
        if (title.actionListener == null || title.dramas == null) {
            return;
        }
        // Built on the first tap and kept on the header, so later taps reuse the same panel.
        if (title.detailView == null) {
            title.detailView = new DramaSerialsDetailView(title.context, title.videoClickListener,
                    title.dramaClickListener, title.actionListener);
        }
        // Data is pushed on every tap, so the reused panel reflects the current episode and
        // groups.
        title.detailView.setData(title.album, title.dramas, title.currentDrama, title.layoutMode,
                title.selectedGroup, title.selectedSubGroup);
        title.actionListener.onViewPressed(title.detailView);
    }
}
