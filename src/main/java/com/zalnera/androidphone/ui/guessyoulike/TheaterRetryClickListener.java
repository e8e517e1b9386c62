/*
 * Lets a tap on the theater fragment's empty view retry the load; loadData ignores the tap while a
 * load is running.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.view.View;

class TheaterRetryClickListener implements View.OnClickListener {
	final PPTheaterMomentFragment fragment;

	TheaterRetryClickListener(PPTheaterMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
}
