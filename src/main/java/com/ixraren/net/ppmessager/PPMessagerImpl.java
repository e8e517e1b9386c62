/*
 * Runs one main messaging session on the connection manager's main connection, plus extra sessions
 * opened when the server redirects a topic subscription to another host and port. Calls such as
 * subscribe, unsubscribe and close are posted to the main connection thread. Login is driven by a
 * timer that retries with a growing delay after a lost connection or a failed login. The topics
 * map records which session carries each subscribed topic. Session callbacks, taken under the
 * instance lock, either move a secondary session's topics back to the main session or tear
 * everything down and notify the listener.
 */
package com.ixraren.net.ppmessager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class PPMessagerImpl implements PPMessager {
	
	enum State {
		IDLE,
		RUNNING,
		CLOSED
	}
	
	/**
	 * Each session gets its own listener, and its session field is set right after the session is
	 * built. Callbacks from a session that containsSession no longer recognises are ignored,
	 * because that session was closed or replaced.
	 */
	class SessionListener implements PPMessagerSession.Listener {
		
		PPMessagerSession session;
		
		@Override
		public void onConnectionLost() {
			boolean logined;
			synchronized (PPMessagerImpl.this) {
				if (state == State.CLOSED || !containsSession(session)) return;
				// Taken before clearSessions nulls main_session, so the user can be told a live
				// connection dropped rather than that a login never succeeded.
				logined = isLogined();
				// Losing a secondary session only moves its topics back to the main session.
				// Losing the main session clears everything and widens the retry delay, and
				// onTimer logs in again once main_session is null.
				if (session != main_session) {
					dropSession(session);
					return;
				}
				clearSessions();
				resetLoginDelay();
			}
			// The outer listener is called after the lock is released.
			if (logined) {
				listener.onConnectionLost();
			} else {
				listener.onLoginFailed(LoginError.ServerUnavailable);
			}
		}

		@Override
		public void onLoginFailed(int return_code) {
			synchronized (PPMessagerImpl.this) {
				if (state == State.CLOSED || !containsSession(session)) return;
				if (session != main_session) {
					dropSession(session);
					return;
				}
				clearSessions();
				resetLoginDelay();
			}
			listener.onLoginFailed(LoginError.fromCode(return_code));
		}

		@Override
		public void onLogined() {
			synchronized (PPMessagerImpl.this) {
				// After a close main_session is null, so a late login callback from any session
				// fails this check and is dropped.
				if (session != main_session) return;
				// A zero delay makes the next resetLoginDelay start again at 1000 ms.
				login_delay = 0;
			}
			listener.onLogined();
		}

		@Override
		public void onMessage(boolean is_master, String topic_name, String client_identifier, byte[] message) {
			synchronized (PPMessagerImpl.this) {
				if (state == State.CLOSED || !containsSession(session)) return;
			}
			listener.onMessage(is_master, topic_name, client_identifier, message);
		}

		@Override
		public void onSubscribeRedirect(String topic_name, String server, int port) {
			synchronized (PPMessagerImpl.this) {
				if (state == State.CLOSED || !containsSession(session)) return;
				// A redirect for a topic that has since been unsubscribed is dropped.
				if (!topics.containsKey(topic_name)) return;
				// getSession returns main_session when the redirect names the main host and port.
				// Otherwise it reuses or creates a session keyed as "host#port".
				PPMessagerSession real_session = getSession(server, port);
				topics.put(topic_name, real_session);
				real_session.subscribe(topic_name);
			}
		}
		
	}
	
	/**
	 * Five minutes in milliseconds, the cap for login_delay.
	 */
	private static final long MAX_LOGIN_DELAY = 5 * 60 * 1000;
	
	private String clientid;
	private String app;
	private String appkey;
	private boolean as_master;
	final PPMessagerListener listener;
	PPMessagerSession main_session;
	/**
	 * Maps each subscribed topic to the session carrying it. A null value means the topic is kept
	 * but has no session yet, and doLogin assigns it to the new main session.
	 */
	final Map<String, PPMessagerSession> topics = new HashMap<String, PPMessagerSession>();
	private final Map<String, PPMessagerConnection> connections = new HashMap<String, PPMessagerConnection>();
	private final Map<String, PPMessagerSession> sessions = new HashMap<String, PPMessagerSession>();
	State state = State.IDLE;
	private final IConnectionManager connection_manager;
	
	private long pre_login_time;
	/**
	 * Zero after a successful login; otherwise the wait in ms before onTimer retries.
	 */
	long login_delay;
	
	public PPMessagerImpl(IConnectionManager connection_manager, PPMessagerListener listener) {
		this.connection_manager = connection_manager;
		this.listener = listener;
	}
	
	/**
	 * Topics are kept with null values so the next doLogin resubscribes them. The main connection
	 * is never stored in connections, so it is not closed here.
	 */
	final void clearSessions() {
		synchronized (this) {
			for (PPMessagerConnection connection : connections.values()) {
				connection.close();
			}
			connections.clear();
			for (PPMessagerSession session : sessions.values()) {
				session.close();
			}
			sessions.clear();
			if (main_session != null) {
				main_session.close();
				main_session = null;
			}
			for (Entry<String, PPMessagerSession> topic : topics.entrySet()) {
				topic.setValue(null);
			}
		}
	}
	
	final boolean containsSession(PPMessagerSession session) {
		return session == main_session || sessions.containsValue(session);
	}
	
	/**
	 * Does nothing if a main session already exists. Topics subscribed before the login are held
	 * by the session and sent once the server accepts the login.
	 */
	final void doLogin() { // is in main connection thread
		synchronized (this) {
			if (state == State.CLOSED || main_session != null) return;
			SessionListener session_listener = new SessionListener();
			main_session = new PPMessagerSession(connection_manager.getMainConnection(), session_listener, 
					app, appkey, clientid, as_master, true);
			session_listener.session = main_session;
			main_session.start();
			for (Entry<String, PPMessagerSession> topic : topics.entrySet()) {
				topic.setValue(main_session);
				main_session.subscribe(topic.getKey());
			}
			// Records the attempt so onTimer can measure login_delay from it.
			pre_login_time = System.currentTimeMillis();
		}
	}
	
	/**
	 * Takes no lock of its own, so callers must hold the instance lock. Topics that lived on the
	 * dropped session are resubscribed on main_session.
	 */
	final void dropSession(PPMessagerSession session) {
		Iterator<Entry<String, PPMessagerSession>> topic = topics.entrySet().iterator();
		session.close();
		while (topic.hasNext()) {
			Entry<String, PPMessagerSession> item = topic.next();
			if (item.getValue() == session) {
				item.setValue(main_session);
				main_session.subscribe(item.getKey());
			}
		}
		sessions.values().remove(session);
	}
	
	/**
	 * Connections are cached per "host#port", for example "hostA#5000". The main host and port
	 * return the main connection without caching it.
	 */
	private PPMessagerConnection getConnection(String server, int port) {
		String ser = server + '#' + port;
		PPMessagerConnection conn = connections.get(ser);
		if (conn == null) {
			if (server.equals(connection_manager.getMainConnection().getHost()) 
					&& port == connection_manager.getMainConnection().getPort()) {
				conn = connection_manager.getMainConnection();
			} else {
				conn = connection_manager.createConnection(server, port);
				connections.put(ser, conn);
			}
		}
		return conn;
	}
	
	final PPMessagerSession getSession(String server, int port) {
		String ser = server + '#' + port;
		PPMessagerSession session = sessions.get(ser);
		if (session == null) {
			if (server.equals(connection_manager.getMainConnection().getHost()) 
					&& port == connection_manager.getMainConnection().getPort()) {
				session = main_session;
			} else {
				SessionListener session_listener = new SessionListener();
				session = new PPMessagerSession(getConnection(server, port), session_listener, 
						app, appkey, clientid, as_master, false);
				session_listener.session = session;
				sessions.put(ser, session);
				session.start();
			}
		}
		return session;
	}
	
	/**
	 * On each timer tick while there is no main session, waits until pre_login_time plus
	 * login_delay has passed. For example, an attempt at time t with a 1000 ms delay is retried at
	 * t+1000 or later. A pre_login_time of 0 means no attempt yet, so the login starts at once.
	 */
	final void onTimer() { // is in main connection thread
		synchronized (this) {
			if (state == State.CLOSED) return;
			if (main_session == null) {
				if (pre_login_time != 0 && pre_login_time + login_delay > System.currentTimeMillis()) {
					return;
				}
				doLogin();
			}
		}
	}
	
	private void post(Runnable cmd) {
		connection_manager.getMainConnection().post(cmd);
	}
	
	// doubles the retry delay up to MAX_LOGIN_DELAY, starting over at one second
	final void resetLoginDelay() {
		// Starting from 0 the sequence is 1000, 2000, 4000 and so on up to 256000, then 300000 by
		// the min. At 300000 the test fails and the delay falls back to 1000.
		if (login_delay >= 1000 && login_delay < MAX_LOGIN_DELAY) {
			login_delay = Math.min(login_delay * 2, MAX_LOGIN_DELAY);
		} else {
			login_delay = 1000;
		}
	}
	
	@Override
	public void close() {
		// Teardown runs on the main connection thread, like every other state change.
		post(new Runnable() {
			@Override
			public void run() {
				doClose();
			}
		});
	}

	void doClose() {	// is in main connection thread
		synchronized (this) {
			if (state != State.CLOSED) {
				// Repeated closes do nothing. Dropping the timer stops onTimer from retrying the
				// login.
				state = State.CLOSED;
				clearSessions();
				topics.clear();
				connection_manager.getMainConnection().dropTimer(timer);
			}
		}
	}
	
	void doSubscribe(String topic_name) {	// is in main connection thread
		synchronized (this) {
			if (state == State.CLOSED) return;
			if (!topics.containsKey(topic_name)) {
				// If main_session is null, the topic is stored with a null session and subscribed
				// at the next doLogin. A duplicate subscribe is ignored.
				topics.put(topic_name, main_session);
				if (main_session != null) {
					main_session.subscribe(topic_name);
				}
			}
		}
	}
	
	void doUnsubscribe(String topic_name) {	// is in main connection thread
		synchronized (this) {
			if (state == State.CLOSED) return;
			// The returned session is null when the topic was never subscribed or has no session
			// yet.
			PPMessagerSession session = topics.remove(topic_name);
			if (session != null) {
				session.unsubscribe(topic_name);
			}
		}
	}
	
	@Override
	public IConnectionManager getConnectionManager() {
		return connection_manager;
	}
	
	@Override
	public boolean isLogined() {
		synchronized (this) {
			return main_session != null && main_session.isLogined();
		}
	}
	
	@Override
	public boolean isOpen() {
		return state != State.CLOSED;
	}

	@Override
	public void login() {
		synchronized (this) {
			if (state == State.CLOSED) return;
			if (state == State.IDLE) {
				// Calling login before start is an error; calling it after close is silently
				// ignored.
				throw new IllegalStateException("not starated");
			}
			// Only schedules a login. doLogin checks main_session again on the connection thread.
			if (main_session == null) {
				post(new Runnable() {
					@Override
					public void run() {
						doLogin();
					}
				});
			}
		}
	}
	
	@Override
	public void publish(String topic_name, String client_identifier, int ttl, byte[] message) {
		synchronized (this) {
			// Messages are dropped while not logged in, which also guarantees main_session is
			// non-null below.
			if (!isLogined()) return;
			PPMessagerSession session = topics.get(topic_name);
			if (session != null) {
				session.publish(topic_name, client_identifier, ttl, message);
			} else {
				// topic not subscribed here: publish through the main session
				main_session.publish(topic_name, client_identifier, ttl, message);
			}
		}
	}
	
	@Override
	public void publish(String topic_name, byte[] message) {
		// Uses an empty client identifier and a ttl of 0.
		publish(topic_name, "", 0, message);
	}
	
	@Override
	public void send(String client_identifier, String topic_name, byte[] message) {
		synchronized (this) {
			if (isLogined()) {
				// Direct sends always go through the main session, whatever topic they carry.
				main_session.send(client_identifier, topic_name, message);
			}
		}
	}

	@Override
	public void start(String clientid, boolean as_master, String app, String appkey) {
		synchronized (this) {
			// start may be called once; after it the state never returns to IDLE.
			if (state != State.IDLE) {
				throw new IllegalStateException("restart is now allowed");
			}
			if (clientid.isEmpty()) {
				throw new IllegalArgumentException();
			}
			if (app.isEmpty()) {
				throw new IllegalArgumentException();
			}
			state = State.RUNNING;
			this.clientid = clientid;
			this.app = app;
			this.appkey = appkey == null ? "" : appkey;
			this.as_master = as_master;
			// The timer drives login retries. The first login is posted right away instead of
			// waiting for a tick.
			connection_manager.getMainConnection().addTimer(timer);
			post(new Runnable() {
				@Override
				public void run() {
					doLogin();
				}
			});
		}
	}

	@Override
	public void subscribe(final String topic_name) {
		post(new Runnable() {
			@Override
			public void run() {
				doSubscribe(topic_name);
			}
		});
	}

	@Override
	public void unsubscribe(final String topic_name) {
		post(new Runnable() {
			@Override
			public void run() {
				doUnsubscribe(topic_name);
			}
		});
	}
	
	/**
	 * The same Runnable instance is passed to addTimer and dropTimer, so the removal finds it.
	 */
	private final Runnable timer = new Runnable() {
		@Override
		public void run() {
			onTimer();
		}
	};
	
}
