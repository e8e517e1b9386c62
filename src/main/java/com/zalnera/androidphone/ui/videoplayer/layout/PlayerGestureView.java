/*
 * Feeds each touch event to a GestureDetector whose listener picks a drag type on the first scroll
 * of a gesture and keeps it until the finger lifts; onTouchEvent then closes the drag. The two
 * share dragType and the start values taken when the drag began, so each later scroll is measured
 * from the down point, not from the previous step. Nothing is handled until a callback is set.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalnera.androidphone.ui.videoplayer.layout.controller.BasePlayerController;

/**
 * The touch layer over the video. A tap shows or hides the controls and a double tap plays or
 * pauses. A sideways drag moves the position (across the whole width is SEEK_RANGE of the
 * video, or its duration when shorter) and seeks on release; an up or down drag on the right
 * half sets the volume and on the left half the screen brightness, in percent of the height.
 * What a drag shows over the picture goes when it ends.
 */
public class PlayerGestureView extends View {
	/** How far a drag across the whole width seeks, in milliseconds. */
	static final int SEEK_RANGE = 5 * 60 * 1000;

	/**
	 * Drag types; NONE means no drag has been chosen since the last down.
	 */
	private static final int NONE = 0;
	private static final int SEEK = 1;
	private static final int VOLUME = 2;
	private static final int BRIGHTNESS = 3;

	private PlayerGestureCallback callback;
	private final GestureDetector detector;
	private int dragType = NONE;
	/**
	 * Values read when a drag begins; each scroll adds the total finger offset to these.
	 */
	private int startPosition;
	/**
	 * Last position computed during a seek drag, sent once when the finger lifts.
	 */
	private int targetPosition;
	private int startVolume;
	private int startBrightness;

	public PlayerGestureView(Context context) {
		this(context, null);
	}

	public PlayerGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureListener());
	}

	public void setGestureCallback(PlayerGestureCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (callback == null) {
			return false;
		}
		// The detector sees every event first, so taps and scrolls are recognised before the up
		// event below closes the drag.
		boolean handled = detector.onTouchEvent(event);
		int action = event.getAction();
		// Cancel is treated like up, so an interrupted seek drag still seeks to the last target.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (dragType == SEEK) {
				callback.onSeekRequested(targetPosition, true);
			}
			if (dragType != NONE) {
				// Any finished drag clears the pending-show flag set when it began and resets the
				// controller's seek state.
				callback.setPendingShow(false);
				if (player() != null) {
					player().resetSeekState();
				}
			}
			dragType = NONE;
			// Up and cancel are always reported as handled.
			handled = true;
		}
		return handled || super.onTouchEvent(event);
	}

	/** The player's controller, when the callback is its own: the drag previews are its controls'. */
	private VideoPlayerController player() {
		// Null for any other callback type; the controller previews below are then skipped.
		return callback instanceof PlayerGestureCallbackImpl ? ((PlayerGestureCallbackImpl) callback).controller : null;
	}

	/** The window's brightness in percent, or half when it follows the system. */
	private int currentBrightness() {
		if (getContext() instanceof Activity) {
			float b = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
			// A negative window brightness means it follows the system, reported as 50.
			if (b >= 0) {
				return (int) (b * 100);
			}
		}
		return 50;
	}

	private void setBrightness(int percent) {
		if (getContext() instanceof Activity) {
			WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
			// Never below 1 percent: 0 becomes 0.01, so a full downward drag does not set a
			// brightness of zero.
			params.screenBrightness = Math.max(1, percent) / 100f;
			((Activity) getContext()).getWindow().setAttributes(params);
		}
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Every new touch clears the drag type, so each gesture chooses its kind afresh.
			dragType = NONE;
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			callback.onControlsToggle();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap both notifies the callback and toggles play and pause.
			callback.onDoubleTap();
			callback.onPlayPauseClicked();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
			// Disabled controls or a missing down event leave the scroll unhandled.
			if (!callback.isControlEnabled() || down == null) {
				return false;
			}
			float dx = move.getX() - down.getX();
			// dy grows upward, so dragging up gives a positive value and raises volume or
			// brightness.
			float dy = down.getY() - move.getY();
			// Only the first scroll of a gesture picks the type: mostly horizontal means seek,
			// otherwise the half of the screen where the finger went down decides.
			if (dragType == NONE) {
				callback.setPendingShow(true);
				if (Math.abs(dx) > Math.abs(dy)) {
					// While seeking is blocked the type stays NONE, so the next scroll asks again
					// and can still become a vertical drag.
					if (callback.isSeekBlocked()) {
						return false;
					}
					dragType = SEEK;
					startPosition = callback.getPosition();
				} else if (down.getX() > getWidth() / 2f) {
					dragType = VOLUME;
					startVolume = callback.getVolume();
					if (player() != null && player().mediaController instanceof BasePlayerController) {
						((BasePlayerController) player().mediaController).startVolumeDrag();
					}
				} else {
					dragType = BRIGHTNESS;
					startBrightness = currentBrightness();
				}
			}
			// At least 1, so a view not yet laid out does not divide by zero.
			int width = Math.max(1, getWidth());
			int height = Math.max(1, getHeight());
			if (dragType == SEEK) {
				int duration = callback.getDuration();
				// Example: a 120000 ms video gives range 120000, so a half-width drag moves 60000
				// ms; an hour-long video uses SEEK_RANGE, so half width moves 150000 ms. An
				// unknown duration uses SEEK_RANGE and no upper bound.
				int range = duration > 0 ? Math.min(duration, SEEK_RANGE) : SEEK_RANGE;
				targetPosition = clamp(startPosition + (int) (dx / width * range), 0, duration > 0 ? duration : Integer.MAX_VALUE);
				callback.onProgressUpdate(targetPosition, duration);
			} else if (dragType == VOLUME) {
				// Example: start 40 and a drag up a quarter of the height gives 40 + 25 = 65, kept
				// within 0..100.
				callback.setVolume(clamp(startVolume + (int) (dy / height * 100), 0, 100));
			} else if (dragType == BRIGHTNESS) {
				int brightness = clamp(startBrightness + (int) (dy / height * 100), 0, 100);
				setBrightness(brightness);
				callback.onProgress(brightness);
			}
			return true;
		}
	}
}
