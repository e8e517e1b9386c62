package com.zalnera.androidphone.layout;

import android.view.View;

class UpdateTipsClickListener implements View.OnClickListener{
	final UpdateTipsView tipsView;

	UpdateTipsClickListener(final UpdateTipsView tipsView){
		this.tipsView = tipsView;
	}
	
	@Override
	public void onClick(View v) {
		// Message 1 is the fragment's once-a-second progress tick, so a click restarts the
		// periodic update before notifying the listener.
		tipsView.handler.sendEmptyMessage(1);
		if (tipsView.updateListener != null)
			tipsView.updateListener.onUpdate();
	}
}
