package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

/**
 * 空的，啥也不做的点击监听器
 *
 */
final class NoOpClickListener implements View.OnClickListener {

	/**
	 * 啥也不做
	 */
	@Override
	public void onClick(View v) {
		// ignore.
	}

}
