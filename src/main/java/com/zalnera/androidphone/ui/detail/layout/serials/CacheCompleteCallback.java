/*
 * Carries the click context of one episode item so that, once a download is accepted, it can
 * animate a copy of that item, mark the slot as in progress (state 2) and redraw the grid.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;
import android.widget.AdapterView;

class CacheCompleteCallback implements DownloadDoneCallback {

    final NumDramaItemClickListener parent;

    final int position;

    final AdapterView parentView;

    final View itemView;

    CacheCompleteCallback(NumDramaItemClickListener numDramaItemClickListener,
                          int position2, AdapterView<?> parent2, View view) {
        this.parent = numDramaItemClickListener;
        this.position = position2;
        this.parentView = parent2;
        this.itemView = view;
    }

    @Override
    public void onDownloadAdded() {
        // Passing null as the convert view makes the adapter build a fresh view, so the animated
        // copy is separate from the item on screen.
        View image = parent.downloadView.getAdapter()
                .getView(position, null, parentView);
        parent.downloadView.downloadAnimator.animate(image, itemView);
        parent.downloadView.downloadStates[position] = 2;
        if (parent.downloadView.getAdapter() != null)
            parent.downloadView.getAdapter().notifyDataSetChanged();
    }
}
