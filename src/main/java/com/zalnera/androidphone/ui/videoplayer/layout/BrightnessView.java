/*
 * Stores a percent and redraws on each change. onDraw paints the whole track, then a fill
 * rectangle anchored at the bottom whose height is that percent of the view's height.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A bar showing the screen brightness set by a gesture, 0 to 100 percent, filled from the bottom. */
public class BrightnessView extends View {
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress;

	public BrightnessView(Context context) {
		this(context, null);
	}

	public BrightnessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A translucent white track under an opaque blue fill.
		trackPaint.setColor(0x66FFFFFF);
		fillPaint.setColor(0xFF00ADEF);
	}

	/** Clamped to 0..100. */
	public void setLightProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		// invalidate schedules onDraw so the new value is painted.
		invalidate();
	}

	public int getLightProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		rect.set(0, 0, w, h);
		canvas.drawRect(rect, trackPaint);
		// The fill's top is the height minus the percent share, computed in float: a height of 200
		// at 30 gives a top of 140, a 60-pixel bar.
		rect.set(0, h - h * progress / 100f, w, h);
		canvas.drawRect(rect, fillPaint);
	}
}
