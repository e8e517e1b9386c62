/*
 * Public contract of the messaging client: start and log in, publish or send byte payloads, manage
 * topic subscriptions, and report login state, open state and the connection manager.
 */
package com.ixraren.net.ppmessager;

public interface PPMessager {

	void start(String host, boolean auto, String user, String token);

	void login();

	void close();

	void publish(String channel, byte[] data);

	void publish(String channel, String userName, int mask, byte[] message);

	void send(String from, String dest, byte[] payload);

	void subscribe(String topic);

	void unsubscribe(String topic);

	IConnectionManager getConnectionManager();

	boolean isLogined();

	boolean isOpen();
	
}
