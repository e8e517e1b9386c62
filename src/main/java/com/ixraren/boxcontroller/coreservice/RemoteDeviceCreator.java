/*
 * Parcelable creator that rebuilds a RemoteDevice through its Parcel constructor and makes
 * RemoteDevice arrays of the requested size.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Parcel;
import android.os.Parcelable;

class RemoteDeviceCreator implements Parcelable.Creator {
	
	public RemoteDevice readDevice(Parcel parcel) {
		return new RemoteDevice(parcel);
	}

	public RemoteDevice[] newDeviceArray(int paramInt) {
		return new RemoteDevice[paramInt];
	}
	
	@Override
	public Object createFromParcel(Parcel arg0) {
		return readDevice(arg0);
	}

	@Override
	public Object[] newArray(int size) {
		return newDeviceArray(size);
	}
}
