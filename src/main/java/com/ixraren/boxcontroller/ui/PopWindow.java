/*
 * Drop-down popup that lists devices found on the network and picks one to connect to through the
 * CoreManager singleton. It registers as that manager's DeviceEventListener, so discovery results
 * arrive in onDeviceFound and name replies in onDeviceNameReceived. Both feed the devices list,
 * which also backs the DeviceAdapter and is the list the click listener indexes. onAutoConnect
 * decides whether to connect at once or show the list, and restart clears the list and begins a
 * new search. Showing and dismissing post 13001 and 13002 to the UI handler and switch the arrow
 * icon.
 */
package com.ixraren.boxcontroller.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.boxcontroller.util.ResourceHelper;
import com.ixraren.boxcontroller.coreservice.DeviceAdapter;
import com.ixraren.boxcontroller.coreservice.DeviceEventListener;
import com.ixraren.boxcontroller.coreservice.DeviceInfo2;
import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.coreservice.RemoteDevice;

import java.util.ArrayList;

public class PopWindow extends PopupWindow implements DeviceEventListener {
	
	/**
	 * Set to the singleton in initViews, which also registers this popup as its listener.
	 */
	CoreManager	deviceManager = null;
	/**
	 * Shared with the adapter and DeviceItemClickListener, so change it in place and notify the
	 * adapter; replacing the list would leave them on the old one.
	 */
	ArrayList<RemoteDevice> devices;
	/**
	 * Set by restart; when true, onAutoConnect connects to a device instead of only showing the
	 * list.
	 */
	private boolean forceDiscover;
	private View				contentView;
	private ListView	 		deviceListView;
	private LayoutInflater  	inflater;
	private TextView emptyView;
	private LinearLayout		discoverButton;
	private View	titleView;

	private Context 		context;
	private DeviceAdapter 				adapter;
	private TextView	titleText;
	private Handler	uiHandler;
	private ImageView	arrowView;

	public PopWindow(Activity activity, TextView title, ImageView arrow, Handler uiHandler) {
		this.context = activity;
		this.titleText = title;
		this.arrowView = arrow;
		this.uiHandler = uiHandler;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(ResourceHelper.getLayoutId(context, "activity_device_list"), null);
		// The title layout is inflated on its own, and showList anchors the popup on a view inside
		// it.
		titleView = inflater.inflate(ResourceHelper.getLayoutId(context, "activity_include_title"), null);
		setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
       	setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		update();
		
		// A fully transparent background drawable lets outside touches dismiss the popup on older
		// platform releases.
		this.setBackgroundDrawable(new ColorDrawable(0x0000000));
		initViews();
   	}

	/**
	 * Matches on the host address string carried by name messages, and returns null for a null
	 * list or address.
	 */
	private RemoteDevice findDeviceByAddress(String address) {
		if ( devices == null || address == null) {
			return null;
		}
		for (int i = 0; i < devices.size(); i++) {
			RemoteDevice device = devices.get(i);
			if(address.equals(device.getAddress().getHostAddress())){
				return device;
			}
		}
		
		return null;
	}

	/**
	 * Compares the addresses with equals, so two entries at the same IP count as one device.
	 */
	private boolean containsDevice(RemoteDevice paramDevice) {
		boolean ret = false;
		
		if (devices == null || devices.size() == 0) {
			return ret;
		}
		
		for (int i = 0; i < devices.size(); i++) {
			if ( paramDevice.getAddress().equals(devices.get(i).getAddress() ) ) {
				return true;
			}
		}
		
		return ret;
	}

	private void initViews() {
		deviceManager = CoreManager.getInstance();
		deviceManager.setListener(this);
		
		if (devices == null) {
			devices = new ArrayList<RemoteDevice>();
		} else {
			devices.clear();
		}
		
		discoverButton = (LinearLayout)contentView.findViewById( ResourceHelper.getId( context, "device_list_discover") );
		discoverButton.setOnClickListener(new DiscoverClickListener( this) );
		deviceListView = (ListView)contentView.findViewById( ResourceHelper.getId( context, "device_list") );
		
		emptyView =(TextView)contentView.findViewById( ResourceHelper.getId( context, "device_list_empty") );
		deviceListView.requestFocus();
		// The adapter is built on the same devices list that addDevice and restart later change.
		adapter = new DeviceAdapter( context, devices );
		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemClickListener( new DeviceItemClickListener( this ) );
	}

	// Devices sharing a name get increasing indexes so they can be told apart
	private void assignDeviceIndex(RemoteDevice paramDevice)
	  {
	    // Entries at other addresses with the same name push the index past the highest of theirs.
	    // With "Box" at 0 and "Box" at 1 listed, j goes from 0 to 1 and then 1 to 2, so the new
	    // "Box" gets 2. An entry at its own address is skipped, so re-indexing a listed device
	    // ignores itself.
	    if (this.devices == null)
	      return;
	    paramDevice.setIndex(0);
	    int j = 0;
	    
	    for ( int i = 0; i < devices.size(); i++ ) {
	    	RemoteDevice localDevice = (RemoteDevice)devices.get(i);
	    	if ( !(paramDevice.getAddress().equals(localDevice.getAddress())) && 
	    		 (paramDevice.getName().equals(localDevice.getName())) ) { 
		    	int k = ((RemoteDevice)devices.get(i)).getIndex();
		    	if (k > j) {
		    		j = k;
		    	}
		    	j++;
	    	}
	    }
	    
	    paramDevice.setIndex(j);
	  }

	final void clearSelection() {
		if ( devices == null ) {}
		
		for (int i = 0; i < devices.size(); i++)
			  ((RemoteDevice)devices.get(i)).setSelected(false);
	}
	
	@Override
	public void onAutoConnect() {
		if ( uiHandler != null) {
			uiHandler.sendEmptyMessage( 12357 );
		}
		
		RemoteDevice device = null;
	    // A single listed device is connected at once, and the list is shown only if tryConnect
	    // returns false.
	    if (devices != null && devices.size() == 1) 
	    { 
	      device = (RemoteDevice)devices.get(0);
	      deviceManager.setCurrentDevice(device);
	      if (!deviceManager.tryConnect())
	      	showList(true);
	    }
	    else if ( !forceDiscover )
	    {    
	      // Without forceDiscover, the already found device is marked in the list and the list is
	      // shown for a choice.
	      if ((deviceManager != null) && (deviceManager.isDeviceFound()))
	      {
	        RemoteDevice d = deviceManager.getCurrentDevice();
	        if ( (d != null) && (d.getAddress() != null) )
	        {
	          // The listed entry with the same address is preferred, so the mark lands on the
	          // object the adapter shows; otherwise the manager's own device is added.
	          device = findDeviceByAddress(d.getAddress().getHostAddress());
	          if (device != null)
	            d = device;
	          d.setSelected(true);
	          addDevice(d);
	          if (adapter != null)
	            adapter.notifyDataSetChanged();
	        }
	      }
	      // showList(true) drops down only when the list is not empty.
	      showList(true);
	    } else { 
	      if (deviceManager != null)
	      {
	        // With forceDiscover, the entry for the connected device is used, or else the first
	        // entry; with an empty list the current device is set to null before tryConnect.
	        RemoteDevice d = deviceManager.getConnectedDevice();
	        if ( (d != null) && (d.getAddress() != null) )
	          device = findDeviceByAddress(d.getAddress().getHostAddress());
	        if (device == null)
	          if ((devices != null) && (devices.size() > 0))
	            device = (RemoteDevice)devices.get(0);
	      }

	      deviceManager.setCurrentDevice(device);
	      if (!deviceManager.tryConnect())
	      	showList(true);
	    }
	}
	
	@Override
	public void onDeviceNameReceived(Message msg) {
		String deviceName = msg.getData().getString("deviceName");
		String ipAddress = msg.getData().getString("ipAddress");
	    // Names for devices not in the list are ignored and not forwarded.
	    RemoteDevice device = findDeviceByAddress(ipAddress);
	    if (device != null) {
	      device.setName(deviceName);
	      // Renaming can change which entries share a name, so the index is worked out again.
	      assignDeviceIndex(device);
	      
		  Message deviceNameMessage = uiHandler.obtainMessage(12358);
		  Bundle bundle = new Bundle();
		  bundle.putString("deviceName", deviceName);
		  bundle.putString("ipAddress", ipAddress);
		  deviceNameMessage.setData(bundle);
		  deviceNameMessage.sendToTarget();
	    }		
	}

	public void addDevice(RemoteDevice paramDevice) {
		if( paramDevice != null && devices != null ) {
			// Duplicate addresses are dropped, and a new device is indexed before it is added, so
			// it never counts itself.
			if ( !containsDevice(paramDevice) ) {
				assignDeviceIndex(paramDevice);
				devices.add(paramDevice);
			}
		}
	}
	
	@Override
	public void onDeviceFound(DeviceInfo2 deviceInfo) {
	    RemoteDevice device = new RemoteDevice( deviceInfo.getName(), deviceInfo.getAddress(), deviceInfo.getPort(), deviceInfo.getType() );
	    addDevice(device);
	    if ( adapter != null ) {
	    	adapter.notifyDataSetChanged();
	    }
	}

	public void showList(boolean paramBoolean) {
		if (devices != null) {
			// An empty list sets the not-found title, also stores it in CoreManager as the device
			// info, and uses the empty view.
			if (devices.isEmpty()) {
				String deviceName = ResourceHelper.getString(context, "title_nofound");
			    CoreManager.getInstance().setDeviceInfo(deviceName);
			    titleText.setText( deviceName );
			    deviceListView.setEmptyView(emptyView);
			} else {
			    titleText.setText( ResourceHelper.getString(context, "title_choose"));
				deviceListView.setAdapter(adapter);
			}
			// true shows the popup only when there is something to pick; showList(false) with no
			// devices still drops down the empty view.
			if (!paramBoolean || !devices.isEmpty()) {
				// The vertical offset comes from the popwindow dimension resource.
				showAsDropDown( (RelativeLayout)titleView.findViewById( ResourceHelper.getId(context, "include_title") ), 0, (int)(context.getResources().getDimension( ResourceHelper.getDimenId(context, "popwindow"))));
				uiHandler.sendEmptyMessage(13001);
				arrowView.setBackgroundResource( ResourceHelper.getDrawableId( context, "icon_title_pullup") );
			}
		}
	}

	public void selectCurrentDevice() {
	    RemoteDevice device = null;
	    // Does nothing until the manager reports a found device.
	    if ((deviceManager != null) && (deviceManager.isDeviceFound())) {
	      RemoteDevice d = deviceManager.getCurrentDevice();
	      if ( (d == null) || (d.getAddress() == null) )
	    	  device = null;
	      else
	    	  device = findDeviceByAddress(d.getAddress().getHostAddress());
	      if (device != null)
	    	  d = device;
	      // Selection is cleared first, so only the current device stays marked.
	      clearSelection();
	      if (d != null)
	    	  d.setSelected(true);
	      // addDevice skips the device when an entry with that address is already listed.
	      addDevice(d);
	      if (adapter != null)
	    	  adapter.notifyDataSetChanged();
	    }
	  }
	
	/**
	 * Returns true only when the network is available and a new search started. If the manager is
	 * set, the list is cleared and the popup dismissed either way.
	 */
	public boolean restart(boolean paramBoolean) {
		boolean ret = false;
		
	    if (deviceManager != null) {
	      forceDiscover = paramBoolean;
	      if (devices != null) {
	    	devices.clear();
	        if (adapter != null)
	          adapter.notifyDataSetChanged();
	      }
	      
	      deviceManager.stopSearch();
	      dismiss();
	      if (deviceManager.isNetworkAvailable()) {
	    	ret = true;
	        deviceManager.startSearch();
	        uiHandler.sendEmptyMessage( 12356 );
	      }
	    }
	    return ret;
	  }

	@Override
	public void dismiss() {
		// The title goes back to the manager's device name before the window closes, and 13002
		// tells the UI handler the popup is gone.
		titleText.setText(CoreManager.getInstance().getDeviceName());
		arrowView.setBackgroundResource( ResourceHelper.getDrawableId( context, "icon_title_dropdown"));
		uiHandler.sendEmptyMessage( 13002 );
		super.dismiss();
	}
}
