package com.ixraren.net.push;

import com.ixraren.net.ppmessager.IConnectionManager;

import java.io.IOException;

/**
 * Receiver-side session. Tags select which pushed messages this client gets.
 */
public interface PushMessageReceiver {
	final static String DEFAULT_LOG_FILE_NAME = "_push_message_.log";
	/**
	 * Tag string reserved for broadcast to all receivers.
	 */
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
	
}
