/*
 * Owns one main PPMessagerConnection set up through a GatewayClient for the given host, port and
 * client id, and forwards keepalive, ping and keepalive-period queries to it. createConnection
 * builds separate connections to explicit addresses with the same socket factory.
 */
package com.ixraren.net.ppmessager;

class ConnectionManager implements IConnectionManager {
	
	private final PPMessagerConnection main_connection ;
	private final ISocketFactory socket_factory;
	
	ConnectionManager(ISocketFactory socket_factory,String host, int port, String client_id) {
		this.socket_factory = socket_factory;
		GatewayClient gwc = new GatewayClient(host, port, client_id);
		main_connection = new PPMessagerConnection(socket_factory, gwc);
	}
	
	@Override
	public PPMessagerConnection createConnection(String host, int port) {
		return new PPMessagerConnection(socket_factory, host, port);
	}
	
	@Override
	public int getKeepalivePeriod() {
		return main_connection.getKeepalivePeriod();
	}

	@Override
	public PPMessagerConnection getMainConnection() {
		return main_connection;
	}
	
	@Override
	public void keepalive() {
		main_connection.keepalive();
	}

	@Override
	public void ping(int id) {
		main_connection.ping(id);
	}

}
