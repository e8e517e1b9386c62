/*
 * Shows a shrinking seconds count by posting itself again on a main-thread Handler every second
 * until the shown value reaches 0.
 */
package cn.com.zalrivik.venvy.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts whole seconds down to 0 in a text view, once a second on the main thread.
 */
public final class CountdownTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingMillis;
    private TextView textView;

    public CountdownTimer(long millis) {
        remainingMillis = millis;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void start() {
        // Drops any pending tick first, so calling start twice does not run two chains at once.
        handler.removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        // Rounds up: 2500 ms shows 3, then 2, then 1, and at -500 ms it shows 0 and stops.
        long seconds = (remainingMillis + 999) / 1000;
        if (textView != null) {
            textView.setText(String.valueOf(seconds));
        }
        if (seconds > 0) {
            remainingMillis -= 1000;
            handler.postDelayed(this, 1000);
        }
    }
}
