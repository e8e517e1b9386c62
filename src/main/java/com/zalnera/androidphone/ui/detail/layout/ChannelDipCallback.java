package com.zalnera.androidphone.ui.detail.layout;

/**
 * 按钮的操作回调
 * 
 *
 */
public interface ChannelDipCallback {

	/**
	 * 第一个按钮的回调
	 */
	public void onFirstAction();
	
	/**
	 * 第二个按钮的回调
	 */
	public void onSecondAction();
	
	/**
	 * 关闭的回调
	 */
	public void onClose();
	
}
