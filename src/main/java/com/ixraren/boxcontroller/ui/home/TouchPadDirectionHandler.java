/*
 * Turns touchpad gestures into D-pad commands. Each swipe direction sends its key, vibrates, and
 * shows the matching arrow tip for 3000 ms through showTipsTemporarily, while a touch-down clears
 * all tips. After any non-zero direction, a toast warns if no device is found.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.KeyEvent;

import com.ixraren.boxcontroller.control.ActionDoListener;
import com.ixraren.boxcontroller.util.ResourceHelper;
import com.ixraren.boxcontroller.util.VibratorHelper;

final class TouchPadDirectionHandler implements ActionDoListener {
	
	final MainActivity activity;
	
	TouchPadDirectionHandler(MainActivity activity) {
		this.activity = activity;
	}

	// direction: 0 touch down, 1 up, 2 left, 3 down, 4 right
	@Override
	public void onAction(final int direction) {
		// Negative values are ignored entirely; a value above 4 matches no case but can still
		// raise the disconnect toast.
		if(direction >= 0) {
			switch(direction) {
			case 1 :
				activity.coreSession
					.sendCommand(KeyEvent.KEYCODE_DPAD_UP);
				VibratorHelper.vibrate(activity.vibrator);
				activity.showTipsTemporarily(activity.flingUpView);
				break;
			case 3 :
				activity.coreSession
					.sendCommand(KeyEvent.KEYCODE_DPAD_DOWN);
				VibratorHelper.vibrate(activity.vibrator);
				activity.showTipsTemporarily(activity.flingDownView);
				break;
			case 2 :
				activity.coreSession
					.sendCommand(KeyEvent.KEYCODE_DPAD_LEFT);
				VibratorHelper.vibrate(activity.vibrator);
				activity.showTipsTemporarily(activity.flingLeftView);
				break;
			case 4 :
				activity.coreSession
					.sendCommand(KeyEvent.KEYCODE_DPAD_RIGHT);
				VibratorHelper.vibrate(activity.vibrator);
				activity.showTipsTemporarily(activity.flingRightView);
				break;
			case 0 :
				activity.hideFlingTips();
				break;
			}
			
			// Touch-down is excluded, so merely touching the pad never shows the warning.
			if ((!activity.coreService.isDeviceFound()) && direction != 0) {
				activity.showToast(ResourceHelper.getString(activity,
						"device_disconnected"));
			}
		}
	}
}
