/*
 * Creates TLS client sockets that decide which servers to trust from the certificates in a BKS key
 * store file. The constructor prepares one SSLContext, and createSocket uses it for each
 * connection. For each socket it first removes every protocol whose name starts with "SSL", then
 * connects with a 30-second read timeout.
 */
package com.ixraren.net.ppmessager;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

class SSLSocketFactory implements ISocketFactory
{
	SSLSocketFactory(String key_store_path, String key_store_password) throws Exception
	{
		KeyStore key_store = KeyStore.getInstance("BKS");
		key_store.load(new FileInputStream(key_store_path), key_store_password.toCharArray());
		TrustManagerFactory trust_manager_factory = TrustManagerFactory.getInstance("X509");
		trust_manager_factory.init(key_store);
		// No key managers are passed, so the context presents no client certificate, and the null
		// SecureRandom selects the default source. ssl_context is already set here, because Java
		// runs field initializers before the constructor body.
		ssl_context.init(null, trust_manager_factory.getTrustManagers(), null);
	}
	
	private void AdjustSocket(Socket socket) {
		String[] protocol = null;
		protocol = ((SSLSocket) socket).getSSLParameters().getProtocols();
		List<String> protocolList = new ArrayList<String>(
				Arrays.asList(protocol));
		// Walking from the end means a removal never shifts an index that has not been checked
		// yet.
		for (int i = protocolList.size() - 1; i >= 0; i--) {
			if (protocolList.get(i).startsWith("SSL")) {
				protocolList.remove(i);
			}
		}
		String[] enabled = protocolList.toArray(new String[protocolList.size()]);
		((SSLSocket) socket).setEnabledProtocols(enabled);
	}
	
	@Override
	public Socket createSocket(String server, int port) throws IOException {
		Socket socket = ssl_context.getSocketFactory().createSocket();
		// The protocol list is cut down before connect, so the handshake that follows can only use
		// the protocols that remain.
		AdjustSocket(socket);
		socket.setSoTimeout(30 * 1000);
		((SSLSocket) socket).connect(new InetSocketAddress(server, port));
		return socket;
	}
	
	private final SSLContext ssl_context = SSLContext.getInstance("SSL");
}
