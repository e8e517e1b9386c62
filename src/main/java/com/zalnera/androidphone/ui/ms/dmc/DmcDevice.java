/*
 * Drives one renderer with UPnP SOAP actions. Every command is queued on one daemon thread, so
 * commands run one at a time in the order given and never block the caller. play() and seek() set
 * the cached position at once; getPosition() and getDuration() return the cached values and queue
 * a GetPositionInfo that refreshes them later. The static helpers call, read, tag and parseTime
 * also serve DmcSearcher and the remote download code.
 */
package com.zalnera.androidphone.ui.ms.dmc;

import com.zalnera.android.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A media renderer found on the network (UPnP AVTransport and RenderingControl). The commands go
 * to it in order, off the caller's thread; position and duration (seconds) are those it last
 * reported, and each read asks it again.
 */
public class DmcDevice {

	static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
	static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

	public final String deviceId;
	public final String deviceName;
	final String transportUrl;
	final String renderingUrl;
	/**
	 * One thread per device keeps order within a device but not across devices; it is a daemon
	 * thread, so it does not keep the VM from exiting.
	 */
	private final ExecutorService commands = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "dmc-commands");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * Seconds; written by play/seek at once and by the position answer later, and read from any
	 * thread, hence volatile.
	 */
	private volatile int position;
	private volatile int duration;
	/**
	 * True while a GetPositionInfo is queued or running, so repeated reads do not pile up
	 * requests.
	 */
	private volatile boolean asking;

	public DmcDevice(String deviceId, String deviceName, String transportUrl, String renderingUrl) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.transportUrl = transportUrl;
		this.renderingUrl = renderingUrl;
	}

	public String getId() {
		return deviceId;
	}

	public String getName() {
		return deviceName;
	}

	/** "scheme://host:port" of the device, where it also answers about its own downloads. */
	public String getBase() {
		try {
			URL url = new URL(transportUrl);
			return url.getProtocol() + "://" + url.getAuthority();
		} catch (Exception e) {
			return null;
		}
	}

	/** Plays the address on the device, from the given second. */
	public void play(final String url, final int startSeconds) {
		// Set before the queue runs, so reads right after play() see the start second and not the
		// previous item's.
		position = startSeconds;
		send(new Runnable() {
			@Override
			public void run() {
				// Only the URL is escaped; the metadata element is sent empty.
				call(transportUrl, AV_TRANSPORT, "SetAVTransportURI", "<CurrentURI>" + escape(url)
						+ "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
				call(transportUrl, AV_TRANSPORT, "Play", "<Speed>1</Speed>");
				// The seek is queued behind Play on the same thread, so it reaches the renderer
				// after playback was asked to start.
				if (startSeconds > 0) {
					seekNow(startSeconds);
				}
			}
		});
	}

	public void seek(final int seconds) {
		position = seconds;
		send(new Runnable() {
			@Override
			public void run() {
				seekNow(seconds);
			}
		});
	}

	public void pause() {
		action("Pause", "");
	}

	public void resume() {
		action("Play", "<Speed>1</Speed>");
	}

	public void stop() {
		action("Stop", "");
	}

	public void setVolume(final int volume) {
		send(new Runnable() {
			@Override
			public void run() {
				// Clamped to 0..100 on the Master channel: 150 sends 100 and -5 sends 0.
				call(renderingUrl, RENDERING_CONTROL, "SetVolume", "<Channel>Master</Channel><DesiredVolume>"
						+ Math.max(0, Math.min(100, volume)) + "</DesiredVolume>");
			}
		});
	}

	/** The position last reported; asks the device again. */
	public int getPosition() {
		// The value returned is the one from before this ask completes; a poller sees the refresh
		// on a later call.
		askPosition();
		return position;
	}

	/** The duration last reported (0 while unknown); asks the device again. */
	public int getDuration() {
		askPosition();
		return duration;
	}

	private void askPosition() {
		if (asking) {
			return;
		}
		asking = true;
		send(new Runnable() {
			@Override
			public void run() {
				try {
					String answer = call(transportUrl, AV_TRANSPORT, "GetPositionInfo", "");
					if (answer != null) {
						int rel = parseTime(tag(answer, "RelTime"));
						int total = parseTime(tag(answer, "TrackDuration"));
						// A time that does not parse (-1) keeps the old value instead of resetting
						// it.
						if (rel >= 0) {
							position = rel;
						}
						if (total >= 0) {
							duration = total;
						}
					}
				} finally {
					// Cleared even when the call throws, so a failure does not block later asks.
					asking = false;
				}
			}
		});
	}

	private void action(final String name, final String args) {
		send(new Runnable() {
			@Override
			public void run() {
				call(transportUrl, AV_TRANSPORT, name, args);
			}
		});
	}

	private void seekNow(int seconds) {
		// Relative time target, e.g. 3725 seconds goes as 1:02:05.
		call(transportUrl, AV_TRANSPORT, "Seek", "<Unit>REL_TIME</Unit><Target>" + formatTime(seconds) + "</Target>");
	}

	private void send(Runnable command) {
		try {
			// A rejected command is logged and dropped; the caller is not told.
			commands.execute(command);
		} catch (Exception e) {
			LogUtils.error("dmc: command not sent to " + deviceName + ": " + e);
		}
	}

	/** One SOAP action; the answer's body, or null when the device did not take it. */
	static String call(String controlUrl, String service, String action, String args) {
		// InstanceID is always 0; args go in as raw XML, so callers escape any text they put in,
		// as play() does with the URL.
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
				+ "<u:" + action + " xmlns:u=\"" + service + "\"><InstanceID>0</InstanceID>" + args
				+ "</u:" + action + "></s:Body></s:Envelope>";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(controlUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
			// The quoted service type and action, joined by '#'.
			conn.setRequestProperty("SOAPACTION", "\"" + service + "#" + action + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as refused and yields null.
			if (conn.getResponseCode() != 200) {
				LogUtils.error("dmc: " + action + " refused: " + conn.getResponseCode());
				return null;
			}
			// The whole response is returned; callers pick values out with tag().
			return read(conn.getInputStream());
		} catch (Exception e) {
			LogUtils.error("dmc: " + action + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// Disconnected in every case, including after errors.
				conn.disconnect();
			}
		}
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads until end of stream, 4096 bytes per step.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		// Decoded as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}

	/** The text of the first element of this name (any prefix), null when there is none. */
	static String tag(String xml, String name) {
		// Allows a namespace prefix and attributes, e.g. <u:RelTime>0:01:30</u:RelTime> gives
		// "0:01:30"; an element with child elements does not match, and an empty one gives "".
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}

	/** "H:MM:SS" in seconds, -1 when it is not a time. */
	static int parseTime(String time) {
		if (time == null) {
			return -1;
		}
		// E.g. "1:02:03.500" gives 3723 with the fraction cut off; a value with other than two
		// colons gives -1.
		String[] parts = time.split(":");
		if (parts.length != 3) {
			return -1;
		}
		try {
			return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
					+ (int) Double.parseDouble(parts[2]);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String formatTime(int seconds) {
		// Hours are not wrapped: 90000 seconds gives 25:00:00.
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	static String escape(String text) {
		// & is replaced first, so the entities added after it are not escaped again.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		return deviceName + " (" + deviceId + ")";
	}
}
