/*
 * Dismisses the dialog given at construction whenever the attached view is clicked; ReplyDialogs
 * attaches it to the relay dialog's outer content view.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭dialog的监听器
 */
final class DismissClickListener implements View.OnClickListener {

	final Dialog dialog;
	
	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 点击一下，消失
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
