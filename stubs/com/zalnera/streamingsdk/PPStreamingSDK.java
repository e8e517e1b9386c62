/*
 * Stand-in for the streaming SDK (com.zalnera.streamingsdk.PPStreamingSDK), which turns a play
 * request into a playable address. openStreaming takes "pptv://player?k=v&..." and asks the play
 * hosts of its playBackupIP ('|'-separated, in order) for
 *   GET http://HOST/boxplay.api?<the request's other parameters>&<the setConfig parameters>
 * (HOST reached where the app's server_hosts settings point it, as the app's own requests are)
 * The first answer with status 200 is the play info: JSON {"play": {"streams": [{"ft": 2,
 * "url": "http://..."}, ...], ...}}. The stream of the requested ft (or the first) is played
 * through the P2P engine on the request's "port" when one is given:
 *   http://127.0.0.1:PORT/play?url=<encoded url>&ft=FT
 * and as its own url otherwise. bipInfo is JSON with "errorcode": "0" on success; else 4222 (no
 * host answered), 4223 (a host answered with an error status) or 4224 (no stream in the answer),
 * with "domain", "detail" and "message". Handles count up from 1.
 */
package com.zalnera.streamingsdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zalnera.android.network.ServerHosts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPStreamingSDK {
	public static int cpuArch;
	public static String libPath;
	public static String logPath;
	public static boolean logOn;

	public static class ResponseInfo {
		public String playUrl;
		public String playInfo;
		public String bipInfo;
	}

	public static class NextStreamingInfo {
		/** 1: another quality (param is its ft). */
		public int reasonType;
		public String param;
	}

	private static final Map<String, String> CONFIG = new LinkedHashMap<String, String>();
	private static final Map<Long, Map<String, String>> REQUESTS = new LinkedHashMap<Long, Map<String, String>>();
	/** Play info kept per handle until freeMemory, so a quality switch needs no new request. */
	private static final Map<Long, String> PLAY_INFO = new LinkedHashMap<Long, String>();
	private static long lastHandle;

	public static synchronized void setConfig(String config) {
		CONFIG.putAll(parse(config));
		log("config " + CONFIG.keySet());
	}

	public static synchronized long openStreaming(String url, ResponseInfo out) {
		long handle = ++lastHandle;
		REQUESTS.put(handle, parse(url));
		answer(handle, out);
		return handle;
	}

	public static synchronized void getNextStreaming(long handle, NextStreamingInfo next, ResponseInfo out) {
		Map<String, String> request = REQUESTS.get(handle);
		if (request == null) {
			out.bipInfo = error("4222", "", "no stream " + handle, "unknown handle");
			return;
		}
		if (next.reasonType == 1 && next.param != null) {
			request.put("ft", next.param);
		}
		answer(handle, out);
	}

	/** Forgets an open handle; getNextStreaming on it fails from then on. */
	public static synchronized void closeStreaming(long handle) {
		REQUESTS.remove(handle);
	}

	public static synchronized void freeMemory() {
		PLAY_INFO.clear();
	}

	private static void answer(long handle, ResponseInfo out) {
		Map<String, String> request = REQUESTS.get(handle);
		String info = PLAY_INFO.get(handle);
		if (info == null) {
			String hosts = request.get("playBackupIP");
			StringBuilder query = new StringBuilder();
			for (Map<String, String> params : java.util.List.of(request, CONFIG)) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (!e.getKey().equals("playBackupIP") && !e.getKey().equals("detailBackupIP")) {
						query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=')
								.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
					}
				}
			}
			String failure = error("4222", "", "", "no play host answered");
			for (String host : hosts == null ? new String[0] : hosts.split("\\|")) {
				if (host.isEmpty()) continue;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ServerHosts.resolve("http://" + host + "/boxplay.api?" + query)).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					int code = conn.getResponseCode();
					log("boxplay " + host + " " + code);
					if (code == 200) {
						info = read(conn.getInputStream());
						break;
					}
					failure = error("4223", host, "status " + code, conn.getResponseMessage());
				} catch (IOException e) {
					log("boxplay " + host + " " + e);
					failure = error("4222", host, e.toString(), "play host unreachable");
				}
			}
			if (info == null) {
				out.playUrl = "";
				out.playInfo = null;
				out.bipInfo = failure;
				return;
			}
			PLAY_INFO.put(handle, info);
		}
		out.playInfo = info;
		try {
			JSONArray streams = new JSONObject(info).getJSONObject("play").getJSONArray("streams");
			JSONObject chosen = streams.getJSONObject(0);
			for (int i = 0; i < streams.length(); i++) {
				if (String.valueOf(streams.getJSONObject(i).optInt("ft")).equals(request.get("ft"))) {
					chosen = streams.getJSONObject(i);
				}
			}
			String url = chosen.getString("url");
			String port = request.get("port");
			out.playUrl = port == null || port.isEmpty() ? url : "http://127.0.0.1:" + port + "/play?url="
					+ URLEncoder.encode(url, StandardCharsets.UTF_8) + "&ft=" + chosen.optInt("ft");
			out.bipInfo = new JSONObject().put("errorcode", "0").toString();
		} catch (JSONException e) {
			out.playUrl = "";
			out.bipInfo = error("4224", "", e.getMessage(), "no stream in the play info");
		}
	}

	private static String error(String code, String domain, String detail, String message) {
		try {
			return new JSONObject().put("errorcode", code).put("domain", domain).put("detail", detail)
					.put("message", message).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The query of "scheme://host?k=v&..." as a map, values decoded. */
	private static Map<String, String> parse(String url) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		int q = url == null ? -1 : url.indexOf('?');
		if (q >= 0) {
			for (String pair : url.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream body = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			body.transferTo(bytes);
			return bytes.toString(StandardCharsets.UTF_8);
		}
	}

	private static void log(String line) {
		if (logOn && logPath != null) {
			try (Writer w = new FileWriter(new File(logPath, "streaming.log"), true)) {
				w.write(line + "\n");
			} catch (IOException e) {
				// logging is best effort
			}
		}
	}
}
