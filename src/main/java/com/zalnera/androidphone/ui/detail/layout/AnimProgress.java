/*
 * Draws a filled wedge that grows clockwise from the top over angle degrees. A press sets pressed
 * and posts a ProgressIncrementTask; a release or cancel clears pressed and posts a
 * ProgressDecrementTask, both given this view. Touch handling only flips the flag and posts a
 * task; the drawn angle changes only through setProgress.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalnera.androidphone.ui.detail.callback.ProgressClickListener;

/**
 * A vote circle that fills while it is held: a full turn (360) counts as the choice and tells the
 * listener; let go earlier and it runs back to empty.
 */
public class AnimProgress extends View {

    int angle = 0;
    boolean pressed = false;
    ProgressClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AnimProgress(Context context) {
        this(context, null);
    }

    public AnimProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent blue, drawn as a solid wedge.
        paint.setColor(Color.argb(0x99, 0x1E, 0x88, 0xE5));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setClickProgressCallBack(ProgressClickListener listener) {
        this.listener = listener;
    }

    /** The filled part of the circle, in degrees. */
    public void setProgress(int angle) {
        // Not clamped: 90 draws a quarter, and 360 or more draws the whole circle.
        this.angle = angle;
        invalidate();
    }

    public int getProgress() {
        return angle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down is what lets the view receive the later UP or CANCEL.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                post(new ProgressIncrementTask(this, this));
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is treated as letting go, so an interrupted press also runs
            // back.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                post(new ProgressDecrementTask(this));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square on the shorter side, centred: a 200 by 100 view gets a 100 by 100 circle at
        // left 50, top 0.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // -90 starts at twelve o'clock, and true joins the arc to the centre, which makes a pie
        // wedge.
        canvas.drawArc(oval, -90, angle, true, paint);
    }
}
