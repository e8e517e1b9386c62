/*
 * Draws a grey full ring, then a coloured arc that starts at the top and runs clockwise for the
 * share, then the percent text centred inside. getPercent works out the share from progress and
 * max, and shown scales the arc between 0 and 1 while the fill animation runs. The setters only
 * store the value and invalidate, so they can be called in any order before a draw.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A ring that shows an option's share of the votes, with the percentage in its middle. Shares are
 * cut down to whole percents; the one with the carry flag rounds up instead, so that the shares of
 * a topic add up to 100.
 */
public class CircleProgress extends View {
    private int max = 100;
    private int progress;
    private boolean carryFlag;
    /**
     * Holds the fraction of the share that is drawn. It starts at 1, so the ring shows its full
     * share at once if no animation is ever started.
     */
    private float shown = 1f;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(context.getResources().getColor(R.color.live_light_gray));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(context.getResources().getColor(R.color.live_fav_blue));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(context.getResources().getColor(R.color.live_dgray));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCarryFlag(boolean carryFlag) {
        this.carryFlag = carryFlag;
        invalidate();
    }

    public void setForegroundColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    /** The share in whole percents: cut down, or rounded up with the carry flag. */
    public int getPercent() {
        // A max of zero or less shows 0 instead of dividing by zero.
        if (max <= 0) {
            return 0;
        }
        // The product is widened to long so progress times 100 cannot overflow int. Example:
        // progress 1 of max 3 gives 100 / 3 = 33, or 34 with the carry flag, since 100 % 3 is 1.
        long scaled = (long) progress * 100;
        int percent = (int) (scaled / max);
        if (carryFlag && scaled % max != 0) {
            percent++;
        }
        // Caps the result at 100 in case progress exceeds max.
        return Math.min(100, percent);
    }

    /** Draws the ring filling from empty to its share over the duration (ms). */
    public void startProgressAnimation(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by the stroke width; the stroke is centred on the oval's edge, so the
        // inset keeps it inside the view.
        float inset = ringPaint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, 0, 360, false, ringPaint);
        int percent = getPercent();
        // An angle of -90 is the top of the ring. At 34% with the animation half done, the sweep
        // is 360 * 34 / 100 * 0.5 = 61.2 degrees.
        canvas.drawArc(rect, -90, 360f * percent / 100 * shown, false, arcPaint);
        // Moves the baseline so that the middle of the text, halfway between ascent and descent,
        // sits on the view's vertical centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", getWidth() / 2f, y, textPaint);
    }
}
