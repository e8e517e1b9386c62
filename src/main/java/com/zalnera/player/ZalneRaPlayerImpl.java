/*
 * Wraps a software-decoding MediaPlayer as a PlayerEngine and keeps one static current instance,
 * which create releases before making a new one. open pauses other music through a broadcast,
 * builds the player, routes each player callback to the matching PlayerEngine handler, sets the
 * source and display, and starts asynchronous preparation. The remaining methods forward to the
 * player while it exists and return false, 0 or null once release has cleared it.
 */
package com.zalnera.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.pplive.media.player.MediaPlayer;
import android.pplive.media.player.MediaPlayer.OnBufferingUpdateListener;
import android.pplive.media.player.MediaPlayer.OnCompletionListener;
import android.pplive.media.player.MediaPlayer.OnErrorListener;
import android.pplive.media.player.MediaPlayer.OnInfoListener;
import android.pplive.media.player.MediaPlayer.OnPreparedListener;
import android.pplive.media.player.MediaPlayer.OnSeekCompleteListener;
import android.pplive.media.player.MediaPlayer.OnVideoSizeChangedListener;
import android.view.SurfaceHolder;

import com.zalnera.android.util.LogUtils;

public class ZalneRaPlayerImpl extends PlayerEngine {

	private static ZalneRaPlayerImpl instance;
	PlayerHelper helper;
	MediaPlayer mediaPlayer = null;
	/**
	 * Each listener drops the MediaPlayer argument and calls the PlayerEngine version of the
	 * handler directly through super.
	 */
	private OnPreparedListener onPreparedListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			ZalneRaPlayerImpl.super.onPrepared();
		}
	};
	private OnCompletionListener onCompletionListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			ZalneRaPlayerImpl.super.onCompletion();
		}
	};
	private OnErrorListener onErrorListener = new OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return ZalneRaPlayerImpl.super.onError(what, extra);
		}
	};
	private OnBufferingUpdateListener onBufferingUpdateListener = new OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			ZalneRaPlayerImpl.super.onBufferingUpdate(percent);
		}
	};
	private OnVideoSizeChangedListener onVideoSizeChangedListener = new OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			ZalneRaPlayerImpl.super.onVideoSizeChanged(width, height);
		}
	};
	private OnSeekCompleteListener onSeekCompleteListener = new OnSeekCompleteListener() {
		public void onSeekComplete(MediaPlayer mp) {
			ZalneRaPlayerImpl.super.onSeekComplete();
		}
	};
	private OnInfoListener onInfoListener = new OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return ZalneRaPlayerImpl.super.onInfo(what, extra);
		}
	};

	/**
	 * Synchronized so two callers cannot both replace the instance; the old engine's release also
	 * nulls the static field before it is reassigned here.
	 */
	public static synchronized ZalneRaPlayerImpl create(Context context) {
		if (instance != null) {
			instance.release();
		}
		instance = new ZalneRaPlayerImpl(context);
		return instance;
	}

	/**
	 * Returns false once the current instance has released itself, because release clears the
	 * field when it is the current one.
	 */
	public static boolean hasInstance() {
		LogUtils.error("~~other->" + instance);
		return instance != null;
	}

	private ZalneRaPlayerImpl(Context context) {
		super(context);
	}

	@Override
	public boolean open(SurfaceHolder hoder, Uri url, boolean replay) throws Exception {
		// Broadcasts the music service pause command so that another music player stops before
		// this one prepares.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
		// The surface and the holder are both optional; the surface is attached before the
		// listeners, and the holder after the data source.
		mediaPlayer = new MediaPlayer(MediaPlayer.DecodeMode.SW);
		if (surface != null) {
			mediaPlayer.setSurface(surface);
		}

		if (helper != null) {
			helper.setVideoVideo(this);
		}
		mediaPlayer.setOnPreparedListener(onPreparedListener);
		mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		mediaPlayer.setOnErrorListener(onErrorListener);
		mediaPlayer.setOnInfoListener(onInfoListener);
		mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
		// Reset so that getLastPosition reports 0 for the new stream.
		lastPosition = 0;
		mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
		mediaPlayer.setDataSource(context, url);
		if (hoder != null) {
			mediaPlayer.setDisplay(hoder);
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		// Preparation continues in the background; the prepared event reaches the engine through
		// onPreparedListener.
		mediaPlayer.prepareAsync();

		// 1 turns Dolby post-processing off, 2 turns it on
		if (dolbyMode == 1) {
			mediaPlayer.dolbyEnablePostProcessing(false);
		} else if (dolbyMode == 2) {
			mediaPlayer.dolbyEnablePostProcessing(true);
		}
		return true;
	}

	@Override
	public boolean pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			return true;
		}
		return false;
	}

	@Override
	public boolean start() {
		if (helper != null) {
			helper.onStart();
		}
		if (mediaPlayer != null) {
			mediaPlayer.start();
			return true;
		}
		return false;
	}

	@Override
	public int getDuration() {
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	@Override
	public Bitmap getSnapShot(int width, int height) {
		if (mediaPlayer != null) {
			return mediaPlayer.getSnapShot(width, height, 0, -1);
		}
		return null;
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public int getLastPosition() {
		if (mediaPlayer != null) {
			return this.lastPosition;
		}
		return 0;
	}

	@Override
	public int getVideoWidth() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoWidth();
		}
		return 0;
	}

	@Override
	public int getVideoHeight() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoHeight();
		}
		return 0;
	}

	@Override
	public int getM3u8BuffingTime() {
		if (mediaPlayer != null) {
			return mediaPlayer.getBufferingTime();
		}
		return 0;
	}

	@Override
	public void release() {
		// The helper is told first. A failure in the player's release is only logged, and the
		// field is nulled either way, so later calls take their no-player branches.
		if (helper != null)
			helper.onRelease();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
			mediaPlayer = null;
		}
		// Clears the static slot only when this engine is the current one, so releasing an older
		// engine cannot drop a newer one made by create.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean seekTo(int msec) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
			return true;
		}
		return false;
	}

	/**
	 * Read only by open; any value other than 1 or 2, including the default 0, leaves
	 * post-processing untouched.
	 */
	int dolbyMode;

	@Override
	public void setHeadphoneMode(boolean option) {
		if (mediaPlayer != null) {
			mediaPlayer.dolbySetHeadphoneMode(option);
		}
	}

}
