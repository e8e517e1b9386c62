/*
 * An immutable holder: the constructor sets all four values once and the getters return them as
 * given, with no checks, so a null name or address passes through.
 */
package com.ixraren.boxcontroller.coreservice;

import java.net.InetAddress;

/**
 * One discovery reply: the box's name, the address the reply came from, its control port and the
 * reply's last field (the box's MAC), which the device list keeps as the device's mac.
 */
public class DeviceInfo2 {

	private final String name;
	private final InetAddress address;
	private final int port;
	private final String type;

	public DeviceInfo2(String name, InetAddress address, int port, String type) {
		this.name = name;
		this.address = address;
		this.port = port;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public String getType() {
		return type;
	}
}
