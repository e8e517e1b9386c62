/*
 * Draws a grey full ring, a blue arc over it sweeping clockwise from the top over shown percent,
 * and two centred white lines of text. progress is the target share, clamped to 0..100; shown is
 * what is drawn, set straight to progress by setProgress or stepped up from 0 by animateProgress.
 * The text setters turn null into an empty string, so onDraw never gets null.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a share in percent, with a line of text above the middle (the votes) and one
 * below (the user's own choice). animateProgress draws the ring from empty up to its share.
 */
public class DonutProgress extends View {

    private int progress;
    /**
     * The share drawn now; it differs from progress only while an animation runs.
     */
    private float shown;
    private String topText = "";
    private String bottomText = "";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Sizes are in dp: 4 times density, so 12 px at density 3.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Copies style, width and colour, then only the colour is changed.
        backPaint.set(ringPaint);
        backPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // Jumps the drawing to the new value; an animation still running overwrites shown on its
        // next frame.
        this.shown = this.progress;
        invalidate();
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String text) {
        this.topText = text == null ? "" : text;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String text) {
        this.bottomText = text == null ? "" : text;
        invalidate();
    }

    /** Draws the ring from empty up to the progress over duration milliseconds. */
    public void animateProgress(int duration) {
        // The end value is read now, so call this after setProgress; a later setProgress does not
        // move the animation's end, and with progress 0 the ring stays empty.
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value in shown and redraws.
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The stroke is centred on the oval's edge, so the oval is shrunk by one stroke width to
        // keep the ring inside the view: a 100 px view with a 12 px stroke gets an 88 px oval
        // starting at 6.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Percent to degrees: 25 percent sweeps 90 degrees from the top.
        canvas.drawArc(oval, -90, 360f * shown / 100f, false, ringPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The top line's baseline is a quarter text size above centre and the bottom one a full
        // text size below, so they sit either side of the middle: at text size 36 px, baselines at
        // cy - 9 and cy + 36.
        canvas.drawText(topText, cx, cy - textPaint.getTextSize() / 4f, textPaint);
        canvas.drawText(bottomText, cx, cy + textPaint.getTextSize(), textPaint);
    }
}
