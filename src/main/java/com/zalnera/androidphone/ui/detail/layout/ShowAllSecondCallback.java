/*
 * Action callback that reports the view's expandedStatus to its status listener, if one is set.
 */
package com.zalnera.androidphone.ui.detail.layout;

import com.zalnera.androidphone.ui.detail.listener.OnActionListener;

/**
 * 查看全部视图的第二个回调
 *
 */
class ShowAllSecondCallback implements OnActionListener {

	final ShowAllView view;
	
	ShowAllSecondCallback(ShowAllView view) {
		this.view = view;
	}
	
	@Override
	public void onAction() {
		// The listener is read when the action runs, so a null listener makes it do nothing.
		if (view.listener != null) {
			view.listener.onStatusChanged(view.expandedStatus);
		}
	}

}
