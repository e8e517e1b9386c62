/*
 * Runs one login session over a PPMessagerConnection. start registers it with the connection,
 * onConnected sends a CONNECT packet, and the CONNACK reply either moves it to LOGINED or reports
 * failure. It remembers its subscribed topics, so those added before login are sent once the login
 * is accepted. Incoming packets are dispatched by type to its Listener. doClose returns the
 * previous state, so each close path notifies the listener at most once.
 */
package com.ixraren.net.ppmessager;

import java.util.HashSet;
import java.util.Set;

class PPMessagerSession {
	
	interface Listener {

		void onConnectionLost();

		void onLoginFailed(int return_code);

		void onLogined();

		void onMessage(boolean is_master, String topic_name, String client_identifier, byte[] message);

		void onSubscribeRedirect(String topic_name, String server, int port);
		
	}
	
	enum State {
		IDLE,
		WAITING_CONNECT,
		LOGINING,
		LOGINED,
		CLOSED
	}
	
	private final PPMessagerConnection connection;
	private final Listener listener;
	private int sessionid;
	private final String clientid;
	private final String app;
	private final String appkey;
	private final boolean as_master;
	private final boolean as_main_session;
	private final Set<String> topics = new HashSet<String>();
	private State state = State.IDLE;
	
	PPMessagerSession(PPMessagerConnection connection, Listener listener,
	        String app, String appkey, String clientid, boolean as_master, boolean as_main_session) {
		this.connection = connection;
		this.listener = listener;
		this.app = app;
		this.appkey = appkey;
		this.clientid = clientid;
		this.as_master = as_master;
		this.as_main_session = as_main_session;
	}
	
	/**
	 * Packets that need a logged-in session are rejected as protocol errors when one arrives
	 * earlier.
	 */
	void checkLogined() throws IllegalProtocolException {
		synchronized (this) {
			if (state != State.LOGINED) {
			    throw new IllegalProtocolException();
			}
		}
	}
	
	void close() {
		doClose();
	}
	
	/**
	 * Unregisters from the connection only if start registered the session and it is not already
	 * closed. The state becomes CLOSED in every case.
	 */
	State doClose() {
		synchronized (this) {
			State old_state = state;
			if (state != State.CLOSED && state != State.IDLE) {
    			connection.dropSession(this);
			}
			state = State.CLOSED;
			return old_state;
		}
	}
	
	public String getApp() {
		return app;
	}

	public String getClientId() {
		return clientid;
	}

	PPMessagerConnection getConnection() {
		return connection;
	}

	int getSessionID() {
		return sessionid;
	}

	/**
	 * The state change and the resubscriptions happen under the lock, and the listener is called
	 * after the lock is released. A rejected login reports the server's return_code.
	 */
	void handlePacket(Protocol.ConnackPacket packet) throws IllegalProtocolException {
		synchronized (this) {
			if (state != State.LOGINING) {
				throw new IllegalProtocolException();
			}
			if (packet.isAccepted()) {
				state = State.LOGINED;
				connection.adjustKeepaliveInterval(packet.keepalive_period);
				// Sends the topics collected while the session was not logged in.
				for (String topic : topics) {
					connection.sendPacket(this, new Protocol.SubscribePacket(topic));
				}
			}
		}
		if (packet.isAccepted()) {
			listener.onLogined();
		} else {
			listener.onLoginFailed(packet.return_code);
		}
	}
	
	void handlePacket(Protocol.DisconnectPacket packet) {
		if (doClose() != State.CLOSED) {
			listener.onConnectionLost();
		}
	}
	
	void handlePacket(Protocol.SendmsgPacket packet) throws IllegalProtocolException {
		checkLogined();
		listener.onMessage(packet.is_master, packet.topic_name, packet.client_identifier, packet.message);
	}
	
	/**
	 * The topic leaves this session's set before the redirect is reported, so it will not be
	 * resent here. A redirect for a topic this session does not hold is ignored.
	 */
	void handlePacket(Protocol.SubredirectPacket packet) throws IllegalProtocolException {
		synchronized (this) {
			checkLogined();
			if (!topics.remove(packet.topic_name)) return;
		}
		listener.onSubscribeRedirect(packet.topic_name, packet.server, packet.port);
	}
	
	boolean isLogined() {
		return state == State.LOGINED;
	}
	
	/**
	 * Reports a login failure unless the session was already closed.
	 */
	void onConnectFail() {
		if (doClose() != State.CLOSED) {
			listener.onLoginFailed(3);
		}
	}

	void onConnected() {
		synchronized (this) {
			// A session closed while waiting for the socket ignores the late connect; any other
			// unexpected state throws.
			if (state == State.CLOSED) return;
			if (state != State.WAITING_CONNECT) {
			    throw new IllegalStateException();
			}
			state = State.LOGINING;
			Protocol.ConnectPacket packet = new Protocol.ConnectPacket(clientid, app, appkey);
			// Bit value 1 marks the master role and 2 marks the main session, so a master main
			// session has both bits set.
			if (as_master) packet.flags |= 1;
			if (as_main_session) packet.flags |= 2;
			connection.sendPacket(this, packet);
		}
	}
	
	void onConnectionLost() {
		if (doClose() != State.CLOSED) {
			listener.onConnectionLost();
		}
	}
	
	/**
	 * Packet types other than these four are ignored.
	 */
	void onPacket(Protocol.Packet packet) throws IllegalProtocolException {
		switch (packet.getType()) {
		case 2:
			handlePacket((Protocol.ConnackPacket) packet);
			break;
		case 4:
			handlePacket((Protocol.DisconnectPacket) packet);
			break;
		case 7:
			handlePacket((Protocol.SendmsgPacket) packet);
			break;
		case 13:
			handlePacket((Protocol.SubredirectPacket) packet);
			break;
		}
	}
	
	void publish(String topic_name, String client_identifier, int ttl, byte[] message) {
		synchronized (this) {
			if (state == State.LOGINED) {
				connection.sendPacket(this, new Protocol.PublishPacket(topic_name, client_identifier, ttl, message));
			}
		}
	}
	
	void send(String client_identifier, String topic_name, byte[] message) {
		synchronized (this) {
			if (state == State.LOGINED) {
				connection.sendPacket(this, new Protocol.SendmsgPacket(as_master, client_identifier, topic_name, message));
			}
		}
	}

	void setSessionID(int sessionid) {
		this.sessionid = sessionid;
	}
	
	void start() {
		synchronized (this) {
			if (state != State.IDLE) {
			    throw new IllegalStateException("restart is now allowed");
			}
			state = State.WAITING_CONNECT;
			this.connection.addSession(this);
		}
	}
	
	/**
	 * The topic is recorded in any state except CLOSED but sent only when logged in; otherwise the
	 * CONNACK handler sends it. A duplicate is never sent twice.
	 */
	void subscribe(String topic_name) {
		synchronized (this) {
			if (state == State.CLOSED) return;
			if (topics.add(topic_name)) {
				if (state == State.LOGINED) {
					connection.sendPacket(this, new Protocol.SubscribePacket(topic_name));
				}
			}
		}
	}
	
	/**
	 * Only topics this session holds produce an unsubscribe packet, and only while logged in.
	 */
	void unsubscribe(String topic_name) {
		synchronized (this) {
			if (state == State.CLOSED) return;
			if (topics.remove(topic_name)) {
				if (state == State.LOGINED) {
					connection.sendPacket(this, new Protocol.UnsubscribePacket(topic_name));
				}
			}
		}
	}
	
}
