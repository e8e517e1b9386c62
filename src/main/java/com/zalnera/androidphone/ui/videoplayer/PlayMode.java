/*
 * Returned by PlayItem.getMode, which picks the first that applies in the order live, download,
 * channel.
 */
package com.zalnera.androidphone.ui.videoplayer;

/**
 * What a play item plays: a channel's video, a downloaded file, a live program, or something else
 * (a bare link or file).
 */
public enum PlayMode {
	PLAYMODE_UNKNOWN, PLAYMODE_CHANNEL, PLAYMODE_DOWNLOADINFO, PLAYMODE_LIVE
}
