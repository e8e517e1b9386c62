/*
 * Restarts discovery with forceDiscover set, so the next auto-connect connects instead of only
 * showing the list.
 */
package com.ixraren.boxcontroller.ui;

import android.view.View;

class DiscoverClickListener implements View.OnClickListener {
	final PopWindow popWindow;

	DiscoverClickListener( PopWindow popWindow ) {
		this.popWindow = popWindow;
	}
	
	@Override
	public void onClick(View view) {
		this.popWindow.restart(true);
		popWindow.dismiss();
	}
}
