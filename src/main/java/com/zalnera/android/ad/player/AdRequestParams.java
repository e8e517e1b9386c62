/*
 * A stateless contract that the video view implements; the listener handed to playAd receives that
 * ad's prepared, completion and error events.
 */
package com.zalnera.android.ad.player;

/**
 * What a video view lets the ad module do with its player: play an ad, pause, seek and read the
 * position of the video, and say the ads are over.
 */
public interface AdRequestParams {

	void playAd(String url, AdPlayerListener listener);

	void pauseVideo();

	void seekVideo(int position);

	int getVideoPosition();

	void onAdEnd();
}
