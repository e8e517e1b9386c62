/*
 * Confirm-button handler: calls the dialog's callback if one is set, then dismisses the dialog
 * either way.
 */
package com.zalnera.androidphone.ui.mvip;

import android.view.View;

class MvipDialogConfirmListener implements View.OnClickListener {

	final MvipDialog dialog;

	MvipDialogConfirmListener(MvipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if(dialog.callback != null) {
			dialog.callback.onConfirm();
		}
		dialog.dismiss();
	}
}
