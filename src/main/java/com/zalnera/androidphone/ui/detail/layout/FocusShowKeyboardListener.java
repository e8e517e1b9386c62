/*
 * Focus listener for the relay text field. Gaining focus schedules a ShowKeyboardTask 100 ms
 * later; losing focus dismisses the dialog if it is still showing.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * 获取焦点控制键盘显示监听器
 *
 */
final class FocusShowKeyboardListener implements View.OnFocusChangeListener {
	
	final Dialog dialog;
	/**
	 * Read by ShowKeyboardTask; when true, the delayed task does not open the keyboard.
	 */
	final boolean keepKeyboard;
	final Context context;
	
	FocusShowKeyboardListener(Dialog dialog, boolean keepKeyboard, Context context) {
		this.dialog = dialog;
		this.keepKeyboard = keepKeyboard;
		this.context = context;
	}
	
	@Override
	public void onFocusChange(View v, boolean yes) {
		if(yes){
			//延迟弹出键盘
			new Handler().postDelayed(new ShowKeyboardTask(this, v), 100);
		}else{
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

}
