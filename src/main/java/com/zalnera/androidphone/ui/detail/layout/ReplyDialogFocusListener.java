/*
 * On focus, schedules a ReplyDialogFocusTask 200 ms later to raise the keyboard; on focus loss,
 * dismisses the dialog if it is showing, so leaving the field closes the reply dialog.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * 对话框获得焦点后显示 键盘监听器
 *
 */
final class ReplyDialogFocusListener implements View.OnFocusChangeListener {

	final Dialog dialog;
	final Activity activity;
	
	ReplyDialogFocusListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean yes) {
		if(yes){
			//延迟弹出键盘
			new Handler().postDelayed(new ReplyDialogFocusTask(this, view), 200);
		}else{
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
}
