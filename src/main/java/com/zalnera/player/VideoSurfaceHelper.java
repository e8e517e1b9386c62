/*
 * PlayerHelper forwards to the first three of these callbacks; it never calls seekSubtitle.
 */
package com.zalnera.player;

/**
 * A view drawn over the video that follows playback, such as the subtitles: it is told the engine
 * that plays, when the video starts and stops, and where a seek went.
 */
public interface VideoSurfaceHelper {
	void setVideoVideo(PlayerEngine player);

	void onVideoStart();

	void onVideoStop();

	void seekSubtitle(int msec);
}
