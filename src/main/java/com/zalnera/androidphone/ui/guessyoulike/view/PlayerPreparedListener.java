/*
 * Runs when the engine is prepared. It records the stage, tags online ZalneRaPlayerImpl play for
 * stats, and clears the loading text. If the item is still active and the activity is not paused,
 * it then restores the history position, sends events 4 and 11, applies live seek offsets, starts
 * playback and sets stats phase 60.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.OnPreparedListener;
import com.zalnera.player.ZalneRaPlayerImpl;
import com.zalnera.player.PlayerEngine;

class PlayerPreparedListener implements OnPreparedListener {

	final ChannelTextureView view;

	PlayerPreparedListener(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void onPrepared(PlayerEngine playerEngine) {
		// The start flag is set only for online play on ZalneRaPlayerImpl. It is 1 when
		// preferNetwork is set and 2 otherwise.
		view.timesRecorder.mark(com.zalnera.android.data.stage.StageEvent.PLAYER_PREPARED);
		if (view.playItem != null && !view.playItem.isLocal()) {
			if (view.playerClass2 != null && ZalneRaPlayerImpl.class.getCanonicalName().equals(view.playerClass2.getCanonicalName())) {
				if (view.preferNetwork) {
					view.dacHelper.startFlag = "1";
				} else {
					view.dacHelper.startFlag = "2";
				}
			}
		}
		if (view.loadingTextView != null) {
			view.loadingTextView.setText("");
			view.loadingTextView.setVisibility(View.INVISIBLE);
		}
		if (!view.isPlayItemActive() || view.activityPaused) {
			LogUtils.error("!isValid() pause?" + view.activityPaused);
			return;
		}

		view.seekToHistoryPosition();
		view.notifyPlayerEvent(4);
		if (view.logo != null) view.logo.setBoxPlay(view.boxPlay);
		// ready to go
		view.notifyPlayerEvent(11);

		if (view.isLiveChannel()) {
			// Seeks seekOffset back from the live end. For example, liveDuration 3600 with
			// seekOffset 600 gives a target of 3000.
			if (view.seekOffset != 0 && !view.isDirectPlayable()) {
				view.seekTo(view.liveDuration - view.seekOffset, false);
			}
		}

		if (view.boxPlay != null) {
			view.seekBaseTime = view.boxPlay.startTime;
		} else {
			view.seekBaseTime = 0;
		}

		view.startPlayback();

		// Runs after start and only when liveDuration is 0, so it uses the player's duration
		// instead. Clearing keepHistory limits this to once per setting.
		if (view.isLive() && view.liveDuration == 0 && !view.isDirectPlayable()) {
			if (view.seekOffset != 0 && view.keepHistory) {
				view.seekTo(view.getDuration() - view.seekOffset, false);
				view.keepHistory = false;
			}
		}

		if (view.dacHelper != null) {
			view.dacHelper.setPhase(60);
		}
	}
}
