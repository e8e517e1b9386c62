/*
 * Releases a player engine on its own thread and, in a finally block, sends message 1 to the video
 * view's handler whether or not the release succeeded or threw.
 */
package com.zalnera.player;

import com.zalnera.android.util.LogUtils;

class ReleaseThread extends Thread {
	private PlayerEngine player;
	public ReleaseThread(BaseVideoView mediaPlayer, PlayerEngine player) {
		super();
		this.videoView = mediaPlayer;
		this.player = player;
	}

	final BaseVideoView videoView;

	@Override
	public void run() {
		try{
			if (player != null) {
				try {
					this.player.release();
				} catch (Exception e) {
					LogUtils.error("err" + e);
				}
				this.player = null;
			}
		}catch (Exception e) {
			LogUtils.error("err" + e);
		} finally {
			this.videoView.handler.sendEmptyMessage(1);
		}
	}

}
