/*
 * Click handler that makes a tap open the dialog's stored url through
 * SendCoinsDialog.openCategoryPage.
 */
package com.zalnera.androidphone.ui.e;

import android.view.View;

class SendCoinsClickListener implements View.OnClickListener {
	final SendCoinsDialog dialog;

	SendCoinsClickListener(SendCoinsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.openCategoryPage(dialog.url);
	}

}
