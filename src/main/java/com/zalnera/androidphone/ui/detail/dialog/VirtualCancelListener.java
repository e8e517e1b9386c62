/*
 * Cancel button handler for the category dialog: clears the selection and dismisses, so the
 * listener receives null.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;

class VirtualCancelListener implements View.OnClickListener {
	final VirtualSelectDialog dialog;
	
	VirtualCancelListener(VirtualSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selected = null;
		dialog.dismiss();
	}
}
