/*
 * A CountDownTimer that writes the remaining whole seconds into the activity's package-visible
 * countDownText on each tick. When the timer ends, it hands control back to the activity's
 * stopCountDown.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import android.os.CountDownTimer;

/**
 * The wait before another code may be asked for: the seconds left show in place of the button,
 * which comes back when the time is up.
 */
class VerifyCountDownTimer extends CountDownTimer {
    final MusicFestivalSingUpActivity activity;

    VerifyCountDownTimer(MusicFestivalSingUpActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value: 59999 ms left shows 59, and 999 ms shows 0.
        activity.countDownText.setText(activity.getString(
                com.zalnera.hebdai.xkj.androidphone.R.string.festival_code_count_down, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.stopCountDown();
    }
}
