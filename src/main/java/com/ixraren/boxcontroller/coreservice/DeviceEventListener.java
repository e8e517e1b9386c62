/*
 * Callbacks for auto-connect, a received device name message, and each found device.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Message;

public interface DeviceEventListener {
    
	void onAutoConnect();
    
    void onDeviceNameReceived(Message msg);
    
    void onDeviceFound( DeviceInfo2 deviceInfo );
}
