package com.zalnera.androidphone.ui.guessyoulike.view;

import android.os.Build;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.player.OnErrorListener;
import com.zalnera.player.ZalneRaPlayerImpl;
import com.zalnera.player.PlayerEngine;

class PlayerErrorListener implements OnErrorListener {
	final ChannelTextureView view;

	PlayerErrorListener(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public boolean onError(PlayerEngine playerEngine, int status, int extra) {
		LogUtils.error("onError");
		// The first error on the app player switches to ZalneRaPlayerImpl and retries with the same
		// URI. This is skipped on x86, while paused, or in audio mode.
		if (view.isUsingAppPlayer() && view.videoUri != null) {
			String cpuAbi = Build.CPU_ABI;
			if (cpuAbi != null && !cpuAbi.toLowerCase().contains("x86") && !view.activityPaused && !view.audioMode) {

				// Switch to the other player and retry
				view.releasePlayer(false);
				view.setDataSource(ZalneRaPlayerImpl.class, view.videoUri);
				return true;
			}
		}
		// Code 461 means no network and 460 means a network is present; both then take the
		// quality-change path with code 2.
		view.stopPlayback(true);
		if (view.dacHelper != null) {
			if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
				view.dacHelper.setExitCode("461");
			} else {
				view.dacHelper.setExitCode("460");
			}
		}
		view.onQualityChanged(2);
		return true;
	}
}
