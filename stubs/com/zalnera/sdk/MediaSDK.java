/*
 * Stand-in for the P2P engine SDK (com.zalnera.sdk.MediaSDK). The engine is a local HTTP server
 * on 127.0.0.1 that the player reads from:
 *   GET /play?url=<encoded address>   answers what that address answers (status, type, length,
 *                                     range), passing the player's Range header on;
 *   GET /playinfo?id=<channel id>     answers the play info registered for the channel.
 * getPort("http") starts it and gives its port: the system property mediasdk.port when set (a test
 * names the port), else the first free one from 19000 (the SDK's port is a short, so under 32768);
 * no other protocol is served (-1).
 * It keeps what the app tells it: configuration, network status, play time and buffer length.
 */
package com.zalnera.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaSDK {
	private static final String VERSION = "3.0.0-standin";
	private static final Map<String, String> CONFIG = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> STATUS = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> PLAY_INFO = new ConcurrentHashMap<String, String>();
	private static volatile long playerTime;
	private static volatile long playerBufferTime;
	private static ServerSocket server;

	public static String getPPBoxVersion() {
		return VERSION;
	}

	public static synchronized short getPort(String protocol) {
		if (!"http".equals(protocol)) {
			return -1;
		}
		try {
			if (server == null) {
				server = bind(Integer.getInteger("mediasdk.port", 0));
				Thread acceptor = new Thread(MediaSDK::acceptLoop, "p2p-engine");
				acceptor.setDaemon(true);
				acceptor.start();
			}
			return (short) server.getLocalPort();
		} catch (IOException e) {
			return -1;
		}
	}

	private static ServerSocket bind(int port) throws IOException {
		if (port > 0) {
			return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		}
		for (int p = 19000; p < Short.MAX_VALUE; p++) {
			try {
				return new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
			} catch (IOException busy) {
				// taken: try the next
			}
		}
		throw new IOException("no free port under 32768");
	}

	public static void setConfig(String module, String section, String key, String value) {
		CONFIG.put(module + "." + section + "." + key, value == null ? "" : value);
	}

	public static void setStatus(String module, String key, String value) {
		STATUS.put(module + "." + key, value == null ? "" : value);
	}

	public static void setPlayInfo(String id, String type, String playInfo) {
		if (id != null && playInfo != null) {
			PLAY_INFO.put(id, playInfo);
		}
	}

	public static void setCurPlayerTime(long msec) {
		playerTime = msec;
	}

	public static void setPlayerBufferTime(long msec) {
		playerBufferTime = msec;
	}

	private static void acceptLoop() {
		while (true) {
			try {
				Socket socket = server.accept();
				Thread worker = new Thread(() -> serve(socket), "p2p-engine-request");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String request = in.readLine();
			String range = null;
			for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
				if (h.regionMatches(true, 0, "Range:", 0, 6)) {
					range = h.substring(6).trim();
				}
			}
			String[] parts = request == null ? new String[0] : request.split(" ");
			String target = parts.length > 1 ? parts[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			String query = q < 0 ? "" : target.substring(q + 1);
			OutputStream out = s.getOutputStream();
			if ("/play".equals(path) && param(query, "url") != null) {
				relay(param(query, "url"), range, out);
			} else if ("/playinfo".equals(path) && PLAY_INFO.containsKey(String.valueOf(param(query, "id")))) {
				byte[] body = PLAY_INFO.get(param(query, "id")).getBytes(StandardCharsets.UTF_8);
				head(out, "200 OK", "application/json", body.length, null);
				out.write(body);
			} else {
				head(out, "404 Not Found", "text/plain", 0, null);
			}
			out.flush();
		} catch (IOException e) {
			// the player closed the connection
		}
	}

	private static void relay(String address, String range, OutputStream out) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (range != null) {
			conn.setRequestProperty("Range", range);
		}
		int code = conn.getResponseCode();
		InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		head(out, code + " " + conn.getResponseMessage(), conn.getContentType(), conn.getContentLengthLong(),
				conn.getHeaderField("Content-Range"));
		if (body != null) {
			try (InputStream b = body) {
				byte[] buf = new byte[16384];
				for (int n = b.read(buf); n >= 0; n = b.read(buf)) {
					out.write(buf, 0, n);
				}
			}
		}
		conn.disconnect();
	}

	private static void head(OutputStream out, String status, String type, long length, String contentRange)
			throws IOException {
		StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append("\r\nConnection: close\r\n");
		if (type != null) h.append("Content-Type: ").append(type).append("\r\n");
		if (length >= 0) h.append("Content-Length: ").append(length).append("\r\n");
		if (contentRange != null) h.append("Content-Range: ").append(contentRange).append("\r\n");
		out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}
}
