/*
 * Frame layout that draws its own bouncing balls in onDraw and holds a centred message TextView as
 * its only child. setState switches between the two, and onDraw keeps requesting frames while the
 * view is not stopped.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A loading row: three balls that bounce while loading, or a message (tappable when it has a
 * listener) once loading stopped.
 */
public class BallLoadingView extends FrameLayout {
    static final int BALLS = 3;
    static final long PERIOD_MS = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView messageView;
    private boolean stopped = true;

    public BallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this call the balls are never drawn.
        setWillNotDraw(false);
        paint.setColor(0xFF2D8CF0);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF999999);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * stopped: the balls stand still and are not drawn; showMessage: the message shows.
     */
    public void setState(boolean stopped, boolean showMessage) {
        this.stopped = stopped;
        // The message shows only when asked for and when it has text, so asking to show an empty
        // message leaves the view blank.
        messageView.setVisibility(showMessage && !TextUtils.isEmpty(messageView.getText()) ? VISIBLE : GONE);
        invalidate();
    }

    public void setMessage(String message, OnClickListener listener) {
        messageView.setText(message);
        messageView.setOnClickListener(listener);
        messageView.setClickable(listener != null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stopped || getHeight() == 0) {
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 4;
        // phase runs from 0 to 1 over each 900 ms. The balls are a third of a cycle apart, and
        // |sin| lifts each one by up to two radii above the centre line.
        float phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        // The balls are spaced four radii apart, so starting four radii left of centre puts the
        // middle ball at the centre.
        float cx = getWidth() / 2f - radius * 4;
        for (int i = 0; i < BALLS; i++) {
            double angle = 2 * Math.PI * (phase + i / (float) BALLS);
            float cy = getHeight() / 2f - (float) Math.abs(Math.sin(angle)) * radius * 2;
            canvas.drawCircle(cx + i * radius * 4, cy, radius, paint);
        }
        // Requests the next frame from inside onDraw, so the animation stops only once stopped is
        // set or the height is 0.
        postInvalidateOnAnimation();
    }
}
