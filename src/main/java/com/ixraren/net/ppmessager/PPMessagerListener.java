package com.ixraren.net.ppmessager;

/**
 * Callbacks through which the messenger reports login outcomes, lost connections and incoming
 * messages to its user.
 */
public interface PPMessagerListener {
	
	void onConnectionLost();
	
	void onLogined();
	
	void onLoginFailed(LoginError err);
	
	void onMessage(boolean is_master, String topic_name, String client_identifier, byte[] message);
	
}
