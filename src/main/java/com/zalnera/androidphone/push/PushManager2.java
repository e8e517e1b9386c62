/*
 * Keeps one connection to the push gateway and a map from page path to listener. Adding a listener
 * either connects through register(), which subscribes every path already in the map, or adds that
 * one topic to the open receiver. onMessage strips the topic prefix, looks up the path and posts
 * delivery to the main thread. Connecting runs on its own thread, so register() returns before
 * login, and a failure only reaches the log.
 */
package com.zalnera.androidphone.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ixraren.net.ppmessager.LoginError;
import com.ixraren.net.push.PushFactory;
import com.ixraren.net.push.PushMessageReceiver;
import com.ixraren.net.push.PushTopics;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.push.getui.PushReceiver;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live pages' push: register() connects to the push gateway, register(path, listener)
 * subscribes the page's topic (/sys/push/ + path) and its messages go to the listener on the main
 * thread; unregister(path) drops one, unregister() disconnects. The gateway and the app's name
 * there come from the "push_settings" preferences (host, port, app, app_key).
 */
public class PushManager2 implements PushMessageReceiver.Listener {

	public static final String PREFS = "push_settings";

	/**
	 * Made from the application context, so the singleton holds no screen.
	 */
	private static PushManager2 instance;

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Values are either a PushCallback or a PushMessageListener. The map is concurrent because
	 * onMessage reads it without taking the lock.
	 */
	final Map<String, Object> listeners = new ConcurrentHashMap<String, Object>();
	private PushMessageReceiver receiver;

	private PushManager2(Context context) {
		this.context = context;
	}

	public static synchronized PushManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager2(context.getApplicationContext());
		}
		return instance;
	}

	/** Connects to the gateway (once), with the topics registered so far. */
	public synchronized void register() {
		// An open receiver is kept; a closed one is replaced by a new connection.
		if (receiver != null && receiver.isOpen()) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		final String host = prefs.getString("host", PushFactory.DEFAULT_HOST);
		final int port = prefs.getInt("port", PushFactory.DEFAULT_PORT);
		final String app = prefs.getString("app", "aph");
		final String key = prefs.getString("app_key", "aph");
		final PushMessageReceiver created = new PushFactory().createMessageReceiver(this, host, port);
		created.setLogFile(null);
		// Topics registered while disconnected are subscribed here, so register() after
		// unregister() restores every page still in the map.
		for (String path : listeners.keySet()) {
			created.addTag(PushTopics.PUSH_TOPIC + path);
		}
		receiver = created;
		// The push client id becomes the login uid when there is one; otherwise a random UUID is
		// used, which changes on every connect.
		final String uid = PushReceiver.getClientId() != null ? PushReceiver.getClientId() : UUID.randomUUID().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					created.start(uid, app, key);
				} catch (Exception e) {
					LogUtils.error("push2: not connected to " + host + ":" + port + ": " + e);
				}
			}
		}, "push2-connect").start();
	}

	/** Disconnects; the registered topics stay for the next connection. */
	public synchronized void unregister() {
		if (receiver != null) {
			receiver.close();
			receiver = null;
		}
	}

	public void register(String path, PushCallback callback) {
		add(path, callback);
	}

	public void register(String path, PushMessageListener listener) {
		add(path, listener);
	}

	private synchronized void add(String path, Object listener) {
		if (path == null || listener == null) {
			return;
		}
		listeners.put(path, listener);
		// A path added twice keeps only the newer listener. With no receiver yet, register()
		// subscribes this path from the map.
		if (receiver == null) {
			register();
		} else {
			receiver.addTag(PushTopics.PUSH_TOPIC + path);
		}
	}

	public synchronized void unregister(String path) {
		if (path == null) {
			return;
		}
		listeners.remove(path);
		if (receiver != null) {
			receiver.removeTag(PushTopics.PUSH_TOPIC + path);
		}
	}

	@Override
	public void onMessage(String topic, String msgid, String from, byte[] content) {
		// Only topics under PUSH_TOPIC count: PUSH_TOPIC + "danmu/12" yields the path "danmu/12".
		if (topic == null || !topic.startsWith(PushTopics.PUSH_TOPIC)) {
			return;
		}
		final String path = topic.substring(PushTopics.PUSH_TOPIC.length());
		final Object listener = listeners.get(path);
		if (listener == null) {
			return;
		}
		final String text = new String(content, Charset.forName("UTF-8"));
		final PushMessage message = new PushMessage(msgid, path, text);
		// The listener was looked up before posting, so one unregistered in the meantime still
		// gets this message.
		main.post(new Runnable() {
			@Override
			public void run() {
				// A PushCallback gets the full PushMessage; a PushMessageListener gets
				// PushMessageType.of(path) instead.
				if (listener instanceof PushCallback) {
					((PushCallback) listener).onPush(message, text);
				} else {
					((PushMessageListener) listener).onMessage(PushMessageType.of(path), text);
				}
			}
		});
	}

	@Override
	public void onLoginFailed(LoginError error) {
		LogUtils.error("push2: login refused: " + error);
	}

	@Override
	public void onConnectionLost() {
		LogUtils.error("push2: connection lost");
	}

	@Override
	public void onLogined() {
		LogUtils.debug("push2: connected");
	}
}
