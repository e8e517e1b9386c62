/*
 * Discovers renderers in two stages. searchLocations() sends one M-SEARCH datagram and collects
 * LOCATION headers from the answers until the wait runs out; search() then fetches each
 * description in turn with describe() and keeps those that yield a DmcDevice. Each step logs and
 * swallows its own failures, so search() returns whatever succeeded, possibly an empty list.
 */
package com.zalnera.androidphone.ui.ms.dmc;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds media renderers: an SSDP search (M-SEARCH) goes to the search address, each answer names
 * the device's description (LOCATION), which gives its name, id (UDN) and the control addresses
 * of its AVTransport and RenderingControl services.
 */
class DmcSearcher {

	static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

	private final String host;
	private final int port;
	private final int waitMs;

	/** address: "host:port" */
	DmcSearcher(String address, int waitMs) {
		// The last colon splits host from port; with no colon, or a port that is not a number, the
		// constructor throws.
		int colon = address.lastIndexOf(':');
		this.host = address.substring(0, colon);
		this.port = Integer.parseInt(address.substring(colon + 1));
		this.waitMs = waitMs;
	}

	List<DmcDevice> search() {
		List<DmcDevice> found = new ArrayList<DmcDevice>();
		// Descriptions are fetched one after another, each with its own timeouts, so the time
		// taken grows with the number of answers.
		for (String location : searchLocations()) {
			DmcDevice device = describe(location);
			if (device != null) {
				found.add(device);
			}
		}
		return found;
	}

	private Set<String> searchLocations() {
		Set<String> locations = new LinkedHashSet<String>();
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// A short receive timeout makes the loop check the deadline about every 200 ms instead
			// of blocking past it.
			socket.setSoTimeout(200);
			// HOST names the SSDP group even when the datagram goes to another address; MX 2 lets
			// devices delay their answers by up to two seconds.
			byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\n"
					+ "MX: 2\r\nST: " + RENDERER + "\r\n\r\n").getBytes("UTF-8");
			socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), port));
			long end = System.currentTimeMillis() + waitMs;
			byte[] buf = new byte[2048];
			// The wait is total, not per answer: with 2000 ms the loop ends two seconds after the
			// send however many answers came.
			while (System.currentTimeMillis() < end) {
				DatagramPacket answer = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(answer);
				} catch (SocketTimeoutException e) {
					continue;
				}
				// One answer per datagram, read into a 2048-byte buffer; a longer datagram is cut.
				String location = header(new String(answer.getData(), 0, answer.getLength(), "UTF-8"), "LOCATION");
				if (!TextUtils.isEmpty(location)) {
					// The LinkedHashSet drops repeated locations and keeps first-answer order.
					locations.add(location);
				}
			}
		} catch (Exception e) {
			LogUtils.error("dmc: search failed: " + e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		return locations;
	}

	static String header(String message, String name) {
		for (String line : message.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.US).equals(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	/** The renderer that the description at this address tells of; null when it is none. */
	static DmcDevice describe(String location) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(location).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			String xml = DmcDevice.read(conn.getInputStream());
			// An unnamed device is shown by its id.
			String id = DmcDevice.tag(xml, "UDN");
			String name = DmcDevice.tag(xml, "friendlyName");
			String transport = null;
			String rendering = null;
			// Every service block in the document is scanned, embedded devices included; when a
			// type appears twice, the last one wins.
			Matcher m = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
			while (m.find()) {
				String type = DmcDevice.tag(m.group(1), "serviceType");
				String control = DmcDevice.tag(m.group(1), "controlURL");
				if (DmcDevice.AV_TRANSPORT.equals(type)) {
					transport = resolve(location, control);
				} else if (DmcDevice.RENDERING_CONTROL.equals(type)) {
					rendering = resolve(location, control);
				}
			}
			// Without a UDN or an AVTransport control URL there is no device; a missing
			// RenderingControl is allowed and leaves renderingUrl null, so a setVolume call on
			// that device fails and is logged.
			if (TextUtils.isEmpty(id) || transport == null) {
				return null;
			}
			return new DmcDevice(id, TextUtils.isEmpty(name) ? id : name, transport, rendering);
		} catch (Exception e) {
			LogUtils.error("dmc: no description at " + location + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static String resolve(String location, String path) throws Exception {
		if (path == null) {
			return null;
		}
		// A control URL with a scheme is kept; any other is resolved against the description's
		// URL, e.g. "/ctl" becomes that host's /ctl and "ctl" lands beside the description file.
		return Uri.parse(path).isAbsolute() ? path : new URL(new URL(location), path).toString();
	}
}
