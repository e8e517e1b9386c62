/*
 * Drives a countdown timer view. Each tick writes the remaining milliseconds to the view and
 * forwards them to its listener. Finishing sets zero, calls the listener's onFinish and clears the
 * view's counting flag. Until setView is called, or once the view has been collected, callbacks do
 * nothing.
 */
package com.zalnera.androidphone.layout;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

class CountDownTickTimer extends CountDownTimer
{
	private WeakReference<CountDownTimerView> viewRef = null;
	
	public CountDownTickTimer(long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
	}
	
	public void setView(CountDownTimerView view)
	{
		viewRef = new WeakReference<CountDownTimerView>(view);
	}

	@Override
	public void onFinish()
	{
		if(viewRef != null && viewRef.get() != null)
		{
			viewRef.get().setRemainingTime(0L);
			if(viewRef.get().listener !=null)
				viewRef.get().listener.onFinish();
			viewRef.get().counting = false;
		}
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		if(viewRef != null && viewRef.get() != null)
		{
			viewRef.get().setRemainingTime(millisUntilFinished);
			if(viewRef.get().listener !=null)
				viewRef.get().listener.onTick(millisUntilFinished);
		}
	}
}
