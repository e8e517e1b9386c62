/*
 * Player callbacks for WonderfullAdapter that update the active row. On stop, the play button is
 * shown again and the cover's fade-out is cleared, so the cover reappears; on completion, the
 * button stays hidden.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.view.View;

import com.zalnera.android.data.holder.ItemViewHolder;
import com.zalnera.androidphone.ui.guessyoulike.view.PlayStopListener;

class PlayStateListener implements PlayStopListener {
    final WonderfullAdapter adapter;
    
    PlayStateListener(WonderfullAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStop() {
        if (adapter.currentView != null) {
            ItemViewHolder vh = (ItemViewHolder) adapter.currentView.getTag();
            vh.playButton.setVisibility(View.VISIBLE);
            vh.cover.clearAnimation();
        }
    }

    @Override
    public void onComplete() {
        if (adapter.currentView != null) {
            ItemViewHolder vh = (ItemViewHolder) adapter.currentView.getTag();
            vh.playButton.setVisibility(View.GONE);
        }
    }
}
