/*
 * Contract for the main messaging connection, its keepalive and ping, and extra connections to
 * other addresses.
 */
package com.ixraren.net.ppmessager;

public interface IConnectionManager {
	
	PPMessagerConnection createConnection(String host, int port);	
	
	int getKeepalivePeriod();
	
	PPMessagerConnection getMainConnection();

	void keepalive();

	void ping(int id);
	
}
