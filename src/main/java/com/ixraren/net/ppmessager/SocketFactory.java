/*
 * Opens a plain TCP connection to server:port; reads on the socket time out after 30 seconds with
 * SocketTimeoutException.
 */
package com.ixraren.net.ppmessager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketFactory implements ISocketFactory
{
	@Override
	public Socket createSocket(String server, int port) throws IOException {
		InetSocketAddress server_address = new InetSocketAddress(server, port);
		Socket socket = new Socket();
		socket.setSoTimeout(30 * 1000);
		socket.connect(server_address);
		return socket;
	}
}
