package com.zalnera.androidphone.layout;

import android.view.View;

class UpdateTipsClickListener implements View.OnClickListener{
	final UpdateTipsView tipsView;

	UpdateTipsClickListener(final UpdateTipsView tipsView){
		this.tipsView = tipsView;
	}
	
	@Override
	public void onClick(View v) {
		// Message 1 hides the tips before the listener is told to update.
		tipsView.handler.sendEmptyMessage(1);
		if (tipsView.updateListener != null)
			tipsView.updateListener.onUpdate();
	}
}
