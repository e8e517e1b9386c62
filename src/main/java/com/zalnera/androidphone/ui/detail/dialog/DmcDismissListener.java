/*
 * Handler for the dialog's dismiss view: clears the selection and dismisses, so the listener is
 * told no device was chosen.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;

class DmcDismissListener implements View.OnClickListener {

	final DmcSelectDialog dialog;
	
	DmcDismissListener(DmcSelectDialog dialog) {this.dialog = dialog;}
	
	@Override
	public void onClick(View view) {
		dialog.selectedDevice = null;
		dialog.dismiss();
	}
}
