/*
 * CountDownTimer that reports the whole seconds left to its CountdownTimerView on each tick and
 * calls the owner's finish listener, if set, at the end.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.os.CountDownTimer;

class TickerTimer extends CountDownTimer {

	final CountdownTimerView owner;
	
	TickerTimer(CountdownTimerView owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}
	
    @Override
    public void onFinish() {
        if (owner.finishListener != null) {
            owner.finishListener.onFinished();
        }
    }

    @Override
    public void onTick(long msecUntilFinished) {
        // Milliseconds are cut to whole seconds, so 2999 ms shows as 2.
        owner.updateTime(msecUntilFinished / 1000);
    }
}
