/*
 * Toggles a ShowAllView on click: status 1 makes it collapse, and any other status makes it
 * expand.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

/**
 * 点击查看全部或收起的处理
 * 
 */
class ShowAllToggleListener implements View.OnClickListener {

	final ShowAllView view;
	
	ShowAllToggleListener(ShowAllView view) {
		this.view = view;
	}
	
	/**
	 * 处理点击
	 */
	@Override
	public void onClick(View v) {
		if (view.status == 1) {
			// 一键收起
			view.collapse();
		} else {
			// 一键展开
			view.expand();
		}
	}
	
}
