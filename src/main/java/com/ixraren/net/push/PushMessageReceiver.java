/*
 * Contract for receiving push messages: start a session with a message code, username and session
 * id, log in, and manage tag strings with addTag and removeTag. The Listener gets each message
 * with its id, username, tag and payload, along with login and connection events. setLogFile takes
 * a file name, and DEFAULT_LOG_FILE_NAME supplies one.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.IConnectionManager;
import com.ixraren.net.ppmessager.LoginError;

import java.io.IOException;

public interface PushMessageReceiver {
	final static String DEFAULT_LOG_FILE_NAME = "_push_message_.log";
	final static String TAG_ALL = "[ALL]";
	
	void addTag(String tagstr);
	
	void close();

	IConnectionManager getConnectionManager();
	
	boolean isLogined();
	
	boolean isOpen();

	void login() throws IOException;
	
	void removeTag(String tagstr);
	
	void setLogFile(String filename);
	
	void start(String msgcode, String username, String sessionid) throws IOException;
	
	public interface Listener {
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
}
