/*
 * Turns core-service and timer messages, keyed by msg.what, into UI changes on MainActivity,
 * handled on the thread that created the handler. The messages switch the title, show toasts, show
 * or hide the translucent layer, hide a tip view, refresh the device name, and open or close the
 * input bar.
 */
package com.ixraren.boxcontroller.ui.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.coreservice.InputAction;

class MainActivityHandler extends Handler {

	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12356:
			activity.showDeviceTitle();
			break;
		case 12357:
			activity.showDiscoveryTitle();
			break;
		case 13005:
			// obj must be the toast text as a String.
			String str = (String) msg.obj;
			activity.showToast(str);
			break;
		case 13001:
			activity.translucentLayer.setVisibility(View.VISIBLE);
			break;
		case 13002:
			activity.translucentLayer.setVisibility(View.GONE);
			break;
		case 201:
			// Sent by showTipsTemporarily with the tip view as obj.
			View v = (View) msg.obj;
			activity.hideView(v);
			break;
		case 12358:
			String oldDeviceName = msg.getData().getString("deviceName");
			String deviceAddress = msg.getData().getString("ipAddress");
			// The title takes the current name from CoreManager.
			String deviceName = CoreManager.getInstance().getDeviceName();
			activity.deviceNameText.setText(deviceName);
			break;
		case 13003:
			InputAction action = (InputAction) msg.obj;
			// A custom label is registered with action id 0xFF and the options are reset to no
			// extract UI. Without a label, the action's actionId goes into the IME options and any
			// label is cleared. Either way the keyboard then opens.
			if (action.actionLabel != null) {
				activity.inputEdit.setImeActionLabel(action.actionLabel, 0xFF);
				activity.inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			} else {
				activity.inputEdit.setImeOptions(action.actionId
						| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				activity.inputEdit.setImeActionLabel(null, 0);
			}

			activity.showKeyboard();
			break;
		case 13004:
			activity.hideKeyboard();
			break;
		}
	}
}
