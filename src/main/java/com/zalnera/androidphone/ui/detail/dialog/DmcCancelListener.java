/*
 * Cancel button handler for the device dialog: clears the selection before dismissing, so the
 * dialog's listener receives null.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;

class DmcCancelListener implements View.OnClickListener {

	final DmcSelectDialog dialog;
	
	DmcCancelListener(DmcSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectedDevice = null;
		dialog.dismiss();
	}
	
}
