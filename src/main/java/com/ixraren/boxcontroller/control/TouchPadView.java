/*
 * A touch-pad view that draws a bitmap centred under one finger while it is pressed and fades it
 * out after release, turning gestures into listener callbacks. Touch down reports 0 to the
 * ActionDoListener. Release either fires the ActionClickListener for a short, still tap, or
 * reports a direction code. The state field chosen in onTouchEvent drives onDraw, which keeps
 * invalidating itself while the bitmap is visible or fading.
 */
package com.ixraren.boxcontroller.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixraren.boxcontroller.util.ResourceHelper;

public class TouchPadView extends View {
	/**
	 * Direction codes passed to onAction: INVALID when start and end are within 3 px on both axes,
	 * NONE when the finger moved but no more than 10 px in total.
	 */
	private final static int INVALID_DIRECTION = -1;
	private final static int NONE_DIRECTION = 0;
	private final static int UP_DIRECTION = 1;
	private final static int LEFT_DIRECTION = 2;
	private final static int DOWN_DIRECTION = 3;
	private final static int RIGHT_DIRECTION = 4;

	/**
	 * Draw states; state starts at 1, which matches neither, so onDraw draws nothing until the
	 * first touch.
	 */
	private final static int TOUCH_USING = 2;
	private final static int TOUCH_IDLE = 3;

	private Bitmap touchBitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	private int state = 1;
	private Paint paint;

	/**
	 * Paint alpha, set to 255 while touching and lowered by 10 per frame after release.
	 */
	private int alpha = 100;
	protected float downX;
	protected float downY;
	protected float upX;
	protected float upY;
	private long downTime;

	private float halfWidth;
	private float halfHeight;
	private float drawX;
	private float drawY;
	private ActionClickListener actionClickListener;
	private ActionDoListener actionDoListener;

	public void setActionClick(ActionClickListener actionClickListner) {
		this.actionClickListener = actionClickListner;
	}

	public void setActionDo(ActionDoListener actionDoListener) {
		this.actionDoListener = actionDoListener;
	}

	public TouchPadView(Context context) {
		super(context);
		init(context);
	}

	public TouchPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setClickable(true);
		if (!isInEditMode()) {
			Resources r = context.getResources();
			int resId = ResourceHelper.getDrawableId(getContext(), "touch");
			touchBitmap = BitmapFactory.decodeResource(r, resId);
			paint = new Paint();
			bitmapWidth = touchBitmap.getWidth();
			bitmapHeight = touchBitmap.getHeight();
			// Half sizes are subtracted from the touch point so the bitmap is drawn centred on the
			// finger.
			halfWidth = bitmapWidth >> 1;
			halfHeight = bitmapHeight >> 1;
		}
	}

	/**
	 * True when either axis moved more than 10 px; this is what separates a tap from a swipe.
	 */
	private boolean isMoved(float ax, float ay, float bx, float by) {
		if (Math.abs(ax - bx) > 10 || Math.abs(ay - by) > 10) {
			return true;
		}
		return false;
	}

	/**
	 * Example: down (0,0), up (30,-12) gives dx=30, which dominates, so RIGHT (4); up (2,2) gives
	 * INVALID; up (6,6) has a distance of about 8.5, so NONE.
	 */
	private int getDirection(float ax, float ay, float bx, float by) {
		int direction = UP_DIRECTION;

		float dx = bx - ax;
		float dy = by - ay;
		if ((Math.abs(ax - bx) < 3) && (Math.abs(ay - by) < 3)) {
			direction = INVALID_DIRECTION;
			return direction;
		}
		double d = Math.sqrt(dx * dx + dy * dy);
		if (d > 10) {
			// When |dx| equals |dy|, the horizontal direction wins.
			if (Math.abs(dx) >= Math.abs(dy)) {
				if (dx > 0) {
					direction = RIGHT_DIRECTION;
				} else {
					direction = LEFT_DIRECTION;
				}
			} else {
				if (dy > 0) {
					direction = DOWN_DIRECTION;
				} else {
					direction = UP_DIRECTION;
				}
			}
		} else {
			direction = NONE_DIRECTION;
		}
		return direction;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (state) {
		case TOUCH_USING:
			alpha = 255;
			paint.setAlpha(alpha);
			canvas.drawBitmap(touchBitmap, drawX, drawY, paint);
			invalidate();
			break;
		case TOUCH_IDLE:
			if (alpha > 0) {
				paint.setAlpha(alpha);
				canvas.drawBitmap(touchBitmap, drawX, drawY, paint);
				// From 255 in steps of 10 the bitmap is drawn 26 times (255 down to 5); at -5 the
				// state returns to 1 and drawing stops.
				alpha = alpha - 10;
			} else {
				state = 1;
			}
			invalidate();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch events are consumed without changing the state or calling any listener.
		if (event.getPointerCount() >= 2) {
			postInvalidate();
			return true;
		}
		float x = event.getX(0);
		float y = event.getY(0);
		// The draw position is updated on every event, so the bitmap follows the finger during
		// ACTION_MOVE.
		drawX = x - halfWidth;
		drawY = y - halfHeight;
		switch (MotionEventCompat.getActionMasked(event)) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			downX = x;
			downY = y;
			state = TOUCH_USING;
			if (actionDoListener != null) {
				actionDoListener.onAction(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			state = TOUCH_IDLE;
			break;
		case MotionEvent.ACTION_UP:
			long duration = System.currentTimeMillis() - downTime;
			state = TOUCH_IDLE;
			upX = x;
			upY = y;
			// A tap moves no more than 10 px and lasts under 300 ms; it fires the click listener
			// and returns early, skipping the direction report. With no click listener set, the
			// tap falls through and reports a direction, usually INVALID or NONE.
			if (!isMoved(downX, downY, upX, upY)) {
				if (duration < 300) {
					if (actionClickListener != null) {
						actionClickListener.onClick();
						return true;
					}
				}
			}
			if (actionDoListener != null) {
				actionDoListener.onAction(getDirection(downX, downY,
						upX, upY));
			}
			break;
		default:
			break;
		}
		postInvalidate();

		// Returning true consumes every event, so the view keeps receiving the MOVE and UP events
		// that follow.
		return true;
	}
}
