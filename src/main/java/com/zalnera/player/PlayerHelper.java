/*
 * Relays an engine's life to one VideoSurfaceHelper. Each call is passed straight on: start
 * becomes onVideoStart and release becomes onVideoStop. Nothing is kept but the helper.
 */
package com.zalnera.player;

/**
 * Tells the view over the video (a {@link VideoSurfaceHelper}) what the engine it follows does:
 * which engine plays, when it starts and when it is released.
 */
public class PlayerHelper {
	private final VideoSurfaceHelper surfaceHelper;

	public PlayerHelper(VideoSurfaceHelper surfaceHelper) {
		this.surfaceHelper = surfaceHelper;
	}

	public void setVideoVideo(PlayerEngine player) {
		surfaceHelper.setVideoVideo(player);
	}

	public void onStart() {
		surfaceHelper.onVideoStart();
	}

	public void onRelease() {
		surfaceHelper.onVideoStop();
	}
}
