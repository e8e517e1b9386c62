/*
 * Opens TCP sockets to remote devices and forwards session work to one RemoteConnection built from
 * the core and UI handlers. connect comes first; its socket is then passed to startSession, while
 * commands, text, disconnect and release all go through the same RemoteConnection.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;

public class ConnectionManager {
	public RemoteConnection manager;
	/**
	 * Static, so the last address is shared by every instance.
	 */
	public static InetSocketAddress lastAddress;

	public ConnectionManager(Handler coreHandler, Handler uiHandler) {
		this.manager = new RemoteConnection(coreHandler, uiHandler);
	}

	/**
	 * Sockets use keep-alive, no-delay and a 3000 ms connect timeout. A negative port returns
	 * null, and a failed connect returns the unconnected socket, which ConnectTask rejects through
	 * isConnected.
	 */
	public Socket connect(RemoteDevice device) throws GeneralSecurityException, IOException {
		Socket result = new Socket();
		result.setKeepAlive(true);
		result.setTcpNoDelay(true);

		if (device.getPort() >= 0) {
			InetSocketAddress address = new InetSocketAddress(device.getAddress(), device.getPort());
			try {
				result.connect(address, 3000);
			} catch (SocketTimeoutException e) {
			} catch (IOException e) {
			}

			lastAddress = address;
		} else {
			result = null;
		}

		return result;
	}

	public void disconnect() {
		if (manager != null) {
			manager.close();
		}
	}

	public void sendCommand(int key) {
		if (manager != null)
			manager.sendKey(key);
	}

	public void sendText(String message) {
		if (manager != null)
			manager.sendText(message);
	}

	public void startSession(Socket socket, CoreManager coreManager) {
		if (manager != null)
			manager.attach(socket, coreManager);
	}

	public void release() {
		if (manager != null)
			manager.release();
	}

	public InetSocketAddress getLastAddress() {
		return lastAddress;
	}
}
