/*
 * Handles a tap on a device row in PopWindow. It closes the popup, stops the search, and connects
 * to the tapped device unless that device is already the selected current one.
 */
package com.ixraren.boxcontroller.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.boxcontroller.coreservice.RemoteDevice;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final PopWindow popWindow;
    DeviceItemClickListener( PopWindow popWindow ) {
    	this.popWindow = popWindow;
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    	popWindow.dismiss();
		popWindow.deviceManager.stopSearch();
		RemoteDevice currentDevice = popWindow.deviceManager.getCurrentDevice();
		// position indexes PopWindow.devices directly, the same list its adapter was built on.
		RemoteDevice selectedDevice = (RemoteDevice) popWindow.devices.get( position );
		
		boolean currentDeviceSelected = false;
		// The flag is true when nothing is found yet, there is no current device, the addresses
		// differ, or the current device is not selected. Tapping the selected current device does
		// nothing.
		if ( !popWindow.deviceManager.isDeviceFound() || currentDevice == null || !currentDevice.getAddress().equals( selectedDevice.getAddress() ) || !currentDevice.isSelected() ) {
			currentDeviceSelected = true;
		}
		
		if ( currentDeviceSelected ) {
			popWindow.deviceManager.setCurrentDevice( (RemoteDevice) popWindow.devices.get(position));
			popWindow.clearSelection();
			popWindow.deviceManager.tryConnect();
		}
	}
}
