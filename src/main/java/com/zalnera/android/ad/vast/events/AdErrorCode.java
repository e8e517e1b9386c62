/*
 * Maps each named ad error or interruption constant to a fixed integer, returned by getCode; codes
 * 1 to 5 and 100 to 104 form two low ranges, the rest start at 1001, and no constant uses 1006.
 */
package com.zalnera.android.ad.vast.events;

public enum AdErrorCode {
	/**
	 * 请求策略失败
	 */
	REQ_POLICY_FAIL(1),
	/**
	 * 请求VAST 失败
	 */
	REQ_VAST_FAIL(2),
	/**
	 * 请求第三方VAST 失败
	 */
	REQ_THIRD_VAST_FAIL(3),
	/**
	 * 请求JP 失败
	 */
	REQ_JP_FAIL(4),
	/**
	 * 请求第三方监控 失败
	 */
	REQ_THIRD_MONITOR_FAIL(5),
	/**
	 * 播放错误
	 */
	PLAY_FAIL(100),
	/**
	 * 广告内容长度或尺寸不恰
	 */
	EMPTY_AD(101),
	/**
	 * 广告资源未下载
	 */
	IMAGE_NOT_DOWNLOAD(102),
	/**
	 * 广告内部错误,如异常等
	 */
	AD_INTERNAL_ERR(103),
	/**
	 * 免流量提示
	 */
	AD_FREE_FLOW(104),

	SKIP_AD(1001),

	SWITCH_EPISODE(1002),

	HOMEBTN_PRESS_IN_3G(1003),

	BACK_BTN_PRESSED(1004),

	DLNA_PUSH(1005),
	
	SWITCH_AUDIO_MODE(1007),
	
	OTHER_USER_CLOSE(1008),
	
	VAST_REQ_IGNORE(1009);
	
	private int code;
	
	AdErrorCode(int code){
		this.code=code;
	}
	
	public int getCode(){
		return code;
	}
}
