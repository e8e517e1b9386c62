/*
 * Finds devices over UDP. run() schedules a discovery broadcast at once and then every six
 * seconds, and loops receiving replies on the same socket. Each valid reply becomes a DeviceInfo2
 * sent to the handler as message 100, and a send failure sends 109. The loop ends when receive
 * throws an IOException that is not an interrupt, for example after close() shuts the socket, and
 * the timer is then cancelled.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class UdpDiscovery implements Runnable {
	private final InetAddress address;
	private final DatagramSocket socket;
	private final Timer timer;
	private final TimerTask discoverTask;
	private final Handler handler;

	public UdpDiscovery(InetAddress address, Handler handler) throws SocketException {
		this.address = address;
		this.handler = handler;

		socket = new DatagramSocket();
		socket.setBroadcast(true);
		timer = new Timer();
		discoverTask = new DiscoverTask(this);
	}

	/**
	 * Payload such as "discover _anymote._tcp 40000\n" carries the local port for replies; it is
	 * sent to port 9101 at the configured address.
	 */
	private DatagramPacket buildDiscoverPacket(String service, int port) {
		byte[] data = ("discover " + service + " " + port + "\n").getBytes();
		return new DatagramPacket(data, data.length, address, 9101);
	}

	private void handlePacket(DatagramPacket packet) {
		int port;
		String serviceName;
		InetAddress address;
		String packetmac;
		DeviceInfo2 service = null;
		// A reply has four fields separated by " | ": service tag, name, port and mac. The device
		// address is taken from the packet's sender.
		String[] tokens = new String(packet.getData(), 0, packet.getLength()).trim().split(" \\| ");

		// Replies with another field count, another service tag or a non-numeric port are dropped
		// silently.
		if (tokens.length != 4) {
			return;
		}

		try {
			if (tokens[0].equals("_anymote._tcp")) {
				serviceName = tokens[1];
				port = Integer.parseInt(tokens[2]);
				address = packet.getAddress();
				packetmac = tokens[3];
				service = new DeviceInfo2(serviceName, address, port, packetmac);
			} else {
				return;
			}
		} catch (NumberFormatException e) {
			return;
		}

		if (handler != null) {
			// Message 100 carries the DeviceInfo2 in obj.
			Message msg = handler.obtainMessage(100, service);
			handler.sendMessage(msg);
		}
	}

	final void sendDiscover() {
		DatagramPacket discoverPacket = buildDiscoverPacket("_anymote._tcp", socket.getLocalPort());
		try {
			socket.send(discoverPacket);
		} catch (IOException e) {
			if (handler != null) {
				handler.sendEmptyMessage(109);
			}
		}
	}

	public void close() {
		if (socket != null) {
			socket.close();
		}
	}

	public void run() {
		DatagramPacket receivePacket;
		// Replies longer than 256 bytes are truncated to fit the buffer.
		byte[] receiveBuffer = new byte[256];

		timer.schedule(discoverTask, 0, 6000L);

		for (;;) {
			try {
				// A fresh packet restores the full buffer length, because receive shrinks the
				// length to the size of the last packet.
				receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
				socket.receive(receivePacket);
				handlePacket(receivePacket);
			} catch (InterruptedIOException e) {
				continue;
			} catch (IOException e) {
				break;
			}
		}
		timer.cancel();
		timer.cancel();
	}
}
