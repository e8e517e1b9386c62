/*
 * Holds one TextView reference, with a no-argument constructor that sets nothing.
 */
package com.ixraren.boxcontroller.coreservice;

import android.widget.TextView;

class DeviceViewHolder {
	public TextView textView;
	
    DeviceViewHolder() {
    	
	}
}
