/*
 * Runs one background thread that owns a single packet connection and carries many sessions over
 * it, each session identified by the upper 16 bits of a packet's message_id. Calls such as close,
 * ping, keepalive and reconnect only queue a job and interrupt the thread. Each loop of the thread
 * runs up to 100 jobs, then the timers (which include checkConnection), then reads up to 1000
 * packets or sleeps 500 ms. The link, the session map and the pending-session set are guarded by
 * this object's monitor, and session callbacks run outside it on snapshot copies.
 */
package com.ixraren.net.ppmessager;

import com.ixraren.net.ppmessager.Protocol.DisconnectPacket;
import com.ixraren.net.ppmessager.Protocol.Packet;
import com.ixraren.net.ppmessager.Protocol.PingreqPacket;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

class PPMessagerConnection {
	/**
	 * Upper bound for connect_delay in milliseconds, reached by repeated doubling in
	 * resetConnectDelay.
	 */
	private static final long MAX_CONNECT_DELAY = 300000;
	private final ISocketFactory socket_factory;
	private final GatewayClient gateway_client;
	private String host;
	private int port;
	private boolean is_open = true;
	/**
	 * Seconds between pings; the link expires after twice this with no packet received.
	 */
	private int keepalive_period = 3600;
	private long next_ping_time;
	private long expire_time;
	private long connect_delay;
	private long pre_connect_time;
	private PacketConnection packet_connection;
	private int next_sessionid = 1;
	private Map<Integer, PPMessagerSession> sessions = new HashMap<Integer, PPMessagerSession>();
	/**
	 * Sessions added while a link was already up. notifyNewAddedSessions later gives them
	 * onConnected; if the link drops first they get onConnectFail instead of onConnectionLost.
	 */
	private Set<PPMessagerSession> new_added_sessions = new HashSet<PPMessagerSession>();
	private final ConcurrentLinkedQueue<Runnable> posted_jobs = new ConcurrentLinkedQueue<Runnable>();
	private final List<Runnable> timers = new ArrayList<Runnable>();
	private Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			threadProc();
		}
	});

	PPMessagerConnection(ISocketFactory socket_factory, GatewayClient gateway_client) {
		this.socket_factory = socket_factory;
		this.gateway_client = gateway_client;
		// The timer is registered before the thread starts, so the first loop iteration already
		// checks the connection.
		addTimer(new Runnable() {
			public void run() {
				onTimer();
			}
		});
		thread.start();
	}

	PPMessagerConnection(ISocketFactory socket_factory, String host, int port) {
		this.socket_factory = socket_factory;
		this.gateway_client = null;
		this.host = host;
		this.port = port;
		addTimer(new Runnable() {
			public void run() {
				onTimer();
			}
		});
		thread.start();
	}

	/**
	 * When connected, drops the link once expire_time has passed, or sends a due ping and moves
	 * next_ping_time one period ahead. When disconnected, connects only if at least one session
	 * exists and, after a failure, connect_delay has elapsed since the last attempt began; for
	 * example, with a 4000 ms delay the next attempt starts at least 4 s after pre_connect_time.
	 */
	final void checkConnection() {
		if (isConnected()) {
			if (expire_time <= System.currentTimeMillis()) {
				System.out.println("dropConnection()3");
				dropConnection(); // 断开
			} else if (next_ping_time <= System.currentTimeMillis()) {
				next_ping_time = System.currentTimeMillis() + keepalive_period * 1000;
				try {
					packet_connection.sendPacket(new PingreqPacket());
				} catch (Exception e) {
					System.out.println("dropConnection()4");
					e.printStackTrace();
					dropConnection(); // 断开
				}
			}
		} else {
			synchronized (this) {
				if (sessions.isEmpty()) {
					return;
				}
				if (pre_connect_time > 0 && System.currentTimeMillis() < pre_connect_time + connect_delay) {
					return;
				}
			}
			doConnect(); // 建立
		}
	}

	/**
	 * Setting is_open to false ends threadProc's loop after this job. Sessions added during the
	 * current link get onConnectFail and the rest get onConnectionLost; with no link, every
	 * session gets onConnectFail.
	 */
	final void doClose() {
		Set<PPMessagerSession> sessions = new HashSet<PPMessagerSession>();
		boolean is_connected;
		Set<PPMessagerSession> new_added_sessions = null;
		synchronized (this) {
			is_open = false;
			is_connected = (packet_connection != null);
			sessions.addAll(this.sessions.values());
			if (is_connected) {
				packet_connection.close();
				packet_connection = null;
				new_added_sessions = this.new_added_sessions;
				this.new_added_sessions = new HashSet<PPMessagerSession>();
			}
		}
		if (is_connected) {
			for (PPMessagerSession session : sessions) {
				if (new_added_sessions.contains(session)) {
					System.out.println("onConnectFail()3");
					session.onConnectFail();
				} else {
					session.onConnectionLost();
				}
			}
		} else {
			for (PPMessagerSession session : sessions) {
				System.out.println("onConnectFail()4");
				session.onConnectFail();
			}
		}
	}

	/**
	 * Stamps pre_connect_time so checkConnection can space out retries. The socket and gateway
	 * query run outside the monitor, so other callers are not blocked during a slow connect.
	 */
	private void doConnect() {
		Set<PPMessagerSession> sessions = new HashSet<PPMessagerSession>();
		Socket socket = null;
		GatewayClient.QueryResult result = null;
		boolean is_connected = false;
		synchronized (this) {
			if (packet_connection != null) {
				return;
			}
			pre_connect_time = System.currentTimeMillis();
		}

		try {
			if (this.gateway_client == null) {
				System.out.println("connect: " + host + ":" + port);
				socket = this.socket_factory.createSocket(host, port);
			} else {
				result = this.gateway_client.query();
				socket = this.socket_factory.createSocket(result.host, result.port);
				System.out.println("connect: " + result.host + ":" + result.port);
			}
			is_connected = true;
		} catch (IOException e) {
			System.out.println("doConnect failed1 : " + e.toString());
			e.printStackTrace();
			// The delay grows on each failure, and checkConnection() waits it out before the
			// next attempt.
			resetConnectDelay(); // 重试
		} catch (IllegalProtocolException e) {
			System.out.println("doConnect failed2 : " + e.toString());
			e.printStackTrace();
			resetConnectDelay(); // 重试
		} catch (Exception e) {
			System.out.println("doConnect failed3 : " + e.toString());
			e.printStackTrace();
			resetConnectDelay(); // 重试
		}

		System.out.println("doConnect success1: " + is_connected);

		synchronized (this) {
			if (is_connected) {
				try {
					// The PacketConnection constructor can itself fail; this is treated as a
					// failed connect and also backs off.
					packet_connection = new PacketConnection(socket);
					if (result != null) {
						this.host = result.host;
						this.port = result.port;
					}
					// A success clears the backoff, so a later failure starts again at 1000 ms.
					connect_delay = 0;
				} catch (IOException e) {
					System.out.println("doConnect failed3 : " + e.toString());
					resetConnectDelay();
					is_connected = false;
				}

			}

			System.out.println("doConnect success2: " + is_connected);

			if (is_connected) {
				expire_time = System.currentTimeMillis() + keepalive_period * 2 * 1000; // 超时
				next_ping_time = System.currentTimeMillis() + keepalive_period * 1000;  // ping
			}

			// The sessions are snapshotted under the lock so the callbacks below run without
			// holding the monitor.
			sessions.addAll(this.sessions.values());
		}
		if (is_connected) {
			for (PPMessagerSession session : sessions) {
				session.onConnected();
			}
		} else {
			for (PPMessagerSession session : sessions) {
				System.out.println("onConnectFail()1");
				session.onConnectFail();
			}
		}
	}

	/**
	 * When disconnected, queues a connection check instead of connecting inline.
	 */
	final void doKeepalive() {
		synchronized (this) {
			if (!isConnected()) {
				post(new Runnable() {
					public void run() {
						checkConnection();
					}
				});
			} else {
				next_ping_time = System.currentTimeMillis() + keepalive_period * 1000;
				sendPacket(new PingreqPacket()); // ping
			}
		}
	}

	/**
	 * Shortens expiry to timeout+1 seconds, capped at two periods. For example, timeout 10 with
	 * period 3600 gives expiry in 11 s, so a missing reply drops the link soon.
	 */
	final void doPing(final int timeout) {
		synchronized (this) {
			if (!isConnected()) {
				post(new Runnable() {
					public void run() {
						checkConnection();
					}
				});
			} else {
				sendPacket(new PingreqPacket());
				next_ping_time = System.currentTimeMillis() + keepalive_period * 1000;
				expire_time = System.currentTimeMillis() + Math.min(timeout + 1, keepalive_period * 2) * 1000;
			}
		}
	}

	/**
	 * Acts only if the given link is still current, so a reconnect job queued for a link that was
	 * already replaced does nothing.
	 */
	final void doReconnect(PacketConnection packet_connection) {
		if (this.packet_connection == packet_connection) {
			System.out.println("dropConnection()2");
			dropConnection(); // 断开
			doConnect(); // 建立
		}
	}

	/**
	 * Returns if there is no link, so repeated drops notify sessions only once. The pending set is
	 * swapped out so each pending session is reported once.
	 */
	private void dropConnection() {
		Set<PPMessagerSession> sessions = new HashSet<PPMessagerSession>();
		Set<PPMessagerSession> new_added_sessions;

		synchronized (this) {
			if (packet_connection == null) {
				return;
			}
			packet_connection.close();
			packet_connection = null;
			sessions.addAll(this.sessions.values());
			new_added_sessions = this.new_added_sessions;
			this.new_added_sessions = new HashSet<PPMessagerSession>();
		}
		for (PPMessagerSession session : sessions) {
			if (new_added_sessions.contains(session)) {
				System.out.println("onConnectFail()2");
				session.onConnectFail();
			} else {
				session.onConnectionLost();
			}
		}
	}

	/**
	 * Swaps the pending set for a fresh one, so each pending session gets onConnected only once.
	 * If the link is gone, dropConnection has already reported those sessions.
	 */
	final void notifyNewAddedSessions() {
		Set<PPMessagerSession> new_added_sessions;
		synchronized (this) {
			if (!isConnected()) {
				return;
			}
			new_added_sessions = this.new_added_sessions;
			this.new_added_sessions = new HashSet<PPMessagerSession>();
		}
		for (PPMessagerSession session : new_added_sessions) {
			session.onConnected();
		}
	}

	final void onTimer() {
		checkConnection();
	}

	/**
	 * A null packet means nothing is available now, or the link closed, in which case it is
	 * dropped. Each packet is routed by the upper 16 bits of message_id, and packets for unknown
	 * sessions are discarded. Read or protocol errors reconnect only the link that failed.
	 */
	private void receivePackets(int max_packet_num) {
		int packet_num = 0;
		try {
			while (max_packet_num-- > 0 && packet_connection != null) {
				Packet packet = packet_connection.receivePacket();
				if (packet == null) {
					if (!packet_connection.isOpen()) {
						System.out.println("dropConnection()1");
						dropConnection(); // 断开
					}
					break;
				}
				packet_num++;
				PPMessagerSession session;
				synchronized (this) {
					session = sessions.get(packet.message_id >>> 16);
				}
				if (session != null) {
					session.onPacket(packet);
				}
			}
		} catch (IOException e) {
			System.out.println("doReconnect()2");
			e.printStackTrace();
			doReconnect(packet_connection);
			return;
		} catch (IllegalProtocolException e) {
			System.out.println("doReconnect()3");
			e.printStackTrace();
			doReconnect(packet_connection);
			return;
		}
		// Any received packet counts as liveness and pushes expiry two periods ahead.
		if (packet_num > 0) {
			expire_time = System.currentTimeMillis() + keepalive_period * 2 * 1000;
		}
	}

	/**
	 * Yields 1000, 2000, 4000 … 256000, then the min caps it at 300000; zero or any value outside
	 * [1000, 300000) restarts at 1000.
	 */
	private void resetConnectDelay() {
		synchronized (this) {
			if (connect_delay >= 1000 && connect_delay < MAX_CONNECT_DELAY) {
				connect_delay = Math.min(connect_delay * 2, MAX_CONNECT_DELAY);
			} else {
				connect_delay = 1000;
			}
		}
	}

	/**
	 * Bounding the batch keeps timers and packet reading running even when jobs keep arriving.
	 */
	private void runPostedJobs(int max_job_num) {
		while (max_job_num-- > 0) {
			Runnable job = posted_jobs.poll();
			if (job == null) {
				break;
			}
			job.run();
		}
	}

	private void runTimers() {
		List<Runnable> temp_timers = new ArrayList<Runnable>();
		synchronized (timers) {
			temp_timers.addAll(timers);
		}
		for (Runnable timer : temp_timers) {
			timer.run();
		}
	}

	/**
	 * post() interrupts the thread to cut the 500 ms sleep short. The InterruptedException is
	 * ignored because the next iteration runs the new job anyway.
	 */
	final void threadProc() {
		while (isOpen()) {
			runPostedJobs(100);
			runTimers();
			try {
				if (isConnected()) {
					receivePackets(1000);
				} else {
					TimeUnit.MILLISECONDS.sleep(500);
				}
			} catch (InterruptedException e) {
				// do nothing
			}
		}
	}

	/**
	 * Ids stay within 1..0xffff, wrapping and skipping ids in use, so each fits the 16 bits of
	 * message_id; after 65535 the next candidate is 1. Calls made after close are ignored.
	 */
	void addSession(PPMessagerSession session) {
		synchronized (this) {
			if (isOpen()) {
				if (next_sessionid > 0xffff) {
					next_sessionid = 1;
				}
				while (sessions.containsKey(next_sessionid)) {
					if (++next_sessionid > 0xffff) {
						next_sessionid = 1;
					}
				}
				session.setSessionID(next_sessionid);
				sessions.put(next_sessionid++, session);
				if (packet_connection == null) {
					post(new Runnable() {
						public void run() {
							checkConnection();
						}
					});
				} else {
					new_added_sessions.add(session);
					post(new Runnable() {
						public void run() {
							notifyNewAddedSessions();
						}
					});
				}
			}
		}
	}

	void addTimer(Runnable timer) {
		synchronized (timers) {
			timers.add(timer);
		}
	}

	/**
	 * Only ever shortens the period. It makes a ping due at once and sets expiry to two new
	 * periods; for example, going from 3600 to 60 gives expiry in 120 s.
	 */
	void adjustKeepaliveInterval(int keepalive_period) {
		synchronized (this) {
			if (keepalive_period > 0 && keepalive_period < this.keepalive_period) {
				this.keepalive_period = keepalive_period;
				next_ping_time = System.currentTimeMillis();
				expire_time = System.currentTimeMillis() + keepalive_period * 2 * 1000; // 超时
			}
		}
	}

	/**
	 * The actual closing happens on the thread in doClose, which is what clears is_open.
	 */
	void close() {
		synchronized (this) {
			if (is_open) {
				post(new Runnable() {
					public void run() {
						doClose();
					}
				});
			}
		}
	}

	/**
	 * Removes the session only if the map entry is this exact object. It then sends a disconnect
	 * tagged with the session's id, which goes out only while connected.
	 */
	void dropSession(PPMessagerSession session) {
		synchronized (this) {
			if (sessions.get(session.getSessionID()) == session) {
				sessions.remove(session.getSessionID());
				new_added_sessions.remove(session);
				sendPacket(session, new DisconnectPacket()); // 断开
			}
		}
	}

	void dropTimer(Runnable timer) {
		synchronized (timers) {
			timers.remove(timer);
		}
	}

	String getHost() {
		return host;
	}

	int getKeepalivePeriod() {
		return keepalive_period;
	}

	int getPort() {
		return port;
	}

	boolean isConnected() {
		synchronized (this) {
			return packet_connection != null;
		}
	}

	boolean isOpen() {
		return is_open;
	}

	void keepalive() {
		post(new Runnable() {
			public void run() {
				doKeepalive();
			}
		});
	}

	void ping(final int timeout) {
		post(new Runnable() {
			public void run() {
				doPing(timeout);
			}
		});
	}

	/**
	 * The queue is concurrent, so any thread may post.
	 */
	void post(Runnable job) {
		posted_jobs.add(job);
		thread.interrupt();
	}

	/**
	 * Without a link, the backoff is cleared so the queued check connects immediately. With a
	 * link, that link is captured so doReconnect ignores it if it has since been replaced.
	 */
	void reconnect() {
		synchronized (this) {
			final PacketConnection packet_connection = this.packet_connection;
			if (packet_connection == null) {
				connect_delay = 0;
				post(new Runnable() {
					public void run() {
						checkConnection();
					}
				});
			} else {
				post(new Runnable() {
					public void run() {
						System.out.println("doReconnect()1");
						doReconnect(packet_connection);
					}
				});
			}
		}
	}

	void sendPacket(PPMessagerSession session, Packet packet) {
		// For example, session 3 with low bits 0x0005 gives message_id 0x00030005.
		packet.message_id = (session.getSessionID() << 16) | (packet.message_id & 0xffff);
		sendPacket(packet);
	}

	/**
	 * Nothing is sent while disconnected. Send errors are not thrown to the caller; they queue a
	 * reconnect instead.
	 */
	void sendPacket(Packet packet) {
		synchronized (this) {
			if (isConnected()) {
				try {
					packet_connection.sendPacket(packet);
				} catch (IOException e) {
					System.out.println("reconnect()1");
					e.printStackTrace();
					reconnect();
				} catch (IllegalProtocolException e) {
					System.out.println("reconnect()2");
					e.printStackTrace();
					reconnect();
				}
			}
		}
	}
}
