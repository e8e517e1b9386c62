/*
 * Action callback that reports the view's collapsedStatus to its status listener, if one is set.
 */
package com.zalnera.androidphone.ui.detail.layout;

import com.zalnera.androidphone.ui.detail.listener.OnActionListener;

/**
 * 查看全部视图的第一个回调
 *
 */
class ShowAllFirstCallback implements OnActionListener {

	final ShowAllView view;
	
	ShowAllFirstCallback(ShowAllView view) {
		this.view = view;
	}
	
	@Override
	public void onAction() {
		// The listener is read when the action runs, so a null listener makes it do nothing.
		if (view.listener != null) {
			view.listener.onStatusChanged(view.collapsedStatus);
		}
	}

}
