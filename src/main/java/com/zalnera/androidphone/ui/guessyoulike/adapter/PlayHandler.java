/*
 * Delayed-play handler for WonderfullAdapter: activateItem posts message 0 here 500 ms ahead.
 * handleMessage then starts the active item inside the active row's video area, provided the
 * adapter still allows play.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.guessyoulike.UnicomPlaybackManager;
import com.zalnera.hebdai.xkj.androidphone.R;

class PlayHandler extends Handler {
    final WonderfullAdapter adapter;
    
    PlayHandler(WonderfullAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
        int index = adapter.activeIndex;
        LogUtils.debug("##--handleMsg->" + index);
        // Every check rereads the adapter's current state, so a pause, deactivation or item change
        // during the delay cancels the play; the index must still fall inside the list.
        if (adapter.playAllowed && adapter.player != null
                && adapter.activeIndex != -1 && adapter.currentView != null
                && (adapter.items == null || adapter.items.size() > index)) {
            LogUtils.debug("##--invoke play in handle->" + index);
            // The stop listener is registered before playing so the row's play button comes back
            // when playback stops.
            adapter.player.setOnPlayStop(adapter.playStateListener);
            adapter.player.playVideo(adapter.items.get(index),
                    (ViewGroup) adapter.currentView.findViewById(R.id.video_player_layout));
            UnicomPlaybackManager.setPlayer(adapter.player, adapter.items.get(index),
                    (ViewGroup) adapter.currentView.findViewById(R.id.wonderfull_video_item));
        }
    }
}
