/*
 * Runs one connection attempt to a RemoteDevice off the UI thread and reports the outcome through
 * CoreManager's handler. The background step posts message 108, opens the socket through
 * ConnectionManager, attaches the session and sorts failures into result codes. onPostExecute then
 * posts 107 on success, or schedules 109 after one second on a socket failure. A null result,
 * caused by cancellation or a wrong argument count, sends no message.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLException;

class ConnectTask extends AsyncTask<RemoteDevice, Void, ConnectResultHolder> {

	final CoreManager manager;
	private Socket socket;

	ConnectTask(CoreManager manager, CoreManager coreManager) {
		super();
		this.manager = manager;
	}

	/**
	 * Returns ERROR_CREATE for a null device, an unconnected socket, or a cancellation after the
	 * session starts; security exceptions map to ERROR_HANDSHAKE.
	 */
	private ConnectResult connectSocket(RemoteDevice service) {
		ConnectResult result = ConnectResult.ERROR_CREATE;
		if (service == null) {
			return result;
		}
		try {
			socket = manager.connection.connect(service);
			if (socket != null && socket.isConnected()) {
				// The server address is recorded before the session is attached; CoreHandler
				// checks it when handling message 107.
				CoreManager.serverAddress = manager.connection.getLastAddress();
				manager.connection.startSession(this.socket, CoreManager.instance);
				if (isCancelled()) {
					result = ConnectResult.ERROR_CREATE;
				} else {
					result = ConnectResult.OK;
				}
				return result;
			}
			return ConnectResult.ERROR_CREATE;
		} catch (SSLException | GeneralSecurityException e) {
			result = ConnectResult.ERROR_HANDSHAKE;
			return result;
		} catch (IOException e) {
			// An IOException whose message begins with "SSL handshake" counts as a handshake
			// failure; any other counts as a create failure.
			result = e.getMessage().startsWith("SSL handshake") ? ConnectResult.ERROR_HANDSHAKE
					: ConnectResult.ERROR_CREATE;
			return result;
		}
	}

	/**
	 * Exactly one device must be passed, otherwise null is returned.
	 */
	protected ConnectResultHolder doConnect(RemoteDevice... params) {
		ConnectResultHolder result = null;
		if (params.length != 1) {
			return result;
		}
		ConnectResult res;
		manager.sendMessageWithObject(108, null);
		socket = null;
		if (isCancelled()) {
			return result;
		}
		res = connectSocket(params[0]);
		// A cancellation noticed here returns null, so onPostExecute sends nothing.
		if (isCancelled()) {
			return result;
		}
		switch (res) {
		case OK:
		case ERROR_CREATE:
		case ERROR_HANDSHAKE:
			result = new ConnectResultHolder(res);
			break;
		default:
			result = new ConnectResultHolder(ConnectResult.ERROR_CREATE);
			break;
		}
		return result;

	}

	@SuppressWarnings("static-access")
	protected void handleResult(ConnectResultHolder result) {
		if (result == null) {
			return;
		}
		super.onPostExecute(result);
		switch (result.result) {
		case OK:
			// Clears pending core messages, including any delayed 109, before reporting the
			// connection.
			manager.handler.removeCallbacksAndMessages(null);
			manager.sendMessageWithObject(107, null);
			if (manager.discovery != null) {
				manager.deviceId = manager.discovery.getSsid();
			}
			break;
		case ERROR_CREATE:
			if (manager.handler != null) {
				manager.handler.sendEmptyMessageDelayed(109, 1000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected ConnectResultHolder doInBackground(RemoteDevice... params) {
		return doConnect(params);
	}

	@Override
	protected void onPostExecute(ConnectResultHolder result) {
		handleResult(result);
	}

}
