/*
 * Carries a box between Android components as a Parcelable; writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR rebuilds instances. Name,
 * index and the two flags can change after creation, while address, port and MAC stay fixed.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A box in the device list: its name, address, control port and MAC, the index that tells
 * same-named boxes apart, and whether it is connected or selected.
 */
public class RemoteDevice implements Parcelable {

	public static final Parcelable.Creator CREATOR = new RemoteDeviceCreator();

	private String name;
	private InetAddress address;
	private int port;
	private String mac;
	private int index;
	private boolean connected;
	private boolean selected;

	public RemoteDevice(String name, InetAddress address, int port, String mac) {
		this.name = name;
		this.address = address;
		this.port = port;
		this.mac = mac;
	}

	/**
	 * Reads in exactly the order writeToParcel wrote. The address comes back from its raw bytes
	 * only, so any host name is lost, and bytes of a length InetAddress rejects give a null
	 * address.
	 */
	RemoteDevice(Parcel in) {
		name = in.readString();
		byte[] raw = in.createByteArray();
		try {
			address = raw == null ? null : InetAddress.getByAddress(raw);
		} catch (UnknownHostException e) {
			address = null;
		}
		port = in.readInt();
		mac = in.readString();
		index = in.readInt();
		// Booleans travel as ints: any non-zero value reads as true.
		connected = in.readInt() != 0;
		selected = in.readInt() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		// An address is written as its raw bytes, 4 for IPv4 and 16 for IPv6; null goes out as a
		// null array, which createByteArray reads back as null.
		dest.writeByteArray(address == null ? null : address.getAddress());
		dest.writeInt(port);
		dest.writeString(mac);
		dest.writeInt(index);
		dest.writeInt(connected ? 1 : 0);
		dest.writeInt(selected ? 1 : 0);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public String getMac() {
		return mac;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
