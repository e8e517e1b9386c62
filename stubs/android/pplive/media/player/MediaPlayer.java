/*
 * Stand-in for the media player SDK's player (MeetSDK's android.pplive.media.player.MediaPlayer).
 * The SDK is not served by any registry; this stand-in plays through the platform's
 * android.media.MediaPlayer and reports its callbacks with itself as the source, with only the
 * members that the project calls.
 */
package android.pplive.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

public class MediaPlayer {

	/** How the SDK decodes; the stand-in always decodes with the platform player. */
	public enum DecodeMode {
		SW
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	private final DecodeMode decodeMode;
	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private Context context;
	private Uri uri;
	private boolean prepared;
	private int bufferPercent;
	// The stand-in has no Dolby processor: it keeps what it was asked for.
	private boolean dolbyPostProcessing;
	private boolean dolbyHeadphoneMode;
	private OnPreparedListener onPrepared;
	private OnCompletionListener onCompletion;
	private OnErrorListener onError;
	private OnBufferingUpdateListener onBuffering;
	private OnVideoSizeChangedListener onSizeChanged;
	private OnSeekCompleteListener onSeekComplete;
	private OnInfoListener onInfo;

	public MediaPlayer(DecodeMode mode) {
		decodeMode = mode;
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (onPrepared != null) onPrepared.onPrepared(this);
		});
		player.setOnCompletionListener(mp -> {
			if (onCompletion != null) onCompletion.onCompletion(this);
		});
		player.setOnErrorListener((mp, what, extra) -> {
			prepared = false;
			return onError != null && onError.onError(this, what, extra);
		});
		player.setOnBufferingUpdateListener((mp, percent) -> {
			bufferPercent = percent;
			if (onBuffering != null) onBuffering.onBufferingUpdate(this, percent);
		});
		player.setOnVideoSizeChangedListener((mp, w, h) -> {
			if (onSizeChanged != null) onSizeChanged.onVideoSizeChanged(this, w, h);
		});
		player.setOnSeekCompleteListener(mp -> {
			if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
		});
		player.setOnInfoListener((mp, what, extra) -> onInfo != null && onInfo.onInfo(this, what, extra));
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		onError = l;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		onBuffering = l;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		onSizeChanged = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		onSeekComplete = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		onInfo = l;
	}

	public void setDataSource(Context context, Uri uri) throws java.io.IOException {
		this.context = context;
		this.uri = uri;
		player.setDataSource(context, uri);
	}

	public void setSurface(Surface surface) {
		player.setSurface(surface);
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setAudioStreamType(int streamType) {
		player.setAudioStreamType(streamType);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public void release() {
		prepared = false;
		player.release();
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public int getVideoWidth() {
		return prepared ? player.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return prepared ? player.getVideoHeight() : 0;
	}

	/** Milliseconds buffered ahead of the play position, from the last buffering percentage. */
	public int getBufferingTime() {
		return Math.max(0, (int) ((long) getDuration() * bufferPercent / 100) - getCurrentPosition());
	}

	/**
	 * The frame at msec (or at the play position when msec is negative), scaled to width x height
	 * when both are positive; format 0 is ARGB_8888. Null when no frame can be read.
	 */
	public Bitmap getSnapShot(int width, int height, int format, int msec) {
		if (uri == null) return null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, uri);
			long at = (msec < 0 ? getCurrentPosition() : msec) * 1000L;
			Bitmap frame = retriever.getFrameAtTime(at);
			if (frame != null && width > 0 && height > 0) {
				frame = Bitmap.createScaledBitmap(frame, width, height, true);
			}
			return frame;
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	public void dolbyEnablePostProcessing(boolean enable) {
		dolbyPostProcessing = enable;
	}

	public void dolbySetHeadphoneMode(boolean headphone) {
		dolbyHeadphoneMode = headphone;
	}
}
