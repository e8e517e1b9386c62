/*
 * Counts down the wait before another verification code may be requested, showing the remaining
 * seconds on a text view and restoring the get-code label when done. It holds the view weakly so
 * the timer does not keep a destroyed screen alive. It mirrors the remaining time into
 * RegisterActivity's static countdown, which is reset to 0 at the end.
 */
package com.zalnera.androidphone.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;

class CodeCountDownTimer extends CountDownTimer {
    private boolean finished = false;
    private WeakReference<TextView> textView;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.textView = new WeakReference(view);
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void onFinish() {
        // Both callbacks do nothing once the view has been collected, so neither finished nor the
        // static countdown changes then.
        if (this.textView != null && this.textView.get() != null) {
            this.finished = true;
            ((TextView) this.textView.get()).setEnabled(true);
            ((TextView) this.textView.get()).setText(R.string.get_code);
            ((TextView) this.textView.get()).setTextColor(((TextView) this.textView.get()).getResources().getColor(R.color.detail_blue));
            RegisterActivity.countdown = 0;
        }
    }

    public void onTick(long millisUntilFinished) {
        if (this.textView != null && this.textView.get() != null) {
            this.finished = false;
            // Integer division truncates, so 59,400 ms left shows as (59).
            RegisterActivity.countdown = millisUntilFinished;
            ((TextView) this.textView.get()).setText(((TextView) this.textView.get()).getResources().getString(R.string.code_has_sent) + " (" + (millisUntilFinished / 1000) + ")");
        }
    }
}
