/*
 * Starts UDP discovery of devices on the current Wi-Fi network and reports the SSID. start
 * resolves a broadcast address and hands it, with the handler, to a UdpDiscovery running on a new
 * thread. It then posts message 101 after seven seconds. If the discovery socket cannot be opened,
 * 101 is sent at once instead. stop closes the UdpDiscovery from the last start.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

public class WifiController {
	
	private CoreManager	deviceManager;
	private Context context;
	private Handler handler;
	private WifiManager wifiManager;
	private UdpDiscovery broadcaster;
	private Thread broadcastThread;

	public WifiController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		deviceManager = CoreManager.getInstance();
		this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	// Broadcast address of the current Wi-Fi subnet, unless the setting boxcontroller.discover.host names one
	private InetAddress getBroadcastAddress() throws IOException {
		String host = System.getProperty("boxcontroller.discover.host");
		if (host != null)
			return InetAddress.getByName(host);
		DhcpInfo dhcp = wifiManager.getDhcpInfo();
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		// The lowest byte is taken first, so quads holds the octets in address order.
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		return InetAddress.getByAddress(quads);
	}

	public void start() {
		// Without a network nothing starts and no 101 message is posted.
		if (!deviceManager.isNetworkAvailable()) {
			return;
		}
		InetAddress broadcastAddress;
		try {
			broadcastAddress = getBroadcastAddress();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			this.broadcaster = new UdpDiscovery(broadcastAddress, handler);
		} catch (SocketException e) {
			if (handler != null) {
				handler.obtainMessage(101).sendToTarget();
			}
			return;
		}
		broadcastThread = new Thread(broadcaster);
		broadcastThread.start();
		if (handler != null) {
			Message msg = handler.obtainMessage(101);
			handler.sendMessageDelayed(msg, 7000);
		}
	}

	public void stop() {
		if (broadcaster != null) {
			broadcaster.close();
		}
	}

	public String getSsid() {
		String ssid = null;
		// Returns null when the network is unavailable or the Wi-Fi manager returns no connection
		// info.
		if (deviceManager.isNetworkAvailable()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				ssid = wifiInfo.getSSID();
			}
		}
		return ssid;
	}
	
}
