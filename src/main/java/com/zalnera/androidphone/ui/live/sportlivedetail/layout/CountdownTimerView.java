/*
 * Keeps the seconds left and shows them through format, which subclasses may override. start
 * builds a TickerTimer over that span with a one-second step, and updateTime stores a new value
 * and shows it.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down to the match's start, once a second, as "HH:MM:SS"; tells its finish listener at
 * zero.
 */
public class CountdownTimerView extends TextView {
    FinishListener finishListener;
    private long seconds;
    private TickerTimer timer;

    public CountdownTimerView(Context context) {
        this(context, null);
    }

    public CountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The seconds left; shown at once, counted down from start(). */
    public void setCountdown(long seconds) {
        // A negative count is shown as zero.
        this.seconds = Math.max(0, seconds);
        updateTime(this.seconds);
    }

    public void setOnFinishedListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public void start() {
        // Cancels any running timer first, so calling start twice leaves only one timer.
        stop();
        timer = new TickerTimer(this, seconds * 1000, 1000);
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void updateTime(long secondsLeft) {
        seconds = secondsLeft;
        setText(format(secondsLeft));
    }

    String format(long secondsLeft) {
        // Hours do not wrap into days, so 90061 seconds shows as "25:01:01".
        return String.format("%02d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60);
    }
}
