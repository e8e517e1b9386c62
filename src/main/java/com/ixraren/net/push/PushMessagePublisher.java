/*
 * Contract for sending push messages: a session is started under a message code, optionally with a
 * username and session id, and then logged in. publish sends content, and the Listener reports the
 * login outcome and connection loss.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.LoginError;

import java.io.IOException;

public interface PushMessagePublisher {
	void close();
	
	boolean isLogined();

	boolean isOpen();
	
	void login() throws IOException;
	
	void publish(String msgcode, byte[] msgcontent);
	void publish(String msgcode, byte[] msgcontent, int msgexpire);

	void start(String msgcode) throws IOException;
	void start(String msgcode, String t_username) throws IOException;
	void start(String msgcode, String t_username, String t_sessionid) throws IOException;

	public interface Listener {
		void onConnectionLost();
		void onLoginFailed(LoginError error);
		void onLogined();
	}
}
