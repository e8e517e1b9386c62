/*
 * Vibrates for 40 ms only when a vibrator is given and the switch is on; otherwise it does nothing
 * and reports nothing.
 */
package com.ixraren.boxcontroller.util;

import android.os.Vibrator;

import com.ixraren.boxcontroller.coreservice.CoreManager;

/**
 * Short vibration for key and touch pad feedback; CoreManager's foreground flag is the user's
 * vibration switch (see MainActivity.setVibrateEnabled).
 */
public class VibratorHelper {

	private static final long DURATION = 40;

	public static void vibrate(Vibrator vibrator) {
		if (vibrator != null && CoreManager.getInstance().isForeground()) {
			vibrator.vibrate(DURATION);
		}
	}
}
