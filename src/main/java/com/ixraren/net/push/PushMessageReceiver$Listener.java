package com.ixraren.net.push;

import com.ixraren.net.ppmessager.LoginError;

/**
 * Event callbacks for a receiver: login outcome, incoming messages and connection loss.
 */
public interface PushMessageReceiver$Listener {
	/**
	 * 登陆失败
	 * @param errcode 错误代码
	 */
	void onLoginFailed(LoginError errcode);

	/**
	 * 接到消息
	 * @param msgid 消息id
	 * @param username 用户名
	 * @param msgtag 单推id
	 * @param msg 消息内容
	 */
	void onMessage(String msgid, String username, String msgtag, byte[] msg);
	
	void onConnectionLost();
	
	void onLogined();
}
