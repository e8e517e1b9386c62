/*
 * Text view driven by a CountDownTickTimer that it creates on each start and hands itself to. The
 * listener and counting fields are package-visible. cancel runs on detach, so no timer outlives
 * the view.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down and shows the time left as "mm:ss"; the listener hears each tick and the end.
 */
public class CountDownTimerView extends TextView {

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    OnCountDownListener listener;
    boolean counting = false;
    private CountDownTickTimer timer;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    /** Starts counting down from millis, ticking every second; a running count is replaced. */
    public void start(long millis) {
        // Cancelling first keeps only one timer running, and the text shows the full time before
        // the first tick.
        cancel();
        setRemainingTime(millis);
        timer = new CountDownTickTimer(millis, 1000);
        timer.setView(this);
        counting = true;
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
    }

    void setRemainingTime(long millis) {
        // Rounds up to whole seconds, so 00:00 appears only at the end: 61001 ms shows 01:02, and
        // negative times show 00:00.
        long seconds = (Math.max(millis, 0) + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
