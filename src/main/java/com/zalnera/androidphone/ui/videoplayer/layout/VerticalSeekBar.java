/*
 * Shows a seek bar upright by drawing an ordinary AbsSeekBar on a rotated canvas. Progress grows
 * from bottom to top, or from top to bottom when inverted is set. updateProgress maps touch
 * positions the same way, and the arrow keys are remapped to match. The bar keeps its own listener
 * and thumb reference, and onProgressRefresh lays out that thumb along the height before reporting
 * the change.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

public class VerticalSeekBar extends AbsSeekBar {

	private SeekBarListener seekBarListener;
	private Drawable thumb;
	private int measuredHeight;
	private int measuredWidth;
	private boolean inverted = false;
	
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void layoutThumb(int height, Drawable d, float offset, int offsetHeight) {
		// Because the bar is rotated, the track length is the view height minus the left and right
		// padding. With a height of 200, no padding, a thumb 20 wide, a zero thumb offset and
		// offset 0.5, the thumb spans 90 to 110.
		int thumbWidth = height - getPaddingLeft() - getPaddingRight();
		int thumbHeight = d.getIntrinsicWidth();
		int thumbHeight1 = d.getIntrinsicHeight();
		int thumbOffset = (int) (offset * (float) ((thumbWidth - thumbHeight) + 2 * getThumbOffset()));
		// Integer.MIN_VALUE keeps the thumb's current vertical bounds
		if (offsetHeight == -2147483648) {
			Rect bounds = d.getBounds();
			offsetHeight = bounds.top;
			thumbHeight1 = bounds.bottom;
		} else {
			thumbHeight1 = offsetHeight + thumbHeight1;
		}
		d.setBounds(thumbOffset, offsetHeight, thumbOffset + thumbHeight, thumbHeight1);
	}


	private void updateProgress(MotionEvent event) {
		int size = getHeight();
		int height = size - getPaddingBottom() - getPaddingTop();
		float newProgress;
		// Padding is not subtracted from y. On a non-inverted bar with a height of 220, paddings
		// of 10 and max 100, y=60 gives (200-60)/200=0.7, which is progress 70. A touch above the
		// top padding gives max, and one below the bottom edge gives zero.
		int y = (int) event.getY();
		if (inverted) {
			if (y <= size - getPaddingBottom()) {
				if (y < getPaddingTop()) {
					newProgress = 0;
				} else {
					newProgress = (float) y / (float) height;
				}
			} else newProgress = 1;
		} else {
			if (y >= getPaddingTop()) {
				if (y > size - getPaddingBottom()) {
					newProgress = 0;
				} else {
					newProgress = (float) (height - y) / (float) height;
				}
			} else newProgress = 1;
		}
		setProgress((int) (newProgress * (float) getMax()));
	}
	
	// remaps the arrow keys to match the rotated bar
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled, and the rest return false. The arrow codes 19 to 22
		// (up, down, left, right) are swapped onto the horizontal keys the superclass uses, so up
		// raises progress on a normal bar and down raises it on an inverted one.
		if (event.getAction() == 0) {
			KeyEvent e = null;
			if (inverted) {
				switch(event.getKeyCode()) {
					case 21: {
						e = new KeyEvent(0, 20);
						break;
					}
					case 22: {
						e = new KeyEvent(0, 19);
						break;
					}
					case 20: {
						e = new KeyEvent(0, 22);
						break;
					}
					case 19: {
						e = new KeyEvent(0, 21);
						break;
					}
					default: e = new KeyEvent(0, event.getKeyCode());
				}
			} else {
				switch(event.getKeyCode()) {
					case 21: {
						e = new KeyEvent(0, 20);
						break;
					}
					case 22: {
						e = new KeyEvent(0, 19);
						break;
					}
					case 20: {
						e = new KeyEvent(0, 21);
						break;
					}
					case 19: {
						e = new KeyEvent(0, 22);
						break;
					}
					default: e = new KeyEvent(0, event.getKeyCode());
				}
			}
			return e.dispatch(this);
		}
		return false;
	}
	
	private void disallowParentIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	void notifyStartTracking() {
		if (seekBarListener != null) {
			seekBarListener.onStartTrackingTouch(this);
		}
	}
	
	void notifyStopTracking() {
		if (seekBarListener != null) {
			seekBarListener.onStopTrackingTouch(this);
		}
	}
	
	@Override
	protected void onDraw(Canvas c) {
		if (inverted) {
            // Rotating by 90 and shifting by the width makes the drawn x axis run downward. The
            // other branch rotates by -90 and shifts by the height, so x runs upward from the
            // bottom edge.
            c.rotate(90);
            c.translate(0, -measuredWidth);
		} else {
            c.rotate(-90);
            c.translate(-measuredHeight, 0);
		}
        super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthSpec, int heightSpec) {
		// The spec sizes are used as given, whatever the measure mode.
		measuredHeight = MeasureSpec.getSize(heightSpec);
		measuredWidth = MeasureSpec.getSize(widthSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	void onProgressRefresh(float scale, boolean fromUser) {
		Drawable thumb = this.thumb;
		if (thumb != null) {
			layoutThumb(getHeight(), thumb, scale, -2147483648);
			invalidate();
		}
		if (this.seekBarListener != null) {
			this.seekBarListener.onProgressChanged(this, getProgress(), fromUser);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped before being passed on, so the superclass sizes its track
		// along the view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled()) {
			switch(event.getAction()) {
				case 0:
					setPressed(true);
					notifyStartTracking();
					updateProgress(event);
					break;
				case 1:
					updateProgress(event);
					notifyStopTracking();
					setPressed(false);
					break;
				case 2:
					updateProgress(event);
					disallowParentIntercept();
					break;
				case 3:
					notifyStopTracking();
					setPressed(false);
			}
			return true;
		}
		return false;
	}
	
	public void setOnSeekBarChangeListener(SeekBarListener listener) {
		seekBarListener = listener;
	}
	
	@Override
	public void setThumb(Drawable thumb) {
		this.thumb = thumb;
		super.setThumb(thumb);
	}
}
